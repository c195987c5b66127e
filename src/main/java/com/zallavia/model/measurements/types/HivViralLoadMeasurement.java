/*
 * Defines the HIV viral load kind in the HIV category, with COPIES_ML as its sole and default
 * unit, backed by AverageDataProcessor and RoundMeasurementData. It returns a fixed type, compares
 * equal by class and accepts any reading.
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

public class HivViralLoadMeasurement extends Measurement {
    public HivViralLoadMeasurement() {
        // The processor and rounding helper are created fresh for each instance rather than
        // shared.
        super(new MeasurementUnit[]{MeasurementUnit.COPIES_ML},
                MeasurementUnit.COPIES_ML,
                new AverageDataProcessor(),
                new RoundMeasurementData(),
                MeasurementCategory.HIV);
    }

    @Override
    public boolean equals(Object obj) {
        // Returns true for every HivViralLoadMeasurement, and false for null and other types.
        if(obj instanceof HivViralLoadMeasurement) {
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public MeasurementType getType() {
        return MeasurementType.HIV_VIRAL_LOAD;
    }

    @Override
    public boolean isValidReading(MeasurementReading reading) {
        // The reading is not inspected, so nothing is rejected.
        return true;
    }
}
