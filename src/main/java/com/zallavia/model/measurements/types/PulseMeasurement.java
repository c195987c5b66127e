/*
 * Defines the pulse kind in the Vitals category, the same category as blood pressure, with BPM as
 * its only unit, paired with AverageDataProcessor and RoundMeasurementData. The type is fixed,
 * equality is by class, and readings are unchecked.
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

public class PulseMeasurement extends Measurement {

    public PulseMeasurement() {
        // New processor and rounding objects are created for each instance, and BPM is both the
        // only and the default unit.
        super(new MeasurementUnit[]{MeasurementUnit.BPM},
                MeasurementUnit.BPM,
                new AverageDataProcessor(),
                new RoundMeasurementData(),
                MeasurementCategory.Vitals);
    }



    @NonNull
    @Override
    public MeasurementType getType() {
        return MeasurementType.PULSE;
    }

    @Override
    public boolean equals(Object obj) {
        // True for any PulseMeasurement, and false otherwise, including null.
        if(obj instanceof PulseMeasurement) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isValidReading(MeasurementReading reading) {
        // Returns true for every reading.
        return true;
    }
}
