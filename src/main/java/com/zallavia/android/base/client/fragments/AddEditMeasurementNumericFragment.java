/*
 * Shows a single-value measurement form with one value field, the reading's date and time, a unit
 * spinner and notes. It serves as the view side of AddEditMeasurementsContract: it hands user
 * actions to the presenter and renders what the presenter sends back. Arguments from newInstance
 * decide whether delete is offered and whether the value field accepts a minus sign. The host must
 * implement the contract's Activity interface, and setPresenter must run before onResume starts
 * the presenter. mCal holds the reading time from creation through picker edits to save.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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
import com.zallavia.android.base.utils.MeasurementsUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.measurements.Measurement;

import java.util.Calendar;

/**
 * Only one value field exists, so the column numbers passed to the error callbacks are ignored.
 */
public class AddEditMeasurementNumericFragment extends Fragment implements
        AddEditMeasurementsContract.View, AdapterView.OnItemSelectedListener {

    private static final String ARG_EDIT_MODE = "ARG_EDIT_MODE";
    /**
     * Decides whether the value keyboard allows a minus sign. If the key is absent, onCreate reads
     * it as false.
     */
    private static final String ARG_SIGNED_NUMBER_ALLOWED = "ARG_SIGNED_NUMBER_ALLOWED";

    private AddEditMeasurementsContract.Presenter mPresenter;
    private AddEditMeasurementsContract.Activity mActivity;

    /**
     * Reading time. It is passed to the pickers and to saveReading, and onDateSet and onTimeSet
     * change it in place.
     */
    private Calendar mCal;

    private MaterialEditText mValueEdt;
    private TextViewDoubleLayout mDateTimeLayout;
    private EditTextLayout mNotesLayout;
    private TextView mSaveReadingsWarningTxv;

    private Spinner mUnitsSpinner;
    /**
     * False right after setMeasurement so the spinner's first selection callback is swallowed;
     * true afterward so user picks reach the presenter.
     */
    private boolean mOnItemSelectedEnabled;

    private boolean mEditMode;
    private boolean mSignedNumberAllowed;

    /**
     * Settings go into the arguments Bundle so they survive the framework recreating the fragment.
     */
    public static AddEditMeasurementNumericFragment newInstance(boolean editMode, boolean allowSignedNumber) {
        AddEditMeasurementNumericFragment fragment = new AddEditMeasurementNumericFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_EDIT_MODE, editMode);
        arguments.putBoolean(ARG_SIGNED_NUMBER_ALLOWED, allowSignedNumber);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        try {
            // A host that does not implement the contract fails here with a clear message, rather
            // than later in showDatePickerUi.
            mActivity = (AddEditMeasurementsContract.Activity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement AddEditMeasurementsContract.Activity");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onCreateOptionsMenu to be called at all.
        setHasOptionsMenu(true);

        Bundle arguments = getArguments();
        // Both flags must be read here because onCreateView, which runs after onCreate, already
        // needs mSignedNumberAllowed.
        mEditMode = arguments.getBoolean(ARG_EDIT_MODE);
        mSignedNumberAllowed = arguments.getBoolean(ARG_SIGNED_NUMBER_ALLOWED, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_edit_measurement_menu, menu);
        // Delete is shown only when editing an existing reading.
        menu.findItem(R.id.delete).setVisible(mEditMode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                // Null is passed as the second value because there is only one field; the
                // two-field form passes its diastolic text here instead.
                mPresenter.saveReading(mValueEdt.getText().toString(), null, mCal, mNotesLayout.getText());
                return true;

            case R.id.delete:
                // Nothing is deleted until onDeleteReadingsConfirmed calls the presenter's
                // deleteReading.
                DialogFragment dialog = ConfirmationDeleteDialogFragment.newInstance(getString(R.string.msg_sure), getString(R.string.msg_delete_measurement_sure));
                if (dialog != null) {
                    dialog.show(getFragmentManager(), ConfirmationDeleteDialogFragment.class.getSimpleName());
                }
                return true;
        }

        // False lets the host activity handle items this fragment does not know.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_add_edit_measurement_numeric, container, false);

        mValueEdt = (MaterialEditText) contentView.findViewById(R.id.edit_text_reading_value);
        mDateTimeLayout = (TextViewDoubleLayout) contentView.findViewById(R.id.layout_date_time);
        mNotesLayout = (EditTextLayout) contentView.findViewById(R.id.layout_notes);
        mUnitsSpinner = (Spinner) contentView.findViewById(R.id.spinner_units);
        mSaveReadingsWarningTxv = (TextView) contentView.findViewById(R.id.warning);

        // Example: with signed numbers allowed, the type becomes NUMBER | DECIMAL | SIGNED and the
        // keyboard accepts -3.5; without it, only unsigned decimals such as 3.5 can be typed.
        int inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        if (mSignedNumberAllowed) {
            inputType |= InputType.TYPE_NUMBER_FLAG_SIGNED;
        }
        mValueEdt.setInputType(inputType);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The default time is now; showReading replaces it for an existing reading.
        mCal = Calendar.getInstance();
        mDateTimeLayout.setTextLeft(DateHelper.INSTANCE.getRelativeDateFormat(getActivity(), mCal, true, false));
        // Date and time clicks go through the presenter instead of opening pickers directly.
        mDateTimeLayout.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.updateReadingDate();
            }
        });

        mDateTimeLayout.setTextRight(DateHelper.INSTANCE.getTimeFormat(getActivity(), mCal));
        mDateTimeLayout.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.updateReadingTime();
            }
        });

        // Any edit, including the setText in showReading, clears the field's error message.
        mValueEdt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clear the error when the user tries to fix it
                mValueEdt.setError(null);
            }
        });

        // The notes limit comes from resources rather than being fixed in code.
        int maxLength = getResources().getInteger(R.integer.note_max_length);
        mNotesLayout.setMaxLength(maxLength);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Called on every resume; if no presenter has been set, this throws NullPointerException.
        mPresenter.start();
    }

    @Override
    public void setPresenter(AddEditMeasurementsContract.Presenter presenter) {
        // Null is ignored, so an earlier presenter stays in place.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void setMeasurement(Measurement measurement) {
        // Hint and floating label
        String measurementHint = MeasurementsUtils.getTypeLabel(getActivity(), measurement.getType());
        // The hint and floating label use the label for the measurement's type, so one layout
        // serves every single-value type.
        mValueEdt.setHint(measurementHint);
        mValueEdt.setFloatingLabelText(measurementHint);

        // Units (with a trick to not require user selection again when diplsaying the ui)
        mOnItemSelectedEnabled = false;
        // The flag is cleared before the listener is attached, so the spinner's callback for the
        // preselected unit only re-enables forwarding.
        SpinnerTextAdapterAddEditMeasurement spinnerAdapter = new SpinnerTextAdapterAddEditMeasurement(getActivity(),
                measurement.getUnits());
        mUnitsSpinner.setAdapter(spinnerAdapter);
        mUnitsSpinner.setSelection(measurement.getSelectedUnitPos());
        mUnitsSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void showReading(MeasurementReading reading) {
        // String.valueOf on a float keeps a decimal part, so a whole value of 7 is shown as 7.0.
        float value = StringHelper.roundFloatAfterDot(reading.getFirstValue(), 2);
        mValueEdt.setText(String.valueOf(value));
        // mCal now refers to the object returned by getDate, so later picker edits change that
        // object.
        mCal = reading.getDate();
        mDateTimeLayout.setTextRight(DateHelper.INSTANCE.getTimeFormat(getActivity(), mCal));
        mDateTimeLayout.setTextLeft(DateHelper.INSTANCE.getRelativeDateFormat(getActivity(), mCal, true, false));
        mNotesLayout.setText(reading.getNotes());
    }

    @Override
    public void showEmptyValueError(int valueColumn) {
        // Shown regardless of valueColumn.
        mValueEdt.setError(getString(R.string.enter_value));
    }

    @Override
    public void showInvalidValueError(int valueColumn) {
        mValueEdt.setError(getString(R.string.invalid_value));
    }

    @Override
    public void showMeasurementsDetailsUi() {
        // Closes the screen by finishing the host activity.
        getActivity().finish();
    }

    /**
     * Casts to the concrete AddEditMeasurementActivity rather than using mActivity, so any other
     * host class throws ClassCastException here.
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
        // GONE removes the warning from the layout entirely instead of leaving an empty gap.
        int visibility = display ? View.VISIBLE : View.GONE;
        mSaveReadingsWarningTxv.setVisibility(visibility);
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public void onDeleteReadingsConfirmed() {
        // Delete the entry when the user approve
        mPresenter.deleteReading();
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        // Month is zero-based, as Calendar.MONTH expects, so 11 means December. Hour and minute
        // are unchanged.
        mCal.set(Calendar.YEAR, year);
        mCal.set(Calendar.MONTH, month);
        mCal.set(Calendar.DAY_OF_MONTH, day);

        mDateTimeLayout.setTextLeft(DateHelper.INSTANCE.getRelativeDateFormat(getActivity(), mCal, true, false));
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        // Seconds and milliseconds are not reset and keep their earlier values.
        mCal.set(Calendar.HOUR_OF_DAY, hour);
        mCal.set(Calendar.MINUTE, minute);

        mDateTimeLayout.setTextRight(DateHelper.INSTANCE.getTimeFormat(getActivity(), mCal));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first callback after setMeasurement only sets the flag. Later positions are looked
        // up in the adapter, cast to MeasurementUnit and sent to updateSelectedUnit.
        if (mOnItemSelectedEnabled) {
            MeasurementUnit selectedUnit = (MeasurementUnit) parent.getAdapter().getItem(position);
            mPresenter.updateSelectedUnit(selectedUnit);
        } else {
            mOnItemSelectedEnabled = true;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
