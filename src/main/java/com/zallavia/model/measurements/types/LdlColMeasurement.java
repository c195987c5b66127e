/*
 * Defines the LDL_COL kind in the Cholesterol category, with MG_DL and MMOL_L and a caller-chosen
 * default. It uses UnroundMeasurementData where the HDL type uses RoundMeasurementData. The type
 * is fixed, equality ignores the chosen unit, and readings are not validated.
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

public class LdlColMeasurement extends Measurement {
    public LdlColMeasurement(MeasurementUnit defaultUnit) {
        // defaultUnit is passed through without being checked against the two listed units.
        super(new MeasurementUnit[]{MeasurementUnit.MG_DL,MeasurementUnit.MMOL_L},
                defaultUnit,
                new AverageDataProcessor(),
                new UnroundMeasurementData(),
                MeasurementCategory.Cholesterol);
    }

    @NonNull
    @Override
    public MeasurementType getType() {
        return MeasurementType.LDL_COL;
    }

    @Override
    public boolean equals(Object obj) {
        // Instances built with different default units are still equal; null gives false.
        if(obj instanceof LdlColMeasurement) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isValidReading(MeasurementReading reading) {
        // Returns true without reading the argument.
        return true;
    }
}
