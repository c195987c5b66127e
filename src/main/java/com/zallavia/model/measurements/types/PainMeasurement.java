/*
 * Defines the pain kind in the Others category, using PAIN as its only unit with
 * AverageDataProcessor and RoundMeasurementData. The type is fixed, equality depends only on
 * class, and readings are never rejected.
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

public class PainMeasurement extends Measurement {

    public PainMeasurement() {
        // Each construction allocates its own processor and rounding helper, and PAIN is both the
        // only and the default unit.
        super(new MeasurementUnit[]{MeasurementUnit.PAIN},
                MeasurementUnit.PAIN,
                new AverageDataProcessor(),
                new RoundMeasurementData(),
                MeasurementCategory.Others);
    }



    @NonNull
    @Override
    public MeasurementType getType() {
        return MeasurementType.PAIN;
    }

    @Override
    public boolean equals(Object obj) {
        // Any two PainMeasurement instances are equal; null and other types are not.
        if(obj instanceof PainMeasurement) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isValidReading(MeasurementReading reading) {
        // The reading argument is unused.
        return true;
    }
}
