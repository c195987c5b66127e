/*
 * Describes triglycerides in the Cholesterol category, supported in MG_DL or MMOL_L. The caller
 * chooses the default unit. Measurement receives both units, that default, an AverageDataProcessor
 * and a RoundMeasurementData, and getType reports TRIGLYCERIDES.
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

public class TriglyceridesMeasurement extends Measurement {
    public TriglyceridesMeasurement(MeasurementUnit defaultUnit) {
        super(new MeasurementUnit[]{
                MeasurementUnit.MG_DL,
                MeasurementUnit.MMOL_L}, defaultUnit,
                new AverageDataProcessor(),
                new RoundMeasurementData(),
                MeasurementCategory.Cholesterol);
    }

    @NonNull @Override
    public MeasurementType getType() {
        return MeasurementType.TRIGLYCERIDES;
    }

    /**
     * Only the class is compared, so instances built with MG_DL and MMOL_L defaults still count as
     * equal.
     */
    @Override
    public boolean equals(Object that) {
        return that instanceof TriglyceridesMeasurement;
    }

    /**
     * No check is made here; every reading, null included, is treated as valid.
     */
    @Override
    public boolean isValidReading(MeasurementReading reading) {
        return true;
    }
}
