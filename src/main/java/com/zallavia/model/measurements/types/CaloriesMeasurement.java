/*
 * Defines the calories kind in the Fitness category, with CALORIES as its only unit. It passes an
 * AdditiveDataProcessor where most sibling types pass AverageDataProcessor. The type is fixed,
 * equality is by class, and readings are not validated.
 */
package com.zallavia.model.measurements.types;

import androidx.annotation.NonNull;

import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.enums.MeasurementCategory;
import com.zallavia.model.measurements.AdditiveDataProcessor;
import com.zallavia.model.measurements.Measurement;
import com.zallavia.model.measurements.RoundMeasurementData;

public class CaloriesMeasurement extends Measurement {
    public CaloriesMeasurement() {
        // Each instance owns a new processor and rounding helper.
        super(new MeasurementUnit[]{MeasurementUnit.CALORIES},
                MeasurementUnit.CALORIES,
                new AdditiveDataProcessor(),
                new RoundMeasurementData(),
                MeasurementCategory.Fitness);
    }



    @NonNull
    @Override
    public MeasurementType getType() {
        return MeasurementType.CALORIES;
    }

    @Override
    public boolean equals(Object obj) {
        // A CaloriesSpentMeasurement is never equal to this, because it is a separate class, even
        // though it shares the unit and processor.
        if(obj instanceof CaloriesMeasurement) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isValidReading(MeasurementReading reading) {
        // Returns true regardless of the reading.
        return true;
    }
}
