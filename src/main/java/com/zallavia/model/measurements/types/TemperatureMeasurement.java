/*
 * Describes temperature in the Vitals category, supported in C or F. The caller chooses the
 * default unit. Measurement receives both units, that default, an AverageDataProcessor and an
 * UnroundMeasurementData, and getType reports TEMPERATURE.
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

public class TemperatureMeasurement extends Measurement {
    public TemperatureMeasurement(MeasurementUnit defaultUnit) {
        super(new MeasurementUnit[]{
                MeasurementUnit.C,
                MeasurementUnit.F}, defaultUnit,
                new AverageDataProcessor(),
                new UnroundMeasurementData(),
                MeasurementCategory.Vitals);
    }

    @NonNull @Override
    public MeasurementType getType() {
        return MeasurementType.TEMPERATURE;
    }

    /**
     * The default unit plays no part in equality, so an instance built with C as default equals
     * one built with F.
     */
    @Override
    public boolean equals(Object that) {
        return that instanceof TemperatureMeasurement;
    }

    /**
     * Any reading passes, including null, since it is not examined.
     */
    @Override
    public boolean isValidReading(MeasurementReading reading) {
        return true;
    }
}
