/*
 * Hosts the add or edit screen for one measurement reading. It picks a content fragment by
 * measurement type and binds it to a new AddEditMeasurementPresenter. The intent must carry the
 * type, and a reading in the extras switches to edit mode and passes its id to the presenter. The
 * activity also relays dialogs: on request it shows the delete confirmation and the time and date
 * pickers, and it passes each result to the fragment through the contract View interface.
 */
package com.zallavia.android.base.activities;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.client.fragments.AddEditMeasurementNumericBpFragment;
import com.zallavia.android.base.client.fragments.AddEditMeasurementNumericFragment;
import com.zallavia.android.base.client.fragments.AddEditMeasurementNumericWeightFragment;
import com.zallavia.android.base.client.fragments.AddEditMeasurementSeekBarFragment;
import com.zallavia.android.base.client.fragments.AddEditMeasurementSeekBarPainFragment;
import com.zallavia.android.base.client.fragments.ConfirmationDeleteDialogFragment;
import com.zallavia.android.base.client.fragments.DatePickerFragment;
import com.zallavia.android.base.contracts.AddEditMeasurementsContract;
import com.zallavia.android.base.dialogs.TimePickerDialogFragment;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.presenters.AddEditMeasurementPresenter;
import com.zallavia.android.base.utils.MeasurementsUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dataobject.MeasurementReading;

import java.util.Calendar;

public class AddEditMeasurementActivity extends DefaultAppCompatActivity
        implements
        ConfirmationDeleteDialogFragment.OnFragmentInteractionListener,
        TimePickerDialogFragment.OnTimePickerFragmentListener,
        DatePickerFragment.OnDateSetListener,
        AddEditMeasurementsContract.Activity {

    /**
     * Required extra holding the MeasurementType; onCreate throws if it is missing.
     */
    public static final String EXTRA_MEASUREMENT_TYPE = "MEASUREMENT";
    /**
     * Optional extra; when a reading is present the screen edits it instead of adding one.
     */
    public static final String EXTRA_MEASUREMENT_READING = "MEASUREMENT_READING";

    /**
     * Content fragment; it is cast to AddEditMeasurementsContract.View for every forwarded call,
     * so each fragment getFragment returns must implement that interface.
     */
    private Fragment mFragment;

    /**
     * Set in onCreate and used only to choose the screen name.
     */
    private boolean mIsEditMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleHelper.applyAppTheme(this);

        setContentView(R.layout.activity_add_edit_measurement);

        Toolbar toolbar = findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        Bundle eventExtras = getIntent().getExtras();

        MeasurementType mMeasurementType = (MeasurementType) eventExtras.getSerializable(EXTRA_MEASUREMENT_TYPE);

        if (mMeasurementType == null) {
            throw new RuntimeException("measurement type is missing from intent extras");
        }

        actionBar.setTitle(MeasurementsUtils.getTypeLabel(this, mMeasurementType));

        MeasurementReading mMeasurementReading = (MeasurementReading) getIntent().getExtras().getSerializable(EXTRA_MEASUREMENT_READING);

        mIsEditMode = mMeasurementReading != null;

        // After recreation the fragment manager already holds the fragment. Reusing it avoids
        // adding a second copy on top.
        mFragment = getFragmentManager().findFragmentById(R.id.contentFrame);

        if (mFragment == null) {
            mFragment = getFragment(mMeasurementType, mIsEditMode);
            getFragmentManager().beginTransaction().add(R.id.contentFrame, mFragment).commit();
        }

        String mMeasurementId = mMeasurementReading == null ? null : mMeasurementReading.getId();

        // A new presenter is built on every create and is not stored here; the last argument is
        // true only on a fresh start, not on a restore.
        new AddEditMeasurementPresenter(this, mMeasurementType, mMeasurementId, (AddEditMeasurementsContract.View) mFragment, savedInstanceState == null);
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return mIsEditMode ? Screen.EDIT_MEASUREMENTS : Screen.ADD_MEASUREMENTS;
    }

    /**
     * Mood and bowel movement share the seek bar fragment, and pain, blood pressure and weight
     * each get their own. T-score gets the numeric fragment with the flag true, and any other type
     * gets it with false.
     */
    @NonNull
    private Fragment getFragment(MeasurementType mMeasurementType, boolean isEditMode) {
        if (MeasurementType.MOOD.equals(mMeasurementType)) {
            return AddEditMeasurementSeekBarFragment.newInstance(isEditMode);
        } else if (MeasurementType.PAIN.equals(mMeasurementType)) {
            return AddEditMeasurementSeekBarPainFragment.newInstance(isEditMode);
        } else if (MeasurementType.BLOOD_PRESSURE.equals(mMeasurementType)) {
            return AddEditMeasurementNumericBpFragment.newInstance(isEditMode);
        } else if (MeasurementType.BOWEL_MOVEMENT_LEVEL.equals(mMeasurementType)) {
            return AddEditMeasurementSeekBarFragment.newInstance(isEditMode);
        } else if (MeasurementType.WEIGHT.equals(mMeasurementType)) {
            return AddEditMeasurementNumericWeightFragment.newInstance(isEditMode);
        } else if (MeasurementType.T_SCORE.equals(mMeasurementType)) {
            return AddEditMeasurementNumericFragment.newInstance(isEditMode, true);
        } else {
            return AddEditMeasurementNumericFragment.newInstance(isEditMode, false);
        }
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    /**
     * The confirmed delete is passed on to the fragment, which carries out the deletion.
     */
    @Override
    public void onConfirmDeleteClicked() {
        ((AddEditMeasurementsContract.View) mFragment).onDeleteReadingsConfirmed();
    }

    /**
     * Nothing needs doing when the delete is cancelled.
     */
    @Override
    public void onConfirmCancelClicked() {

    }

    /**
     * The picked time goes straight to the fragment; the activity keeps no calendar of its own.
     */
    @Override
    public void onTimeSet(int hour, int minute) {
        ((AddEditMeasurementsContract.View) mFragment).onTimeSet(hour, minute);
    }

    /**
     * Shows a confirmation dialog whose buttons report back through onConfirmDeleteClicked or
     * onConfirmCancelClicked.
     */
    @Override
    public void showDeleteReadingConfirmationUi() {

        DialogFragment deleteDialogFragment = ConfirmationDeleteDialogFragment.newInstance(
                getString(R.string.msg_sure),
                getString(R.string.msg_delete_measurement_sure));

        if (null != deleteDialogFragment) {
            deleteDialogFragment.show(getFragmentManager(), ConfirmationDeleteDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Seeds the picker from the given calendar; the choice returns through onTimeSet.
     */
    @Override
    public void showTimePickerUi(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        DialogFragment timePickerDialogFragment = TimePickerDialogFragment.newInstance(hour, minute);
        timePickerDialogFragment.show(getFragmentManager(), TimePickerDialogFragment.class.getName());
    }

    /**
     * Opens the date picker through the support fragment manager, while the time picker uses the
     * platform one; the result returns through onDateSet.
     */
    @Override
    public void showDatePickerUi(Calendar calendar) {
        DatePickerFragment.newInstance(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        ).show(getSupportFragmentManager(), DatePickerFragment.class.getSimpleName());
    }

    /**
     * The picked date goes straight to the fragment.
     */
    @Override
    public void onDateSet(int year, int month, int day) {
        ((AddEditMeasurementsContract.View) mFragment).onDateSet(year, month, day);
    }
}
