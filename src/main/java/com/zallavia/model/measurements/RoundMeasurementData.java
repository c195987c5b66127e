package com.zallavia.model.measurements;

public class RoundMeasurementData implements MeasurementDataGraphRounder {
	
	/**
	 * Values of 10 and up snap to multiples of 5.
	 */
	int valueRoundFactor = 5;
	
	@Override
	public String round(double dataValue) {
		// Truncated first, so Math.round in the first branch works on an int and changes nothing.
		int roundedValue = (int)dataValue;
		
		if (roundedValue < 10){
			// show actual value
			roundedValue = Math.round(roundedValue);
		} else {
			// Divided as a double so it rounds to the nearest multiple: 27 becomes 25, and 29 becomes 30.
			roundedValue = (int) Math.round(roundedValue/(double)valueRoundFactor)*valueRoundFactor;
		}
		return String.valueOf(roundedValue);
	}

}
