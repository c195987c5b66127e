/*
 * Formats values to two decimals in the default locale, e.g. 3.14159 as 3.14.
 */
package com.zallavia.model.measurements;

public class UnroundMeasurementData implements MeasurementDataGraphRounder {
	
	@Override
	public String round(double dataValue) {
		return String.format("%.2f", dataValue);
	}

}
