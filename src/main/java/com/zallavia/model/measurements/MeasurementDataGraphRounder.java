/*
 * Contract for turning a graph data value into its display string.
 */
package com.zallavia.model.measurements;

public interface MeasurementDataGraphRounder {
	
	public String round(double dataValue);
	
}
