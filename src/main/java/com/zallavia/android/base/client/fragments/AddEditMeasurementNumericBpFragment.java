/*
 * Shows a two-value blood pressure form with systolic and diastolic fields, the reading's date and
 * time, a unit spinner and notes. It serves as the view side of AddEditMeasurementsContract: it
 * forwards each user action to the presenter and shows whatever the presenter sends back. The host
 * activity must implement the contract's Activity interface, and setPresenter must run before
 * onResume, because onResume starts the presenter. The reading time lives in mCal. It starts at
 * the current time, may be replaced by a loaded reading, changes through onDateSet and onTimeSet,
 * and goes to the presenter on save.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zallavia.android.base.activities.AddEditMeasurementActivity;
import com.zallavia.android.base.client.adapters.SpinnerTextAdapterAddEditMeasurement;
import com.zallavia.android.base.client.views.EditTextLayout;
import com.zallavia.android.base.client.views.TextViewDoubleLayout;
import com.zallavia.android.base.client.views.materialedittext.MaterialEditText;
import com.zallavia.android.base.contracts.AddEditMeasurementsContract;
import com.zallavia.android.base.helpers.TextWatcherAdapter;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.measurements.Measurement;

import java.util.Calendar;

/**
 * Presenter error callbacks use column 1 for the systolic field and column 2 for the diastolic
 * field. Spinner changes arrive through onItemSelected.
 */
public class AddEditMeasurementNumericBpFragment extends Fragment implements
        AddEditMeasurementsContract.View, AdapterView.OnItemSelectedListener{

    /**
     * Bundle key for the edit-mode flag; newInstance writes it and onCreate reads it back.
     */
    private static final String ARG_EDIT_MODE = "ARG_EDIT_MODE";

    /**
     * Date and time of the reading. The same object goes to the pickers and to the presenter on
     * save, and onDateSet and onTimeSet change it in place.
     */
    private Calendar mCal;
    private boolean mEditMode;
    /**
     * Gate for the spinner listener. setMeasurement sets it to false so the first selection
     * callback only flips it to true; after that, selections reach the presenter.
     */
    private boolean mOnItemSelectedEnabled;

    private MaterialEditText mSysValueEdt;
    private MaterialEditText mDiaValueEdt;
    private TextViewDoubleLayout mDateTimeLayout;
    private Spinner mUnitsSpinner;
    private EditTextLayout mNotesLayout;
    private TextView mSaveReadingsWarningTxv;

    private AddEditMeasurementsContract.Presenter mPresenter;
    private AddEditMeasurementsContract.Activity mActivity;

    /**
     * Settings are kept in the arguments Bundle rather than in fields so they survive the
     * framework recreating the fragment, and onCreate depends on them being there.
     */
    public static AddEditMeasurementNumericBpFragment newInstance(boolean editMode) {
        AddEditMeasurementNumericBpFragment fragment = new AddEditMeasurementNumericBpFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_EDIT_MODE, editMode);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // Fails at attach time with a readable message, instead of failing later when
        // showDatePickerUi uses mActivity.
        try {
            mActivity = (AddEditMeasurementsContract.Activity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement AddEditMeasurementsContract.Activity");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called, so the save and delete items never
        // appear.
        setHasOptionsMenu(true);

        Bundle arguments = getArguments();
        // getArguments() returns null for a fragment not built through newInstance, and this line
        // would then throw.
        mEditMode = arguments.getBoolean(ARG_EDIT_MODE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_edit_measurement_menu, menu);
        // Delete applies only to an existing reading, so the item is hidden when adding a new one.
        menu.findItem(R.id.delete).setVisible(mEditMode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                // Both values are passed as raw text. Validation belongs to the presenter, which
                // reports problems through showEmptyValueError or showInvalidValueError.
                mPresenter.saveReading(mSysValueEdt.getText().toString(), mDiaValueEdt.getText().toString(), mCal, mNotesLayout.getText());
                return true;

            case R.id.delete:
                // Nothing is deleted here. The presenter's deleteReading runs only from
                // onDeleteReadingsConfirmed.
                DialogFragment dialog = ConfirmationDeleteDialogFragment.newInstance(getString(R.string.msg_sure), getString(R.string.msg_delete_measurement_sure));
                if (dialog != null) {
                    dialog.show(getFragmentManager(), ConfirmationDeleteDialogFragment.class.getSimpleName());
                }
                return true;
        }

        // Returning false leaves other menu items to the host activity.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        final View contentView = inflater.inflate(R.layout.fragment_add_edit_measurement_numeric_bp, container, false);

        mSysValueEdt = (MaterialEditText) contentView.findViewById(R.id.edit_text_bp_value_systolic);
        mDiaValueEdt = (MaterialEditText) contentView.findViewById(R.id.edit_text_bp_value_diastolic);
        mDateTimeLayout = (TextViewDoubleLayout) contentView.findViewById(R.id.layout_date_time);
        mUnitsSpinner = (Spinner) contentView.findViewById(R.id.spinner_units);
        mSaveReadingsWarningTxv = (TextView) contentView.findViewById(R.id.warning);
        mNotesLayout = (EditTextLayout) contentView.findViewById(R.id.layout_notes);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The default reading time is now; showReading replaces it when an existing reading is
        // loaded.
        mCal = Calendar.getInstance();
        mDateTimeLayout.setTextRight(DateHelper.INSTANCE.getTimeFormat(getActivity(), mCal));
        // Clicks are routed through the presenter rather than opening a picker directly.
        mDateTimeLayout.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.updateReadingTime();
            }
        });

        mDateTimeLayout.setTextLeft(DateHelper.INSTANCE.getRelativeDateFormat(getActivity(), mCal, true, false));
        mDateTimeLayout.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.updateReadingDate();
            }
        });

        // setText in showReading also fires this watcher, so loading a reading clears any earlier
        // error too.
        mSysValueEdt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clear the error when the user tries to fix it
                mSysValueEdt.setError(null);
            }
        });

        mDiaValueEdt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clear the error when the user tries to fix it
                mDiaValueEdt.setError(null);
            }
        });

        // The notes length limit is read from resources instead of being fixed in code.
        int maxLength = getResources().getInteger(R.integer.note_max_length);
        mNotesLayout.setMaxLength(maxLength);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so start is called each time the fragment returns to the
        // foreground. mPresenter must already be set, or this throws NullPointerException.
        mPresenter.start();
    }

    @Override
    public void setPresenter(AddEditMeasurementsContract.Presenter presenter) {
        // A null argument is ignored, and any presenter set earlier is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void setMeasurement(Measurement measurement) {

        // Hint and floating label
        String measurementHintHigh = getString(R.string.vital_blood_pressure_hint_high);
        mSysValueEdt.setHint(measurementHintHigh);
        mSysValueEdt.setFloatingLabelText(measurementHintHigh);

        String measurementHintLow = getString(R.string.vital_blood_pressure_hint_low);
        mDiaValueEdt.setHint(measurementHintLow);
        mDiaValueEdt.setFloatingLabelText(measurementHintLow);

        // Units (with a trick to not require user selection again when diplsaying the ui)
        mOnItemSelectedEnabled = false;
        // Order matters here. The flag is cleared before the listener is attached, so the callback
        // the spinner delivers for the preselected unit only flips the flag and does not call
        // updateSelectedUnit.
        SpinnerTextAdapterAddEditMeasurement spinnerAdapter = new SpinnerTextAdapterAddEditMeasurement(getActivity(), measurement.getUnits());
        mUnitsSpinner.setAdapter(spinnerAdapter);
        mUnitsSpinner.setSelection(measurement.getSelectedUnitPos());
        mUnitsSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void showReading(MeasurementReading reading) {
        // String.valueOf on a float always gives a decimal form, so a whole value of 120 appears
        // as 120.0.
        float firstValue = StringHelper.roundFloatAfterDot(reading.getFirstValue(), 2);
        mSysValueEdt.setText(String.valueOf(firstValue));

        float secondValue = StringHelper.roundFloatAfterDot(reading.getSecondValue(), 2);
        mDiaValueEdt.setText(String.valueOf(secondValue));

        // From here on, mCal is the object returned by getDate, so later date and time edits
        // change that object.
        mCal = reading.getDate();

        mDateTimeLayout.setTextRight(DateHelper.INSTANCE.getTimeFormat(getActivity(), mCal));
        mDateTimeLayout.setTextLeft(DateHelper.INSTANCE.getRelativeDateFormat(getActivity(), mCal, true, false));

        mNotesLayout.setText(reading.getNotes());
    }

    @Override
    public void showEmptyValueError(int valueColumn) {
        // Any column other than 1 or 2 sets no error.
        if (valueColumn == 1) {
            mSysValueEdt.setError(getString(R.string.enter_value));
        }

        if (valueColumn == 2) {
            mDiaValueEdt.setError(getString(R.string.enter_value));
        }
    }

    @Override
    public void showInvalidValueError(int valueColumn) {
        if (valueColumn == 1) {
            mSysValueEdt.setError(getString(R.string.invalid_value));
        }

        if (valueColumn == 2) {
            mDiaValueEdt.setError(getString(R.string.invalid_value));
        }
    }

    @Override
    public void showMeasurementsDetailsUi() {
        // The screen is closed by finishing the host activity, not by removing the fragment.
        getActivity().finish();
    }

    /**
     * Unlike the date picker, this casts to the concrete AddEditMeasurementActivity, so the host
     * must be that class and not just any contract implementation.
     */
    @Override
    public void showTimePickerUi() {
        ((AddEditMeasurementActivity) getActivity()).showTimePickerUi(mCal);
    }

    @Override
    public void showDatePickerUi() {
        mActivity.showDatePickerUi(mCal);
    }

    @Override
    public void showSaveReadingsWarning(boolean display) {
        // GONE rather than INVISIBLE, so the hidden warning takes up no space in the layout.
        int visibility = display ? View.VISIBLE : View.GONE;
        mSaveReadingsWarningTxv.setVisibility(visibility);
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is added to its activity.
        return isAdded();
    }

    @Override
    public void onDeleteReadingsConfirmed() {
        // Delete the entry when the user approve
        mPresenter.deleteReading();
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        // Calendar.MONTH is zero-based, so month 0 means January. The time of day is left
        // unchanged.
        mCal.set(Calendar.YEAR, year);
        mCal.set(Calendar.MONTH, month);
        mCal.set(Calendar.DAY_OF_MONTH, day);

        mDateTimeLayout.setTextLeft(DateHelper.INSTANCE.getRelativeDateFormat(getActivity(), mCal, true, false));
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        // Only hour and minute change; seconds and milliseconds keep what mCal already held, such
        // as those of the moment the form opened.
        mCal.set(Calendar.HOUR_OF_DAY, hour);
        mCal.set(Calendar.MINUTE, minute);

        mDateTimeLayout.setTextRight(DateHelper.INSTANCE.getTimeFormat(getActivity(), mCal));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Example: after setMeasurement, the spinner reports the preselected position once, which
        // only sets the flag. When the user later picks position 1, the adapter item at 1 is cast
        // to MeasurementUnit and passed to updateSelectedUnit.
        if (mOnItemSelectedEnabled) {
            MeasurementUnit selectedUnit = (MeasurementUnit) parent.getAdapter().getItem(position);
            mPresenter.updateSelectedUnit(selectedUnit);
        } else {
            mOnItemSelectedEnabled = true;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
