/*
 * Stand-in for MPAndroidChart v3.1 (com.github.PhilJay:MPAndroidChart, not served): Description,
 * the chart's description text component (the app only turns it off; no text is drawn).
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
