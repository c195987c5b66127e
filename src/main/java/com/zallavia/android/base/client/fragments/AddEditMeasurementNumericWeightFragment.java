/*
 * Lets the user enter or edit a weight-style numeric reading in one or two text fields, with a
 * unit spinner, a date and time row and a notes field. The fragment is a passive view: the
 * presenter given to setPresenter drives it through setMeasurement, showReading and the error
 * methods. The fragment sends save, unit changes and date or time taps back to the presenter, and
 * sends delete confirmation and the pickers to the host activity. mCal is the date and time being
 * edited; picker results arrive through onDateSet and onTimeSet and change it in place. The second
 * field is shown only for ST_LB, where the first field is labelled stones and the second pounds.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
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

import com.zallavia.android.base.client.adapters.SpinnerTextAdapterAddEditMeasurement;
import com.zallavia.android.base.client.views.EditTextLayout;
import com.zallavia.android.base.client.views.TextViewDoubleLayout;
import com.zallavia.android.base.client.views.materialedittext.MaterialEditText;
import com.zallavia.android.base.contracts.AddEditMeasurementsContract;
import com.zallavia.android.base.helpers.TextWatcherAdapter;
import com.zallavia.android.base.utils.MeasurementsUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.measurements.Measurement;

import java.util.Calendar;

/**
 * Implements the spinner listener as well as the contract View, so setMeasurement can register
 * this fragment on the unit spinner.
 */
public class AddEditMeasurementNumericWeightFragment extends Fragment implements AddEditMeasurementsContract.View, AdapterView.OnItemSelectedListener {

    /**
     * Argument key for the flag that controls whether the delete menu item is shown; onCreate
     * reads it once.
     */
    private final static String ARG_EDIT_MODE = "ARG_EDIT_MODE";

    /**
     * Host activity, assigned in onAttach; it opens the date and time pickers and the delete
     * confirmation.
     */
    private AddEditMeasurementsContract.Activity mActivity;
    private AddEditMeasurementsContract.Presenter mPresenter;

    private MaterialEditText mValueEdt;
    private MaterialEditText mValue2Edt;
    private TextViewDoubleLayout mDateTimeLayout;
    private EditTextLayout mNotesLayout;
    private Spinner mUnitsSpinner;
    private TextView mSaveReadingsWarningTxv;

    /**
     * Set by setMeasurement; setHint reads its type for units other than ST_LB, so setHint must
     * not run before the first setMeasurement.
     */
    private Measurement mMeasurement;
    /**
     * Date and time of the reading being edited, shown in mDateTimeLayout and passed to
     * saveReading.
     */
    private Calendar mCal;

    private boolean mEditMode;

    /**
     * Stays false from setMeasurement until the spinner's first onItemSelected, so the selection
     * made in code does not count as a user unit change.
     */
    private boolean mOnItemSelectedEnabled;

    /**
     * Builds the fragment through arguments so onCreate can read the edit flag with getArguments.
     */
    public static AddEditMeasurementNumericWeightFragment newInstance(boolean editMode) {
        AddEditMeasurementNumericWeightFragment fragment = new AddEditMeasurementNumericWeightFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_EDIT_MODE, editMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails unless the host implements the contract's Activity interface; the
            // rethrow puts the activity in the message.
            mActivity = (AddEditMeasurementsContract.Activity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AddEditMeasurementsContract.Activity");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getArguments() is only non-null when the fragment was built by newInstance.
        mEditMode = getArguments().getBoolean(ARG_EDIT_MODE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_edit_measurement_menu, menu);

        MenuItem deleteMenuItem = menu.findItem(R.id.delete);
        // Delete is offered only when editing an existing reading.
        deleteMenuItem.setVisible(mEditMode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                // Both fields go to the presenter as raw text, unparsed; when the second field is
                // hidden, setInputMethod has cleared it, so it sends an empty string.
                mPresenter.saveReading(mValueEdt.getText().toString(), mValue2Edt.getText().toString(), mCal, mNotesLayout.getText());
                return true;
            case R.id.delete:
                // Deletion only asks the host to confirm; the presenter's deleteReading runs later
                // from onDeleteReadingsConfirmed.
                mActivity.showDeleteReadingConfirmationUi();
                return true;
            default:
                break;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_edit_measurement_numeric_weight, container, false);
        mValueEdt = (MaterialEditText) view.findViewById(R.id.edit_text_weight_value);
        mValue2Edt = (MaterialEditText) view.findViewById(R.id.edit_text_weight_value_2);
        mDateTimeLayout = (TextViewDoubleLayout) view.findViewById(R.id.layout_date_time);
        mNotesLayout = (EditTextLayout) view.findViewById(R.id.layout_notes);
        mUnitsSpinner = (Spinner) view.findViewById(R.id.spinner_units);
        mSaveReadingsWarningTxv = (TextView) view.findViewById(R.id.warning);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults the reading to the current moment; showReading replaces this Calendar when an
        // existing reading is loaded.
        mCal = Calendar.getInstance();

        mDateTimeLayout.setTextRight(DateHelper.INSTANCE.getTimeFormat(getActivity(), mCal));
        // Taps only notify the presenter; the pickers open when it calls showDatePickerUi or
        // showTimePickerUi.
        mDateTimeLayout.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.updateReadingDate();
            }
        });
        mDateTimeLayout.setTextLeft(DateHelper.INSTANCE.getRelativeDateFormat(getActivity(), mCal, true, false));
        mDateTimeLayout.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.updateReadingTime();
            }
        });

        mValueEdt.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears an error set earlier by showEmptyValueError or
                // showInvalidValueError.
                mValueEdt.setError(null);
            }
        });

        mValue2Edt.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                mValue2Edt.setError(null);
            }
        });


        int maxLength = getResources().getInteger(R.integer.note_max_length);
        mNotesLayout.setMaxLength(maxLength);
    }

    @Override
    public void onResume() {
        super.onResume();
        // setPresenter must have supplied a presenter before the first resume; start runs again on
        // every resume, not just once.
        mPresenter.start();
    }

    @Override
    public void setPresenter(AddEditMeasurementsContract.Presenter presenter) {
        // A null presenter is ignored, and the previous one is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void setMeasurement(Measurement measurement) {
        mMeasurement = measurement;

        setHint(mMeasurement.getSelectedUnit());
        setInputMethod(mMeasurement.getSelectedUnit());

        // Cleared before the adapter and selection are installed, so onItemSelected swallows the
        // callback caused by this selection.
        mOnItemSelectedEnabled = false;
        SpinnerTextAdapterAddEditMeasurement unitsAdapter = new SpinnerTextAdapterAddEditMeasurement(getActivity(), mMeasurement.getUnits());
        mUnitsSpinner.setAdapter(unitsAdapter);
        // Selects the measurement's current unit by its position in getUnits().
        mUnitsSpinner.setSelection(mMeasurement.getSelectedUnitPos());
        mUnitsSpinner.setOnItemSelectedListener(this);
    }

    private void setHint(MeasurementUnit unit) {
        // Stones and pounds each get their own label; every other unit shows the measurement
        // type's label on both fields.
        if (MeasurementUnit.ST_LB.equals(unit)) {
            mValueEdt.setHint(getString(R.string.measurement_stones));
            mValueEdt.setFloatingLabelText(getString(R.string.measurement_stones));
            mValue2Edt.setHint(getString(R.string.measurement_lb));
            mValue2Edt.setFloatingLabelText(getString(R.string.measurement_lb));
        } else {
            String label = MeasurementsUtils.getTypeLabel(getActivity(), mMeasurement.getType());
            mValueEdt.setHint(label);
            mValueEdt.setFloatingLabelText(label);
            mValue2Edt.setHint(label);
            mValue2Edt.setFloatingLabelText(label);

        }
    }

    private void setInputMethod(MeasurementUnit unit) {
        if (MeasurementUnit.ST_LB.equals(unit)) {
            mValue2Edt.setVisibility(View.VISIBLE);
        } else {
            // Clearing before hiding keeps a stale pound value from reaching saveReading.
            mValue2Edt.setText(null);
            mValue2Edt.setVisibility(View.GONE);
        }
    }

    @Override
    public void showReading(MeasurementReading reading) {
        // The first value is rounded to 2 digits after the dot for display; the second value is
        // shown as stored.
        mValueEdt.setText(String.valueOf(StringHelper.roundFloatAfterDot(reading.getFirstValue(), 2)));
        if (reading.hasSecondValue()) {
            mValue2Edt.setText(String.valueOf(reading.getSecondValue()));
        } else {
            mValue2Edt.setText(null);
        }

        // From here on, date and time edits change the reading's Calendar rather than the default
        // one.
        mCal = reading.getDate();
        mDateTimeLayout.setTextRight(DateHelper.INSTANCE.getTimeFormat(getActivity(), mCal));
        mDateTimeLayout.setTextLeft(DateHelper.INSTANCE.getRelativeDateFormat(getActivity(), mCal, true, false));

        mNotesLayout.setText(reading.getNotes());
    }

    @Override
    public void showEmptyValueError(int valueColumn) {
        // Only columns 1 and 2 are recognised; any other value sets no error.
        if (valueColumn == 1) {
            mValueEdt.setError(getString(R.string.enter_value));
        }

        if (valueColumn == 2) {
            mValue2Edt.setError(getString(R.string.enter_value));
        }
    }

    @Override
    public void showInvalidValueError(int valueColumn) {
        if (valueColumn == 1) {
            mValueEdt.setError(getString(R.string.invalid_value));
        }

        if (valueColumn == 2) {
            mValue2Edt.setError(getString(R.string.invalid_value));
        }
    }

    @Override
    public void showMeasurementsDetailsUi() {
        // Finishing the host closes the screen after a save or delete.
        getActivity().finish();
    }

    @Override
    public void showTimePickerUi() {
        mActivity.showTimePickerUi(mCal);
    }

    @Override
    public void showDatePickerUi() {
        mActivity.showDatePickerUi(mCal);
    }

    @Override
    public void showSaveReadingsWarning(boolean active) {
        mSaveReadingsWarningTxv.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isActive() {
        // Lets the presenter check that the fragment is still attached before it updates views.
        return isAdded();
    }

    @Override
    public void onDeleteReadingsConfirmed() {
        mPresenter.deleteReading();
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        // Calendar months start at zero, so month 0 is January; the hour and minute already in
        // mCal are kept.
        mCal.set(year, month, day);
        mDateTimeLayout.setTextLeft(DateHelper.INSTANCE.getRelativeDateFormat(getActivity(), mCal, true, false));
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        // Seconds and milliseconds stay as they were in mCal.
        mCal.set(Calendar.HOUR_OF_DAY, hour);
        mCal.set(Calendar.MINUTE, minute);
        mDateTimeLayout.setTextRight(DateHelper.INSTANCE.getTimeFormat(getActivity(), mCal));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (mOnItemSelectedEnabled) {
            // Adapter items are MeasurementUnit values, the same list passed to the adapter in
            // setMeasurement.
            MeasurementUnit selectedUnit = (MeasurementUnit) adapterView.getAdapter().getItem(position);

            setHint(selectedUnit);
            setInputMethod(selectedUnit);
            if (!MeasurementUnit.ST_LB.equals(selectedUnit)) {
                mValue2Edt.setText(null);
            }

            // The presenter learns the new unit only after the hints and the second field match
            // it.
            mPresenter.updateSelectedUnit(selectedUnit);
        } else {
            // the first call comes from the initial setSelection, not from the user
            mOnItemSelectedEnabled = true;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // nothing
    }
}
