/*
 * Shows the readings of one measurement type for the current user. Each load reads the unit saved
 * for the type, sets it on the measurement, fetches the user's readings of that type from the DAO
 * and converts both values of every reading into that unit before the view gets them. Changing the
 * unit saves it and runs the same load again. Add, edit and Google Fit requests are passed to the
 * view, and the Google Fit connection result is reported back to it.
 */
package com.zallavia.android.base.presenters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.zallavia.android.base.contracts.MeasurementsDetailsContract;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.managerobjects.MeasurementsManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.core.helpers.UnitsConverter;
import com.zallavia.db.base.dao.MeasurementReadingDao;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.measurements.Measurement;

import java.util.List;

public class MeasurementDetailsPresenter implements MeasurementsDetailsContract.Presenter {

    private static final String TAG = "MeasurementDetailsPresenter";

    private Context mContext;
    @NonNull
    private final MeasurementsDetailsContract.View mMeasurementDetailsView;
    private final MeasurementsManager mMeasurementsManager;
    private final Measurement mMeasurement;
    /**
     * Resolved once, when the class is initialized, from the application component, so the
     * application must be set up before this class is first used.
     */
    private static MeasurementReadingDao measurementDao = MyApplication.sInstance.getAppComponent().getMeasurementDao();

    public MeasurementDetailsPresenter(Context context,
                                       @NonNull MeasurementType measurementType,
                                       @NonNull MeasurementsDetailsContract.View measurementDetailsView) {

        mContext = context;
        mMeasurementsManager = new MeasurementsManager(context);
        // Fetched once; later unit changes alter this same object.
        mMeasurement = mMeasurementsManager.getMeasurement(measurementType);
        mMeasurementDetailsView = measurementDetailsView;
        mMeasurementDetailsView.setPresenter(this);
    }

    @Override
    public void start() {
        openReadings();
    }

    private void openReadings() {
        if (mMeasurementDetailsView.isActive()) {

            // loadReadings runs synchronously, so the loading flag is raised and cleared within
            // this one call.
            mMeasurementDetailsView.setLoading(true);
            loadReadings();
            mMeasurementDetailsView.setLoading(false);
        }
    }

    private void loadReadings() {
        // The unit is read from saved settings on every load, so a unit saved by
        // updateSelectedUnit takes effect on the reload.
        String selectedUnit = mMeasurementsManager.loadMeasurementTypeUnit(mContext, mMeasurement.getType());
        mMeasurement.setSelectedUnit(selectedUnit);
        mMeasurementDetailsView.setMeasurement(mMeasurement);
        List<MeasurementReading> readings = measurementDao.getUserType(mMeasurement.getType(), MyApplication.sInstance.getCurrentUser().getId());
        // Only a null list counts as no readings; an empty list still goes to showReadings.
        if (readings == null) {
            mMeasurementDetailsView.showNoReadings();
        } else {
            for (MeasurementReading r : readings) {
                // Converts from each reading's own unit to the selected unit and writes the
                // results back into the same reading objects, so the view gets converted values
                // while each reading keeps its original unit field.
                Float[] values = UnitsConverter.convert(new Float[]{r.getFirstValue(), r.getSecondValue()},
                        mMeasurement.getType(), r.getUnit(), mMeasurement.getSelectedUnit());
                r.setFirstValue(values[0]);
                r.setSecondValue(values[1]);
            }
            mMeasurementDetailsView.showReadings(readings);
        }
    }

    @Override
    public void addReading() {
        if (mMeasurementDetailsView.isActive()) {
            mMeasurementDetailsView.showAddMeasurementReadingUi();
        }
    }

    @Override
    public void editReading(MeasurementReading reading) {
        if (mMeasurementDetailsView.isActive()) {
            mMeasurementDetailsView.showEditMeasurementReadingUi(reading);
        }
    }

    @Override
    public void updateSelectedUnit(MeasurementUnit selectedUnit) {
        if (mMeasurementDetailsView.isActive()) {
            mMeasurementDetailsView.setLoading(true);
            // The unit is set and saved before loadReadings, which reads the saved value back and
            // converts again from each reading's own unit.
            mMeasurement.setSelectedUnit(selectedUnit);
            mMeasurementsManager.saveMeasurementTypeUnit(mContext, mMeasurement.getType(), selectedUnit);
            loadReadings();
            mMeasurementDetailsView.setLoading(false);
        }
    }

    @Override
    public void fetchGoogleFitReadings() {
        if (mMeasurementDetailsView.isActive()) {
            mMeasurementDetailsView.showConnectWithGoogleFitUi();
        }
    }

    @Override
    public void result(int requestCode, int result) {
        // request code 1 is the Google Fit connection request
        if (1 == requestCode && Activity.RESULT_OK == result) {
            mMeasurementDetailsView.showConnectWithGoogleFitResultUi(true);

            // The analytics event is sent only on a successful connection.
            AnalyticsHelper.sendGA("App usage", "Google Fit", "connect");
        } else {
            mMeasurementDetailsView.showConnectWithGoogleFitResultUi(false);
        }
    }
}
