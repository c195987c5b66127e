/*
 * Defines the creatinine kind in the Lab category, offering MG_DL and MMOL_L with MG_DL fixed as
 * the default. Unlike the glucose and cholesterol types that list the same two units, it does not
 * take the default from the caller. The type is fixed, and equality is by class.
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

public class CreatinieMeasurement extends Measurement {

    public CreatinieMeasurement() {
        // MG_DL is hard-coded as the default, so every instance starts with MG_DL.
        super(new MeasurementUnit[]{MeasurementUnit.MG_DL , MeasurementUnit.MMOL_L},
                MeasurementUnit.MG_DL,
                new AverageDataProcessor(), new RoundMeasurementData(), MeasurementCategory.Lab);
    }

    @Override
    public boolean equals(Object obj) {
        // Class alone decides equality; null returns false.
        if (obj instanceof CreatinieMeasurement) {
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public MeasurementType getType() {
        return MeasurementType.CREATININE;
    }

    @Override
    public boolean isValidReading(MeasurementReading reading) {
        // Every reading is accepted.
        return true;
    }
}
