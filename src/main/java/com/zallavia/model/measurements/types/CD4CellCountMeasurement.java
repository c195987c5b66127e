/*
 * Defines the CD4 cell count kind in the HIV category, with CELLS_MM3 as its only and default
 * unit. It pairs AverageDataProcessor with RoundMeasurementData, returns a fixed type, compares
 * equal by class and accepts all readings.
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

public class CD4CellCountMeasurement extends Measurement {
    public CD4CellCountMeasurement()
    {
        // Fresh processor and rounding objects are built for every instance.
        super(new MeasurementUnit[]{MeasurementUnit.CELLS_MM3},
                MeasurementUnit.CELLS_MM3,
                new AverageDataProcessor(),
                new RoundMeasurementData(),
                MeasurementCategory.HIV);
    }

    @Override
    public boolean equals(Object obj) {
        // The result depends only on whether obj is a CD4CellCountMeasurement; null yields false.
        if(obj instanceof CD4CellCountMeasurement) {
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public MeasurementType getType() {
        return MeasurementType.CD4_CELL_COUNT;
    }

    @Override
    public boolean isValidReading(MeasurementReading reading) {
        // Every reading passes, as the argument is ignored.
        return true;
    }
}
