/*
 * Defines the CD4 percentage kind in the HIV category, using PERCENTAGE as its only unit. It
 * shares that unit with the A1C, body fat and SPO2 types but differs from them in category and
 * type constant.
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

public class CD4PercenategMeasurement extends Measurement {
    public CD4PercenategMeasurement() {
        // The unit array has a single entry, so PERCENTAGE is the only and default unit.
        super(new MeasurementUnit[]{MeasurementUnit.PERCENTAGE},
                MeasurementUnit.PERCENTAGE,
                new AverageDataProcessor(),
                new RoundMeasurementData(),
                MeasurementCategory.HIV);
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to any instance of this class; false for null and for the other percentage types,
        // since they are separate classes.
        if(obj instanceof CD4PercenategMeasurement) {
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public MeasurementType getType() {
        return MeasurementType.CD4_PERCENTAGE;
    }

    @Override
    public boolean isValidReading(MeasurementReading reading) {
        // Accepts every reading unchecked.
        return true;
    }
}
