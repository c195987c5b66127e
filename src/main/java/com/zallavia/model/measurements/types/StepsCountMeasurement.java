/*
 * Describes step counting in the Fitness category. STEPS is both the only supported unit and the
 * default. Measurement also receives an AdditiveDataProcessor and a RoundMeasurementData, and
 * getType reports STEPS_COUNT.
 */
package com.zallavia.model.measurements.types;

import androidx.annotation.NonNull;

import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.enums.MeasurementCategory;
import com.zallavia.model.measurements.AdditiveDataProcessor;
import com.zallavia.model.measurements.Measurement;
import com.zallavia.model.measurements.RoundMeasurementData;

public class StepsCountMeasurement extends Measurement {
    public StepsCountMeasurement() {
        super(new MeasurementUnit[]{
                MeasurementUnit.STEPS}, MeasurementUnit.STEPS,
                new AdditiveDataProcessor(),
                new RoundMeasurementData(),
                MeasurementCategory.Fitness);
    }

    @NonNull @Override
    public MeasurementType getType() {
        return MeasurementType.STEPS_COUNT;
    }

    /**
     * Equality depends only on the class, and the class holds no state of its own, so any two
     * instances compare equal.
     */
    @Override
    public boolean equals(Object that) {
        return that instanceof StepsCountMeasurement;
    }

    /**
     * Returns true for every reading, null included, because the argument is never read.
     */
    @Override
    public boolean isValidReading(MeasurementReading reading) {
        return true;
    }
}
