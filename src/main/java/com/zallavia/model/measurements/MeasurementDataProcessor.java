package com.zallavia.model.measurements;

import com.zallavia.model.dataobject.MeasurementReading;

import java.util.List;

public interface MeasurementDataProcessor {
	/**
	 * Process a list of MeasurementReading items and produces a list of graph points
	 * @param actionItems - items to process
	 * @return - a list of graph points
	 */
	public List<MeasurementGraphPoint> processItems(List<MeasurementReading> actionItems);

	/**
	 * Finds the latest point that has a positive value
	 * @param pointList - list of current points
	 * @return - the latest point with a positive value, or null if there is none
	 */
	public MeasurementGraphPoint calculateLastEntry(List<MeasurementGraphPoint> pointList);
}
