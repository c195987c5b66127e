/*
 * Defines the A1C measurement kind in the Glucose category, with percentage as its only and
 * default unit. It reports a fixed type, compares equal by class alone and accepts any reading.
 */
package com.zallavia.model.measurements.types;

import androidx.annotation.NonNull;

import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.enums.MeasurementCategory;
import com.zallavia.model.measurements.AverageDataProcessor;
import com.zallavia.model.measurements.Measurement;
import com.zallavia.model.measurements.RoundMeasurementData;

public class A1cMeasurement extends Measurement {
    public A1cMeasurement()
    {
        // A new AverageDataProcessor and RoundMeasurementData are built for each instance, so no
        // two instances share them.
        super(new MeasurementUnit[]{MeasurementUnit.PERCENTAGE},
                MeasurementUnit.PERCENTAGE,
                new AverageDataProcessor(),
                new RoundMeasurementData(),
                MeasurementCategory.Glucose);
    }

    @NonNull
    @Override
    public MeasurementType getType() {
        return MeasurementType.A1C;
    }

    @Override
    public boolean equals(Object obj) {
        // Any A1cMeasurement instance equals any other one; null fails instanceof and yields
        // false.
        if(obj instanceof A1cMeasurement) {
            return true;
        }
        return false;
    }


    @Override
    public boolean isValidReading(MeasurementReading reading) {
        // The reading is never read, so every reading passes, null included.
        return true;
    }
}
