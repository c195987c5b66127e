/*
 * Defines the body fat measurement kind in the Fitness category, with percentage as its only unit.
 * It passes an UnroundMeasurementData helper where most sibling types pass RoundMeasurementData.
 * The type is fixed, and equality depends on class alone.
 */
package com.zallavia.model.measurements.types;

import androidx.annotation.NonNull;

import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.enums.MeasurementCategory;
import com.zallavia.model.measurements.AverageDataProcessor;
import com.zallavia.model.measurements.Measurement;
import com.zallavia.model.measurements.UnroundMeasurementData;

public class BodyFatMeasurement extends Measurement {
    public BodyFatMeasurement()
    {
        // The unit array has a single entry, so PERCENTAGE is both the only choice and the
        // default.
        super(new MeasurementUnit[]{MeasurementUnit.PERCENTAGE},
                MeasurementUnit.PERCENTAGE,
                new AverageDataProcessor(),
                new UnroundMeasurementData(),
                MeasurementCategory.Fitness);
    }

    @NonNull
    @Override
    public MeasurementType getType() {
        return MeasurementType.BODY_FAT;
    }

    @Override
    public boolean equals(Object obj) {
        // No fields are compared, so class membership decides the result; null returns false.
        if(obj instanceof BodyFatMeasurement) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isValidReading(MeasurementReading reading) {
        // Every reading, including null, is accepted because the reading is never dereferenced.
        return true;
    }
}
