/*
 * Defines the calories spent kind. It is built exactly like the calories type (Fitness category,
 * CALORIES unit, AdditiveDataProcessor, RoundMeasurementData) but reports CALORIES_SPENT. Equality
 * is by class, so the two never compare equal.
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

public class CaloriesSpentMeasurement extends Measurement {
    public CaloriesSpentMeasurement() {
        // These are the same arguments as CaloriesMeasurement, so only getType and the equals
        // class test set the two apart.
        super(new MeasurementUnit[]{MeasurementUnit.CALORIES},
                MeasurementUnit.CALORIES,
                new AdditiveDataProcessor(),
                new RoundMeasurementData(),
                MeasurementCategory.Fitness);

    }



    @NonNull
    @Override
    public MeasurementType getType() {
        return MeasurementType.CALORIES_SPENT;
    }

    @Override
    public boolean equals(Object obj) {
        // True only for CaloriesSpentMeasurement instances or subclasses; null gives false.
        if(obj instanceof CaloriesSpentMeasurement) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isValidReading(MeasurementReading reading) {
        // No check is applied, so every reading is valid.
        return true;
    }
}
