/*
 * Defines the peak kind in the Others category, with L_MIN as its only unit, paired with
 * AverageDataProcessor and RoundMeasurementData. It returns a fixed type, compares equal by class
 * and accepts every reading.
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

public class PeakMeasurement extends Measurement {

    public PeakMeasurement() {
        // The single-entry array makes L_MIN the only and default unit.
        super(new MeasurementUnit[]{MeasurementUnit.L_MIN},
                MeasurementUnit.L_MIN,
                new AverageDataProcessor(),
                new RoundMeasurementData(),
                MeasurementCategory.Others);
    }



    @NonNull
    @Override
    public MeasurementType getType() {
        return MeasurementType.PEAK;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is decided by instanceof alone; null returns false.
        if(obj instanceof PeakMeasurement) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isValidReading(MeasurementReading reading) {
        // Every reading passes.
        return true;
    }
}
