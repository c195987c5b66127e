/*
 * Defines the blood pressure measurement kind in the Vitals category, with MMHG as its only unit.
 * It hands a BloodPressureDataProcessor to the superclass where sibling types pass
 * AverageDataProcessor. The type is fixed, equality is by class, and every reading is accepted.
 */
package com.zallavia.model.measurements.types;

import androidx.annotation.NonNull;

import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.enums.MeasurementCategory;
import com.zallavia.model.measurements.BloodPressureDataProcessor;
import com.zallavia.model.measurements.Measurement;
import com.zallavia.model.measurements.RoundMeasurementData;

public class BloodPressureMeasurement extends Measurement {
    public BloodPressureMeasurement() {
        // The processor and rounding helper are created anew for each instance.
        super(new MeasurementUnit[]{MeasurementUnit.MMHG},
                MeasurementUnit.MMHG,
                new BloodPressureDataProcessor(),
                new RoundMeasurementData(),
                MeasurementCategory.Vitals);
    }

    @NonNull
    @Override
    public MeasurementType getType() {
        return MeasurementType.BLOOD_PRESSURE;
    }

    @Override
    public boolean equals(Object obj) {
        // True for any BloodPressureMeasurement, and false for null or another class.
        if (obj instanceof BloodPressureMeasurement) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isValidReading(MeasurementReading reading)
    {
        // The reading parameter is unused, so the check passes unconditionally.
        return true;
    }
}
