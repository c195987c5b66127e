/*
 * Shows one pain reading as a seek bar value, with its date, time and notes, and acts as the view
 * half of the add/edit measurement contract. The presenter fills the screen through setMeasurement
 * and showReading, while user edits collect in the seek bar, mCal and the notes field until the
 * save menu item hands them to saveReading. Date and time taps only notify the presenter; pickers
 * open through showDatePickerUi or showTimePickerUi, and the chosen values come back through
 * onDateSet and onTimeSet, which change mCal in place. setPresenter must run before onResume and
 * before any click, because those paths dereference mPresenter without a check.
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

/**
 * Add/Edit measurement fragment which allows the user to add, edit or delete
 * his/her pain readings using a seek bar.
 * <p>
 * A delete action shows a confirmation dialog; once the confirmation is given the
 * presenter deletes the reading.
 */
public class AddEditMeasurementSeekBarPainFragment extends Fragment implements
        AddEditMeasurementsContract.View{

    /**
     * Key under which newInstance stores the edit flag and onCreate reads it back.
     */
    private static final String ARG_EDIT_MODE = "ARG_EDIT_MODE";

    // ----------------------------
    // Layout's views - Start
    // ----------------------------

    private SeekBar mSeekBar;
    /**
     * Text copy of the seek bar progress, kept in step by the change listener and by showReading.
     */
    private TextView mSeekBarCurrentValueTxv;
    private TextView mSeekBarUnitTxv;
    private TextViewDoubleLayout mDateTimeLayout;
    private EditTextLayout mNotesLayout;
    /**
     * Visibility is driven by the presenter through showSaveReadingsWarning.
     */
    private TextView mSaveReadingsWarningTxv;

    // ----------------------------
    // Layout's views - Finish
    // ----------------------------

    // ----------------------------
    // Member variables - Start
    // ----------------------------

    private boolean mEditMode;

    /**
     * Date and time of the reading. It starts as the current moment in onViewCreated, is replaced
     * by the reading's date in showReading, is changed field by field in onDateSet and onTimeSet,
     * and is what saveReading and the pickers receive.
     */
    private Calendar mCal;

    /**
     * Host activity as cast in onAttach; the date picker is opened through it.
     */
    private AddEditMeasurementsContract.Activity mActivity;

    /**
     * Stays null until setPresenter receives a non-null presenter.
     */
    private AddEditMeasurementsContract.Presenter mPresenter;

    // ----------------------------
    // Member variables - Finish
    // ----------------------------

    public static AddEditMeasurementSeekBarPainFragment newInstance(boolean editMode) {
        // Edit mode travels in the arguments bundle so it is restored with the fragment when the
        // system recreates it.
        AddEditMeasurementSeekBarPainFragment fragment
                = new AddEditMeasurementSeekBarPainFragment();
        // Supply edit mode as an argument.
        Bundle args = new Bundle();
        args.putBoolean(ARG_EDIT_MODE, editMode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // A host that does not implement the contract fails here at attach time, with a message
        // naming the activity, instead of failing later on first use.
        try {
            mActivity = (AddEditMeasurementsContract.Activity) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AddEditMeasurementsContract.Activity");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the system never invokes onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        // getArguments() is only filled when the fragment is built through newInstance.
        mEditMode = getArguments().getBoolean(ARG_EDIT_MODE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_edit_measurement_menu, menu);

        // The delete menu button should be hidden only in case that this page works in add mode.
        menu.findItem(R.id.delete).setVisible(mEditMode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save: {
                // Progress is sent as its decimal string, so 7 becomes "7"; the second value
                // argument is always null on this screen.
                mPresenter.saveReading(String.valueOf(mSeekBar.getProgress()),
                        null, mCal, mNotesLayout.getText());
                return true;
            }

            case R.id.delete: {
                // Delete does not remove anything directly; the reading is deleted only later,
                // when onDeleteReadingsConfirmed calls the presenter.
                final DialogFragment fragment = ConfirmationDeleteDialogFragment.newInstance(
                        getString(R.string.msg_sure),
                        getString(R.string.msg_delete_measurement_sure));

                if (null != fragment) {
                    fragment.show(getFragmentManager(), ConfirmationDeleteDialogFragment.class.getSimpleName());
                }

                return true;
            }
        }

        // Returning false lets other handlers, such as the activity, process items this fragment
        // does not own.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View root = inflater.inflate(R.layout.fragment_add_edit_measurement_seekbar_pain,
                container,
                false);

        // These references are valid only once onCreateView has run, so every view call in the
        // contract methods depends on it having run first.
        mSeekBar = (SeekBar) root.findViewById(R.id.seek_bar);
        mSeekBarCurrentValueTxv = (TextView) root.findViewById(R.id.text_view_current_value);
        mSeekBarUnitTxv = (TextView) root.findViewById(R.id.text_view_unit);
        mDateTimeLayout = (TextViewDoubleLayout) root.findViewById(R.id.layout_date_time);
        mNotesLayout = (EditTextLayout) root.findViewById(R.id.layout_notes);
        mSaveReadingsWarningTxv = (TextView) root.findViewById(R.id.warning);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init current date and time.
        mCal = Calendar.getInstance();

        // The time goes on the right and the date on the left. Each label's click only notifies
        // the presenter, and the picker opens later through the show*PickerUi methods.
        mDateTimeLayout.setTextRight(DateHelper.INSTANCE.getTimeFormat(getActivity(),mCal));
        mDateTimeLayout.getLeftTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {mPresenter.updateReadingDate();

            }
        });

        mDateTimeLayout.setTextLeft(DateHelper.INSTANCE.getRelativeDateFormat(getActivity(),mCal, true, false));
        mDateTimeLayout.getRightTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.updateReadingTime();
            }
        });

        // Init seek bar's current value.
        mSeekBarCurrentValueTxv.setText(String.valueOf(mSeekBar.getProgress()));

        // fromUser is ignored, so the label follows both drags and programmatic setProgress calls.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress,
                                          final boolean fromUser) {
                mSeekBarCurrentValueTxv.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });

        // The notes length cap comes from an integer resource rather than being hard-coded.
        final int maxLength = getResources().getInteger(R.integer.note_max_length);
        mNotesLayout.setMaxLength(maxLength);
    }

    @Override
    public void onResume() {
        super.onResume();

        // start() runs on every resume, not just the first, so returning to the screen has the
        // presenter fill it again.
        mPresenter.start();
    }

    // ----------------------------
    // View contract api - Start
    // ----------------------------

    @Override
    public void setPresenter(final AddEditMeasurementsContract.Presenter presenter) {
        // A null argument is ignored and any earlier presenter stays in place.
        if (null != presenter){
            mPresenter = presenter;
        }
    }

    @Override
    public void setMeasurement(final Measurement measurement) {
        // Init current measurement unit.
        final String unitStr = MeasurementsUtils.getTypeLabel(getActivity(), measurement.getType());
        // The unit label is derived from the measurement type, not from the reading.
        mSeekBarUnitTxv.setText(unitStr);
    }

    @Override
    public void showReading(final MeasurementReading reading) {
        // Init current value in seek bar.
        mSeekBar.setProgress((int) reading.getFirstValue());
        // SeekBar.setProgress clamps to the bar's range and the (int) cast truncates, so a first
        // value of 6.8 shows as 6; reading getProgress back makes the label show the clamped
        // value.
        mSeekBarCurrentValueTxv.setText(String.valueOf(mSeekBar.getProgress()));

        // Set the chosen date and time.
        mCal = reading.getDate();
        // Both labels are refreshed because mCal was just replaced.
        mDateTimeLayout.setTextRight(DateHelper.INSTANCE.getTimeFormat(getActivity(),mCal));
        mDateTimeLayout.setTextLeft(DateHelper.INSTANCE.getRelativeDateFormat(getActivity(),mCal, true,false));

        // Display the reading's notes.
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
        // Finishing the host activity closes the whole add/edit screen.
        getActivity().finish();
    }

    /**
     * Unlike the date picker, the time picker is reached by casting getActivity() to
     * AddEditMeasurementActivity.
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
        // GONE also removes the warning's space from the layout, whereas INVISIBLE would keep it.
        mSaveReadingsWarningTxv.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is added to an activity, so callers can tell whether view
        // calls will reach a live screen.
        return isAdded();
    }

    @Override
    public void onDeleteReadingsConfirmed() {
        mPresenter.deleteReading();
    }

    @Override
    public void onDateSet(final int year, final int monthOfYear, final int dayOfMonth) {
        // Only the date fields change and the time of day is kept. monthOfYear uses Calendar's
        // zero-based months, so 0 means January. Only the date label needs refreshing.
        mCal.set(Calendar.YEAR, year);
        mCal.set(Calendar.MONTH, monthOfYear);
        mCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        mDateTimeLayout.setTextLeft(DateHelper.INSTANCE.getRelativeDateFormat(getActivity(),mCal, true, false));
    }

    @Override
    public void onTimeSet(final int hour, final int minute) {
        // Seconds and milliseconds are left as they were; only the time label is refreshed.
        mCal.set(Calendar.HOUR_OF_DAY, hour);
        mCal.set(Calendar.MINUTE, minute);

        mDateTimeLayout.setTextRight(DateHelper.INSTANCE.getTimeFormat(getActivity(),mCal));
    }

    // ----------------------------
    // View contract api - Finish
    // ----------------------------
}
