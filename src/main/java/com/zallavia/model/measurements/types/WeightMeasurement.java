/*
 * Describes weight in the Fitness category, supported in KG, LB or ST_LB. The caller chooses the
 * default unit. Measurement receives all three units, that default, an AverageDataProcessor and an
 * UnroundMeasurementData, and getType reports WEIGHT.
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

public class WeightMeasurement extends Measurement {
    public WeightMeasurement(MeasurementUnit defaultUnit) {
        super(new MeasurementUnit[]{
                MeasurementUnit.KG,
                MeasurementUnit.LB,
                MeasurementUnit.ST_LB}, defaultUnit,
                new AverageDataProcessor(),
                new UnroundMeasurementData(),
                MeasurementCategory.Fitness);
    }

    @NonNull @Override
    public MeasurementType getType() {
        return MeasurementType.WEIGHT;
    }

    /**
     * Equality ignores the default unit, so a KG-default instance and an LB-default instance
     * compare equal.
     */
    @Override
    public boolean equals(Object that) {
        return that instanceof WeightMeasurement;
    }

    /**
     * Returns true for any reading without looking at it, so null passes too.
     */
    @Override
    public boolean isValidReading(MeasurementReading reading) {
        return true;
    }
}
