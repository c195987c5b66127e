/*
 * Turns readings into at most one graph point, taken from the first reading in the list, and finds
 * the latest point with a positive value. An empty list yields an empty point list, for which
 * calculateLastEntry returns null.
 */
package com.zallavia.model.measurements;

import com.zallavia.model.dataobject.MeasurementReading;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureDataProcessor implements MeasurementDataProcessor{

	@Override
	public List<MeasurementGraphPoint> processItems(List<MeasurementReading> measurementsList) {
		List<MeasurementGraphPoint> pointsList = new ArrayList<MeasurementGraphPoint>(1);
		
		if(!measurementsList.isEmpty()){
			// we support only one measurement as current
			MeasurementReading currentMeasurement = measurementsList.get(0);
			MeasurementGraphPoint currentPoint = new MeasurementGraphPoint();
			pointsList.add(currentPoint);
			// Unlike the seven-day processors, there is no bucketing here, so the point takes the
			// reading's date and NO_VALUE is never set.
			currentPoint.date = currentMeasurement.getDate();
			currentPoint.value = currentMeasurement.getFirstValue();
		}
		return pointsList;
		
	}

	@Override
	public MeasurementGraphPoint calculateLastEntry(List<MeasurementGraphPoint> pointList) {
		MeasurementGraphPoint result = null;
        long maxTime = Long.MIN_VALUE;
		for (MeasurementGraphPoint graphPoint : pointList) {
			if(graphPoint.date.getTimeInMillis() > maxTime && graphPoint.value > 0){
                maxTime = graphPoint.date.getTimeInMillis();
                result = graphPoint;
            }
		}
		return result;
	}

}
