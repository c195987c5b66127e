/*
 * Defines the bowel movement level kind in the Others category, measured only in the LEVEL unit,
 * and hands AverageDataProcessor and RoundMeasurementData to the superclass. It reports a fixed
 * type, treats all instances as equal and rejects no reading.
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

public class BowelMovementLevelMeasurement extends Measurement {

    public BowelMovementLevelMeasurement() {
        // LEVEL is listed as the only allowed unit and repeated as the default, so the two cannot
        // disagree.
        super(new MeasurementUnit[]{MeasurementUnit.LEVEL},
                MeasurementUnit.LEVEL,
                new AverageDataProcessor(),
                new RoundMeasurementData(),
                MeasurementCategory.Others);
    }



    @NonNull
    @Override
    public MeasurementType getType() {
        return MeasurementType.BOWEL_MOVEMENT_LEVEL;
    }

    @Override
    public boolean equals(Object obj) {
        // Any two BowelMovementLevelMeasurement objects are equal; other types and null are not.
        if(obj instanceof BowelMovementLevelMeasurement) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isValidReading(MeasurementReading reading) {
        // No range check is made on the reading.
        return true;
    }
}
