/*
 * Stand-in for MPAndroidChart v3.1 (com.github.PhilJay:MPAndroidChart, not served): YAxis,
 * a value axis of a chart (left or right).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
