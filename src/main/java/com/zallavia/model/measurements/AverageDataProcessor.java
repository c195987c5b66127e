/*
 * Builds seven daily graph points ending today, each holding the mean of that day's first reading
 * values, and finds the latest day with a positive mean. Readings are sorted into a map keyed by
 * the points' own Calendar objects, so each point finds its list through its date.
 */
package com.zallavia.model.measurements;

import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.model.dataobject.MeasurementReading;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AverageDataProcessor implements MeasurementDataProcessor {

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
			float totalValue = 0;
			List<Float> pointValues = daysMap.get(point.date);
			if (!pointValues.isEmpty()){
				for (Float pointValue : pointValues) {
					totalValue += pointValue;
				}
				// Readings of 2, 3 and 7 give 12/3 = 4, and the list is known to be non-empty
				// here, so there is no division by zero.
				point.value = totalValue/pointValues.size();
			} else {
				// Days without readings get NO_VALUE (-1) instead of 0.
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
			// Only a positive value counts, so NO_VALUE days and zero means are passed over, and
			// on equal times the earlier point in the list is kept.
			if(graphPoint.date.getTimeInMillis() > maxTime && graphPoint.value > 0){
                maxTime = graphPoint.date.getTimeInMillis();
                result = graphPoint;
            }
		}
		return result;
	}

}
