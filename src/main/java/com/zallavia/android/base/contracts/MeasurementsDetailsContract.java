/*
 * Declares the presenter and view for a screen listing the readings of one measurement. The
 * presenter fetches Google Fit readings, changes the selected unit, and starts adding or editing a
 * reading. The view gets the measurement, a loading flag, and either the reading list or an empty
 * state. It can also show Google Fit connection prompts and results.
 */
package com.zallavia.android.base.contracts;

import com.zallavia.android.base.interfaces.BasePresenter;
import com.zallavia.android.base.interfaces.BaseView;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.measurements.Measurement;

import java.util.List;

public interface MeasurementsDetailsContract {

    interface Presenter extends BasePresenter {
        void fetchGoogleFitReadings();

        void updateSelectedUnit(MeasurementUnit selectedUnit);

        void addReading();

        void editReading(MeasurementReading reading);

        /**
         * Takes a request code and a result code, in the style of an Android activity result.
         */
        void result(int requestCode, int resultCode);
    }

    interface View extends BaseView<Presenter> {
        boolean isActive();

        void setMeasurement(Measurement measurement);

        void setLoading(boolean isLoading);

        void showReadings(List<MeasurementReading> measurementReadings);

        void showNoReadings();

        void showConnectWithGoogleFitUi();

        /**
         * The boolean tells the view whether the Google Fit connection succeeded.
         */
        void showConnectWithGoogleFitResultUi(boolean succeed);

        void showAddMeasurementReadingUi();

        void showEditMeasurementReadingUi(MeasurementReading reading);
    }
}
