/*
 * Builds seven daily graph points ending today, each holding the sum of that day's first reading
 * values, and finds the latest day with a positive total. processItems sorts readings into a map
 * keyed by the points' own Calendar objects, and calculateLastEntry then scans the resulting
 * points.
 */
package com.zallavia.model.measurements;

import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.model.dataobject.MeasurementReading;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdditiveDataProcessor implements MeasurementDataProcessor {

	@Override
	public List<MeasurementGraphPoint> processItems(List<MeasurementReading> measurementsList) {
		// create Points array
		List<MeasurementGraphPoint> pointsList = new ArrayList<>(7);
		
		Map<Calendar, List<Float>> daysMap = new HashMap<>(7);
		
		int dayOffset = 0;
		// Add the last 7 days to the days map
		for (int i = 0; i < 7; i++, dayOffset--){
			MeasurementGraphPoint point = new MeasurementGraphPoint();
            point.date = Calendar.getInstance();
            // Offsets run from 0 down to -6, so the first point is now and the last is six days
            // back, each keeping the current time of day.
            point.date.add(Calendar.DAY_OF_MONTH, dayOffset);
			pointsList.add(point);
			daysMap.put(point.date, new ArrayList<Float>());
		}
		
		// Place items in days map
		for (MeasurementReading measurement : measurementsList) {
			for (Calendar weekDay : daysMap.keySet())  {
				if (TimeHelper.isSameDay(weekDay.getTime(), measurement.getDate().getTime())){
					daysMap.get(weekDay).add(measurement.getFirstValue());
				}
			}
		}
		
		// Calculate values for points
		for (MeasurementGraphPoint point : pointsList) {
			List<Float> pointValues = daysMap.get(point.date);
			if (!pointValues.isEmpty()){
				for (Float pointValue : pointValues) {
					// Sums onto the default value 0, so readings of 2 and 3 give 5.
					point.value += pointValue;
				}
			} else {
				// An empty day gets NO_VALUE (-1), which the value > 0 test in calculateLastEntry
				// skips.
				point.value = MeasurementGraphPoint.NO_VALUE;
			}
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
