/*
 * Stand-in for MPAndroidChart v3.1 (com.github.PhilJay:MPAndroidChart, not served): Legend
 * (the app only turns it off; no legend is drawn).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
