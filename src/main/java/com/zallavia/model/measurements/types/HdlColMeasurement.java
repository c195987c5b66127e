/*
 * Defines the HDL_COL kind in the Cholesterol category, offering MG_DL and MMOL_L with a default
 * chosen by the caller. It uses RoundMeasurementData where the LDL type uses
 * UnroundMeasurementData. The type is fixed, equality is by class, and readings are unchecked.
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

public class HdlColMeasurement extends Measurement {
    public HdlColMeasurement(MeasurementUnit defaultUnit) {
        // defaultUnit is forwarded unchanged, and this constructor does not verify that it is one
        // of the two listed units.
        super(new MeasurementUnit[]{MeasurementUnit.MG_DL,MeasurementUnit.MMOL_L},
                defaultUnit,
                new AverageDataProcessor(),
                new RoundMeasurementData(),
                MeasurementCategory.Cholesterol);
    }

    @NonNull
    @Override
    public MeasurementType getType() {
        return MeasurementType.HDL_COL;
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances with different default units still compare equal, since only the class is
        // tested.
        if(obj instanceof HdlColMeasurement) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isValidReading(MeasurementReading reading) {
        // Always true, because the reading is not examined.
        return true;
    }
}
