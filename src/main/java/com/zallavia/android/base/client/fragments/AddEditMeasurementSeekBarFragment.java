/*
 * Lets the user enter or edit a whole-number reading with a seek bar, alongside a date and time
 * row and a notes field. The presenter drives it through the contract View methods: setMeasurement
 * only sets the unit label, showReading loads an existing reading, and save sends the bar's
 * progress as the only value. mCal holds the date and time being edited; it starts at the current
 * moment, is replaced by showReading and is changed in place by onDateSet and onTimeSet. Delete
 * opens a confirmation dialog from this fragment, and the presenter's deleteReading runs from
 * onDeleteReadingsConfirmed.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zallavia.android.base.activities.AddEditMeasurementActivity;
import com.zallavia.android.base.client.views.EditTextLayout;
import com.zallavia.android.base.client.views.TextViewDoubleLayout;
import com.zallavia.android.base.contracts.AddEditMeasurementsContract;
import com.zallavia.android.base.utils.MeasurementsUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.measurements.Measurement;

import java.util.Calendar;

public class AddEditMeasurementSeekBarFragment extends Fragment implements AddEditMeasurementsContract.View {

    /**
     * Argument key for the flag that controls whether the delete menu item is shown; onCreate
     * reads it once.
     */
    private final static String ARG_EDIT_MODE = "ARG_EDIT_MODE";

    /**
     * Host activity, assigned in onAttach and used to open the date picker.
     */
    private AddEditMeasurementsContract.Activity mActivity;
    private AddEditMeasurementsContract.Presenter mPresenter;

    private SeekBar mSeekBar;
    private TextView mSeekBarCurrentValueTxv;
    private TextView mSeekBarUnitTxv;
    private TextViewDoubleLayout mDateTimeLayout;
    private EditTextLayout mNotesLayout;
    private TextView mSaveReadingsWarningTxv;

    /**
     * Date and time of the reading being edited, shown in mDateTimeLayout and passed to
     * saveReading.
     */
    private Calendar mCal;

    private boolean mEditMode;

    /**
     * Builds the fragment through arguments so onCreate can read the edit flag with getArguments.
     */
    public static AddEditMeasurementSeekBarFragment newInstance(boolean editMode) {
        AddEditMeasurementSeekBarFragment fragment = new AddEditMeasurementSeekBarFragment();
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
                // The progress is sent as text with no second value, so a bar at 42 saves as "42"
                // and null.
                mPresenter.saveReading(String.valueOf(mSeekBar.getProgress()), null, mCal, mNotesLayout.getText());
                return true;
            case R.id.delete:
                // The dialog is only shown when newInstance returns one; it is tagged with the
                // dialog class's simple name in the fragment manager.
                DialogFragment fragmentDel = ConfirmationDeleteDialogFragment.newInstance(getString(R.string.msg_sure), getString(R.string.msg_delete_measurement_sure));
                if (fragmentDel != null) {
                    fragmentDel.show(getFragmentManager(), ConfirmationDeleteDialogFragment.class.getSimpleName());
                }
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
        View view = inflater.inflate(R.layout.fragment_add_edit_measurement_seekbar, container, false);
        mSeekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        mSeekBarCurrentValueTxv = (TextView) view.findViewById(R.id.text_view_current_value);
        mSeekBarUnitTxv = (TextView) view.findViewById(R.id.text_view_unit);
        mDateTimeLayout = (TextViewDoubleLayout) view.findViewById(R.id.layout_date_time);
        mNotesLayout = (EditTextLayout) view.findViewById(R.id.layout_notes);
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

        // Shows the bar's starting progress before any change event arrives.
        mSeekBarCurrentValueTxv.setText(String.valueOf(mSeekBar.getProgress()));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the number beside the bar in step with every change, whether made by the
                // user or in code.
                mSeekBarCurrentValueTxv.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // nothing
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // nothing
            }
        });


        int maxLength = getResources().getInteger(R.integer.note_max_length);
        // Caps the notes length with the note_max_length resource.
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
        // Only the unit label comes from the measurement; the bar's range stays as the layout sets
        // it.
        String label = MeasurementsUtils.getTypeLabel(getActivity(), measurement.getType());
        mSeekBarUnitTxv.setText(label);
    }

    @Override
    public void showReading(MeasurementReading reading) {
        // The cast truncates toward zero, so a stored 7.9 shows as 7, and SeekBar clamps the value
        // to its range.
        mSeekBar.setProgress((int) reading.getFirstValue());
        // Reads the progress back so the text shows the clamped value, even when setProgress fires
        // no change because the value is unchanged.
        mSeekBarCurrentValueTxv.setText(String.valueOf(mSeekBar.getProgress()));

        // From here on, date and time edits change the reading's Calendar rather than the default
        // one.
        mCal = reading.getDate();
        mDateTimeLayout.setTextRight(DateHelper.INSTANCE.getTimeFormat(getActivity(), mCal));
        mDateTimeLayout.setTextLeft(DateHelper.INSTANCE.getRelativeDateFormat(getActivity(), mCal, true, false));

        mNotesLayout.setText(reading.getNotes());
    }

    @Override
    public void showEmptyValueError(int valueColumn) {

    }

    @Override
    public void showInvalidValueError(int valueColumn) {

    }

    @Override
    public void showMeasurementsDetailsUi() {
        getActivity().finish();
    }

    /**
     * Reaches the picker by casting the host to AddEditMeasurementActivity instead of using
     * mActivity, so only that host class works here.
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
    public void onTimeSet(int hour, int minute) {
        // Seconds and milliseconds stay as they were in mCal.
        mCal.set(Calendar.HOUR_OF_DAY, hour);
        mCal.set(Calendar.MINUTE, minute);
        mDateTimeLayout.setTextRight(DateHelper.INSTANCE.getTimeFormat(getActivity(), mCal));
    }

    @Override
    public void onDateSet(int year, int month, int dayOfMonth) {
        // Calendar months start at zero, so month 0 is January; the hour and minute already in
        // mCal are kept.
        mCal.set(year, month, dayOfMonth);
        mDateTimeLayout.setTextLeft(DateHelper.INSTANCE.getRelativeDateFormat(getActivity(), mCal, true, false));
    }
}
