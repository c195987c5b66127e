/*
 * Defines the SPO2 kind in the Others category, with PERCENTAGE as its only unit, backed by
 * AverageDataProcessor and RoundMeasurementData. It reports a fixed type, treats all instances as
 * equal and accepts every reading.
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

public class Spo2Measurement extends Measurement {
    public Spo2Measurement() {
        // PERCENTAGE is shared with the A1C, body fat and CD4 percentage types; the category and
        // type constant set this one apart.
        super(new MeasurementUnit[]{MeasurementUnit.PERCENTAGE},
                MeasurementUnit.PERCENTAGE,
                new AverageDataProcessor(),
                new RoundMeasurementData(),
                MeasurementCategory.Others);
    }



    @NonNull
    @Override
    public MeasurementType getType() {
        return MeasurementType.SPO2;
    }

    @Override
    public boolean equals(Object obj) {
        // Not equal to the other percentage types, since only this class passes the test; null
        // gives false.
        if(obj instanceof Spo2Measurement) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isValidReading(MeasurementReading reading) {
        // The reading is never checked.
        return true;
    }
}
