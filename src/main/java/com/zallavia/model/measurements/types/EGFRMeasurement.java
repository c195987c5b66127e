/*
 * Defines the EGFR kind in the Lab category, with ML_MIN as its only unit, and passes
 * AverageDataProcessor and RoundMeasurementData to the superclass. The type constant is fixed,
 * equality depends only on class, and every reading is valid.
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

public class EGFRMeasurement extends Measurement {
    public EGFRMeasurement() {
        // New processor and rounding objects are made per instance, and the one-entry array makes
        // ML_MIN the only choice.
        super(new MeasurementUnit[]{MeasurementUnit.ML_MIN},
                MeasurementUnit.ML_MIN,
                new AverageDataProcessor(),
                new RoundMeasurementData(),
                MeasurementCategory.Lab);
    }

    @Override
    public boolean equals(Object obj) {
        // Any EGFRMeasurement equals any other; null and other classes do not.
        if(obj instanceof EGFRMeasurement) {
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public MeasurementType getType() {
        return MeasurementType.EGFR;
    }

    @Override
    public boolean isValidReading(MeasurementReading reading) {
        // The reading's contents are ignored.
        return true;
    }
}
