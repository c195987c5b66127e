/*
 * Switches one measurement type to a new unit, converts its stored readings, tracks the upgrade as
 * an analytics event, and posts an event on the bus. The type and unit are fixed when the action
 * is built, and start() uses them in that order.
 */
package com.zallavia.android.base.actions.upgrade;

import android.content.Context;

import com.zallavia.android.base.actions.BaseAction;
import com.zallavia.android.base.eventbus.UpgradeMeasurementUnitEvent;
import com.zallavia.android.base.managerobjects.MeasurementsManager;
import com.zallavia.android.base.utils.MeasurementsUtils;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.common.events.BusProvider;
import com.zallavia.model.measurements.Measurement;

import java.io.Serializable;

public class ActionUpgradeMeasurementUnit extends BaseAction implements Serializable {
    private MeasurementType mMeasurementType;
    private MeasurementUnit mUnit;

    /**
     * Both values are kept as given and used only when start() runs.
     */
    public ActionUpgradeMeasurementUnit(MeasurementType measurementType, MeasurementUnit unit) {
        this.mMeasurementType = measurementType;
        this.mUnit = unit;
    }

    @Override
    public void start(Context context) {
        MeasurementsManager measurementsManager = new MeasurementsManager(context);
        Measurement measurement = measurementsManager.getMeasurement(mMeasurementType);
        // The unit is set on the measurement first, so the conversion below works with the new
        // unit.
        measurement.setSelectedUnit(mUnit);

        MeasurementsUtils.upgradeMeasurementReadingsUnit(context, measurementsManager, measurement);

        AloomaWrapper.trackEvent(new AloomaWrapper.Builder("measurement units upgrade").setTypeSystem());

        // Posted after conversion and tracking, so subscribers see the readings already converted.
        BusProvider.getInstance().post(new UpgradeMeasurementUnitEvent());
    }
}
