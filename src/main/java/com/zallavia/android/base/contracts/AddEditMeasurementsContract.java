/*
 * Declares the contract for a screen that adds or edits one measurement reading, made of a
 * presenter, a view typed to that presenter through BaseView, and an activity-level interface. The
 * presenter takes unit changes, date and time updates, and save and delete requests. The view
 * shows the measurement, the reading, warnings, errors and pickers. Date and time pickers are
 * declared on both the view and the activity; the activity versions receive the reading's
 * Calendar.
 */
package com.zallavia.android.base.contracts;

import com.zallavia.android.base.interfaces.BasePresenter;
import com.zallavia.android.base.interfaces.BaseView;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.measurements.Measurement;

import java.util.Calendar;

public interface AddEditMeasurementsContract {

    interface Presenter extends BasePresenter {
        void updateSelectedUnit(MeasurementUnit selectedUnit);

        void updateReadingTime();

        void updateReadingDate();

        /**
         * Values arrive as unparsed strings, with a second value string beside the first, so any
         * parsing and validation fall to the implementation.
         */
        void saveReading(String readingValueStr, String readingValueStr2, Calendar dateTaken, String readingNote);

        void deleteReading();
    }

    interface View extends BaseView<Presenter> {
        boolean isActive();

        void setMeasurement(Measurement measurement);

        void showReading(MeasurementReading measurementReading);

        void showSaveReadingsWarning(boolean showWarning);

        /**
         * Both error methods take an int identifier rather than message text.
         */
        void showEmptyValueError(int emptyValueId);

        void showInvalidValueError(int invalidErrorId);

        void onDateSet(int year, int month, int dayOfMonth);

        void onTimeSet(int hourOfDay, int minute);

        void showDatePickerUi();

        void showTimePickerUi();

        void showMeasurementsDetailsUi();

        void onDeleteReadingsConfirmed();
    }

    /**
     * Holds the screen-level actions that need the reading's Calendar or a confirmation step.
     */
    interface Activity {

        void showDeleteReadingConfirmationUi();

        void showDatePickerUi(Calendar dateTaken);

        void showTimePickerUi(Calendar dateTaken);
    }
}
