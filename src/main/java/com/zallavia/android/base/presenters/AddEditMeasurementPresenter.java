/*
 * Drives an add-or-edit screen for one measurement reading: on start it applies the saved unit,
 * shows the save warning and, when editing, loads and converts the stored reading. Saving
 * validates the entered text, writes the reading to the local DAO, then queues a create or update
 * to the server; deletion follows the same local-then-server order. A null reading id means a new
 * reading, and the unit choice is stored per measurement type.
 */
package com.zallavia.android.base.presenters;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.base.contracts.AddEditMeasurementsContract;
import com.zallavia.android.base.managerobjects.MeasurementsManager;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.converters.MeasurementConverter;
import com.zallavia.core.helpers.UnitsConverter;
import com.zallavia.db.base.dao.MeasurementReadingDao;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.dataobject.User;
import com.zallavia.model.measurements.Measurement;
import com.zallavia.network.v3.ZallaviaResources;

import java.util.Calendar;

public class AddEditMeasurementPresenter  implements AddEditMeasurementsContract.Presenter {

    private static final String TAG = "AddEditMeasurementPresenter";

    @Nullable
    private final String mMeasurementReadingId;

    @NonNull
    private final MeasurementsManager mMeasurementsManager;

    @NonNull
    private final AddEditMeasurementsContract.View mAddEditMeasurementView;

    /**
     * Measurement definition for the chosen type; its selected unit drives conversion, validation
     * and what is saved.
     */
    private final Measurement mMeasurement;
    private Context mContext;
    private MeasurementReading mReading;
    private User user;

    /**
     * When false, an existing reading is not loaded into the view on start.
     */
    private boolean mShouldLoadData;

    private MeasurementReadingDao getDao() {
        return MyApplication.sInstance.getAppComponent().getMeasurementDao();
    }

    public AddEditMeasurementPresenter(Context context, @NonNull MeasurementType measurementType, @Nullable String measurementReadingId,
                                       @NonNull AddEditMeasurementsContract.View addEditMeasurementView, boolean shouldLoadData) {
        // mContext keeps the application context for unit preference reads and writes; the manager
        // below receives the passed context.
        mContext = context.getApplicationContext();
        mMeasurementsManager = new MeasurementsManager(context);
        mMeasurement = mMeasurementsManager.getMeasurement(measurementType);
        mMeasurementReadingId = measurementReadingId;
        mAddEditMeasurementView = addEditMeasurementView;
        mAddEditMeasurementView.setPresenter(this);

        mShouldLoadData = shouldLoadData;

        // The current user is captured once; its id and server id are used for every create,
        // update and delete.
        user = MyApplication.sInstance.getCurrentUser();
    }

    @Override
    public void start() {
        populateView();
    }

    private void populateView() {
        // The stored unit for this type is applied before the view gets the measurement, so
        // openReading converts into it.
        String unit = mMeasurementsManager.loadMeasurementTypeUnit(mContext, mMeasurement.getType());
        mMeasurement.setSelectedUnit(unit);

        mAddEditMeasurementView.setMeasurement(mMeasurement);

        setShowSaveReadingsWarning();

        // A new reading, or mShouldLoadData false, skips openReading.
        boolean isNewReading = isNewReading();
        if (!isNewReading && mShouldLoadData) {
            openReading();
        }
    }

    private void setShowSaveReadingsWarning() {
        if (!mAddEditMeasurementView.isActive()) {
            return;
        }

        // The warning is hidden only when adverse events may be sent and measurements are not
        // excluded from them; every other combination shows it.
        if ((ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed() && !ProjectCoBrandingManager.getInstance().isPreventAdverseEventsMeasurements())) {
            mAddEditMeasurementView.showSaveReadingsWarning(false);
        } else {
            mAddEditMeasurementView.showSaveReadingsWarning(true);
        }
    }

    private void openReading() {
        if (!mAddEditMeasurementView.isActive()) {
            return;
        }

        // An empty id skips the lookup; mReading then keeps its previous value, null on first
        // open.
        if (!TextUtils.isEmpty(mMeasurementReadingId)) {
            mReading = getDao().getMeasurementById(mMeasurementReadingId);
        }

        if (mReading != null) {

            // Convert values if necessary
            Float[] values = new Float[]{
                    mReading.getFirstValue(),
                    mReading.getSecondValue()
            };

            // Values stored in the reading's own unit are converted to the selected unit and
            // written back with the unit updated, so the view shows numbers in the unit the user
            // picked.
            Float[] convertedValues = UnitsConverter.convert(values, mMeasurement.getType(), mReading.getUnit(), mMeasurement.getSelectedUnit());
            mReading.setFirstValue(convertedValues[0]);
            mReading.setSecondValue(convertedValues[1]);
            // Update reading unit to new unit
            mReading.setUnit(mMeasurement.getSelectedUnit());

            mAddEditMeasurementView.showReading(mReading);
        }
    }

    private boolean isNewReading() {
        // Only a null id means new; an empty string is treated as an existing reading.
        return mMeasurementReadingId == null;
    }

    @Override
    public void saveReading(String value1, String value2, Calendar calendar, String notes) {
        // Both branches report errors to the view and return early without saving.
        if (isNewReading()) {
            createReading(value1, value2, calendar, notes);
        } else {
            updateReading(value1, value2, calendar, notes);
        }
        // If no unit was saved yet for this type, save the selected one
        if (mMeasurementsManager.loadMeasurementTypeUnit(mContext, mMeasurement.getType()) == null) {
            mMeasurementsManager.saveMeasurementTypeUnit(mContext, mMeasurement.getType(), mMeasurement.getSelectedUnit());
        }
    }

    private void createReading(String firstReadingValue, String secondReadingValue, Calendar readingTimestamp, String notes) {
        // The new reading gets the current time and the user's id before validation;
        // setReadingValues may later replace its date.
        mReading = new MeasurementReading(mMeasurement, Calendar.getInstance().getTimeInMillis(), user.getId());
        mReading.setReportingPlatform("ZallaVia");                

        if (hasEmptyFirstValue(firstReadingValue)) {
            mAddEditMeasurementView.showEmptyValueError(1);
            return;
        }

        if (hasEmptySecondValue(secondReadingValue)) {
            mAddEditMeasurementView.showEmptyValueError(2);
            return;
        }

        // Float.valueOf throws NumberFormatException for text such as "12,5" or "abc"; that is
        // reported as an invalid first value, whichever field held it.
        try {
            setReadingValues(firstReadingValue, secondReadingValue, readingTimestamp, notes);
        } catch (NumberFormatException e) {
            mAddEditMeasurementView.showInvalidValueError(1);
            return;
        }

        // Range rules for the parsed values belong to the measurement's isValidReading.
        if (hasInvalidValue()) {
            mAddEditMeasurementView.showInvalidValueError(1);
            return;
        }

        // Saved locally before the server call, so a failure to build the request only logs and
        // leaves the local reading in place.
        getDao().createOrUpdateMeasurement(mReading);

        try {
            ZallaviaResources.getInstance().measurementResource().create(user.getServerId(),
                    MeasurementConverter.toDto(mReading, user.getServerId(),
                            ProjectCoBrandingManager.getInstance().isPreventAdverseEventsMeasurements())).enqueue();
        } catch (Exception e) {
            Mlog.w(TAG, "Could not serialize request", e);
        }

        mAddEditMeasurementView.showMeasurementsDetailsUi();
    }

    private void updateReading(String firstReadingValue, String secondReadingValue, Calendar readingTimestamp, String notes) {
        // Reloads the stored reading; every value is then taken from the entered text and the unit
        // set to the selected one, so stored unit and new numbers agree.
        mReading = getDao().getMeasurementById(mMeasurementReadingId);

        if (hasEmptyFirstValue(firstReadingValue)) {
            mAddEditMeasurementView.showEmptyValueError(1);
            return;
        }

        if (hasEmptySecondValue(secondReadingValue)) {
            mAddEditMeasurementView.showEmptyValueError(2);
            return;
        }

        try {
            mReading.setFirstValue(Float.valueOf(firstReadingValue));
            if (!TextUtils.isEmpty(secondReadingValue)) {
                mReading.setSecondValue(Float.valueOf(secondReadingValue));
            } else {
                // we setNull, in case there was originally a second value, but now it was removed
                mReading.setSecondValue(null);
            }
        } catch (NumberFormatException e) {
            mAddEditMeasurementView.showInvalidValueError(1);
            return;
        }
        // A null timestamp keeps the reading's existing date.
        if (readingTimestamp != null) {
            mReading.setDate(readingTimestamp);
        }

        if (hasInvalidValue()) {
            mAddEditMeasurementView.showInvalidValueError(1);
            return;
        }

        // Unlike a new reading, notes are set even when empty, so clearing the field clears the
        // stored notes.
        mReading.setNotes(notes);

        // Update reading unit to new unit
        mReading.setUnit(mMeasurement.getSelectedUnit());
        getDao().createOrUpdateMeasurement(mReading);

        // sync updated measurement to server
        try {
            // The update is sent with the local reading id; failure to build the request is only
            // logged, after the local save.
            ZallaviaResources.getInstance().measurementResource().update(user.getServerId(),
                    MeasurementConverter.toDto(mReading, user.getServerId(),
                            ProjectCoBrandingManager.getInstance().isPreventAdverseEventsMeasurements()),
                    mReading.getId()).enqueue();
        } catch (Exception e) {
            Mlog.w(TAG, "Could not serialize request", e);
        }
        mAddEditMeasurementView.showMeasurementsDetailsUi();
    }

    /**
     * Fills the new reading from the entered text; an empty second value, null timestamp or empty
     * notes leave the constructor's defaults untouched.
     */
    private void setReadingValues(String firstReadingValue, String secondReadingValue, Calendar readingTimestamp, String notes) {
        mReading.setFirstValue(Float.valueOf(firstReadingValue));
        if (!TextUtils.isEmpty(secondReadingValue)) {
            mReading.setSecondValue(Float.valueOf(secondReadingValue));
        }
        if (readingTimestamp != null) {
            mReading.setDate(readingTimestamp);
        }

        if (!TextUtils.isEmpty(notes)) {
            mReading.setNotes(notes);
        }
        // Update reading unit to new unit
        mReading.setUnit(mMeasurement.getSelectedUnit());
    }

    /**
     * Shows the field 1 empty-value error itself as well as returning true.
     */
    private boolean hasEmptyFirstValue(String firstReadingValue) {
        if (TextUtils.isEmpty(firstReadingValue)) {
            mAddEditMeasurementView.showEmptyValueError(1);
            return true;
        }

        return false;
    }

    private boolean hasEmptySecondValue(String secondReadingValue) {
        MeasurementType measurementType = mMeasurement.getType();
        MeasurementUnit measurementUnit = mMeasurement.getSelectedUnit();

        // only stone-pound weight and blood pressure require a second value
        if (measurementType.equals(MeasurementType.WEIGHT) && measurementUnit.equals(MeasurementUnit.ST_LB)
                || measurementType.equals(MeasurementType.BLOOD_PRESSURE)) {
            // Reached for blood pressure in any unit, or for weight only in ST_LB, because &&
            // binds before ||; e.g. blood pressure with an empty second field returns true, weight
            // in another unit returns false.
            return TextUtils.isEmpty(secondReadingValue);
        }
        return false;
    }

    private boolean hasInvalidValue() {
        // Delegates range rules to the measurement type and shows the invalid error for field 1
        // when they fail.
        if (!mMeasurement.isValidReading(mReading)) {
            mAddEditMeasurementView.showInvalidValueError(1);

            return true;
        }

        return false;
    }

    @Override
    public void deleteReading() {
        // The reading is fetched by id and deleted locally before the view moves to the details
        // screen and the server delete is queued.
        mReading = getDao().getMeasurementById(mMeasurementReadingId);
        getDao().deleteMeasurement(mReading);

        if (mAddEditMeasurementView.isActive()) {
            mAddEditMeasurementView.showMeasurementsDetailsUi();
        }

        try {
            ZallaviaResources.getInstance().measurementResource().delete(user.getServerId(), mReading.getId()).enqueue();
        } catch (Exception e) {
            Mlog.w(TAG, "Could not serialize request", e);
        }
    }

    @Override
    public void updateSelectedUnit(MeasurementUnit unit) {
        // Changing the unit saves it as this type's preference at once, not only on save.
        mMeasurement.setSelectedUnit(unit);
        mMeasurementsManager.saveMeasurementTypeUnit(mContext, mMeasurement.getType(), unit);
    }

    @Override
    public void updateReadingTime() {
        mAddEditMeasurementView.showTimePickerUi();
    }

    @Override
    public void updateReadingDate() {
        mAddEditMeasurementView.showDatePickerUi();
    }
}
