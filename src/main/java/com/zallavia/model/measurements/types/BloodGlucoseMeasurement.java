/*
 * Defines the blood glucose measurement kind in the Glucose category. It offers MG_DL and MMOL_L,
 * and the caller chooses the default unit. It reports a fixed type, compares equal by class and
 * accepts every reading.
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

public class BloodGlucoseMeasurement extends Measurement {
    public BloodGlucoseMeasurement(MeasurementUnit defaultUnit) {
        // defaultUnit is passed on as given, and nothing here checks that it is MG_DL or MMOL_L.
        // UnroundMeasurementData is supplied where most sibling types pass RoundMeasurementData.
        super(new MeasurementUnit[]{MeasurementUnit.MG_DL, MeasurementUnit.MMOL_L},
                defaultUnit,
                new AverageDataProcessor(),
                new UnroundMeasurementData(),
                MeasurementCategory.Glucose);
    }

    @NonNull
    @Override
    public MeasurementType getType() {
        return MeasurementType.GLUCOSE_LEVEL;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality ignores the default unit, so an instance built with MG_DL equals one built with
        // MMOL_L; null gives false.
        if(obj instanceof BloodGlucoseMeasurement) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isValidReading(MeasurementReading reading) {
        // Accepts every reading without looking at it.
        return true;
    }
}
