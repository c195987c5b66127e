/*
 * Describes a unitless T-score in the Imaging category. UNITS is both the only supported unit and
 * the default. Measurement also receives an AverageDataProcessor and a RoundMeasurementData, and
 * getType reports T_SCORE.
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

public class TScoreMeasurement extends Measurement {

    public TScoreMeasurement() {
        super(new MeasurementUnit[]{
                MeasurementUnit.UNITS}, MeasurementUnit.UNITS,
                new AverageDataProcessor(),
                new RoundMeasurementData(),
                MeasurementCategory.Imaging);
    }

    /**
     * No fields are declared here, so matching on class alone is enough for any two instances to
     * compare equal.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof TScoreMeasurement;
    }

    @NonNull @Override
    public MeasurementType getType() {
        return MeasurementType.T_SCORE;
    }

    /**
     * Always true: the reading is not inspected, so even null passes.
     */
    @Override
    public boolean isValidReading(MeasurementReading reading) {
        return true;
    }
}
