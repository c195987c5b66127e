/*
 * One graph point; value starts at 0, and NO_VALUE (-1) marks missing data.
 */
package com.zallavia.model.measurements;

import java.util.Calendar;

public class MeasurementGraphPoint {

    public static final int NO_VALUE = -1;

    public int x;
	public int y;
	public float value=0;
	public Calendar date;
}
