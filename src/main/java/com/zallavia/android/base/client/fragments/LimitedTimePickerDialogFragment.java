/*
 * Shows a time picker limited to a window between a start and an end time, and reports the chosen
 * time only if it falls inside that window. newInstance packs the default time, the window bounds
 * and a time-of-day mode into the arguments. onCreateDialog reads them back into fields, builds
 * the dialog, and fills in the title and the hidden error text from the mode. onTimeChanged keeps
 * mHourOfDay and mMinute in step with the picker. The positive-button listener installed in
 * onStart checks them with validationCheck: on success it passes them to the host's DialogListener
 * and dismisses, otherwise it shows the error and stays open.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.IntDef;

import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.HoursHelper;

import java.util.Calendar;

public class LimitedTimePickerDialogFragment extends DialogFragment
        implements TimePicker.OnTimeChangedListener {

    /**
     * Restricts callers to the four mode constants below; the mode chooses both the title and the
     * wording of the out-of-range message.
     */
    @IntDef({ARG_MORNING, ARG_NOON, ARG_EVENING, ARG_BEDTIME})
    public @interface TimeOfDayMode {
    }

    public static final int ARG_MORNING = 0, ARG_NOON = 1, ARG_EVENING = 2, ARG_BEDTIME = 3;

    private static final String ARG_24HR = "ARG_24HR";
    private static final String ARG_HOUR_OF_DAY = "ARG_HOUR_OF_DAY";
    private static final String ARG_MINUTES = "ARG_MINUTES";
    private static final String ARG_START_HOUR_OF_DAY = "ARG_START_HOUR_OF_DAY";
    private static final String ARG_START_MINUTES = "ARG_START_MINUTES";
    private static final String ARG_END_HOUR_OF_DAY = "ARG_END_HOUR_OF_DAY";
    private static final String ARG_END_MINUTES = "ARG_END_MINUTES";
    private static final String ARG_TIME_OF_DAY_MODE = "ARG_TIME_OF_DAY_MODE";

    /**
     * Current picker selection in 24-hour form, seeded from the arguments and then updated by
     * onTimeChanged; this is what validation checks and what is reported on success.
     */
    private int mHourOfDay;
    private int mMinute;
    /**
     * Window bounds kept for validationCheck; the start minute is only needed for the message
     * text, so it stays a local in onCreateDialog.
     */
    private int mStartHourOfDay;
    private int mEndHourOfDay;
    private int mEndMinutes;

    private DialogListener mListener;
    private TextView mErrorMsgTxv;
    private ScrollView mScrollView;

    public LimitedTimePickerDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Hours are in 24-hour form (0-23). Everything goes into the arguments bundle, so the values
     * survive the system recreating the fragment.
     */
    public static LimitedTimePickerDialogFragment newInstance(int defHour24h, int defMin, int startHour24h, int startMin,
                                                              int endHour24h, int endMin,
                                                              @TimeOfDayMode int timeOfDayMode) {
        LimitedTimePickerDialogFragment fragment = new LimitedTimePickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_HOUR_OF_DAY, defHour24h);
        args.putInt(ARG_MINUTES, defMin);
        args.putInt(ARG_START_HOUR_OF_DAY, startHour24h);
        args.putInt(ARG_START_MINUTES, startMin);
        args.putInt(ARG_END_HOUR_OF_DAY, endHour24h);
        args.putInt(ARG_END_MINUTES, endMin);
        args.putInt(ARG_TIME_OF_DAY_MODE, timeOfDayMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        mHourOfDay = args.getInt(ARG_HOUR_OF_DAY);
        mMinute = args.getInt(ARG_MINUTES);
        mStartHourOfDay = args.getInt(ARG_START_HOUR_OF_DAY);
        int startMin = args.getInt(ARG_START_MINUTES);
        mEndHourOfDay = args.getInt(ARG_END_HOUR_OF_DAY);
        mEndMinutes = args.getInt(ARG_END_MINUTES);
        int timeOfDayMode = args.getInt(ARG_TIME_OF_DAY_MODE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.limited_time_picker_dialog, null);
        builder.setView(contentView);

        TimePicker timePicker = (TimePicker) contentView.findViewById(R.id.time_picker);
        // Follows the device's 12/24-hour setting for display only; setCurrentHour still takes the
        // 24-hour value.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
        timePicker.setCurrentHour(mHourOfDay);
        timePicker.setCurrentMinute(mMinute);
        timePicker.setOnTimeChangedListener(this);
        mErrorMsgTxv = (TextView) contentView.findViewById(R.id.text_view_error_msg);
		// The message is built once here and hidden; the positive-button listener from onStart
		// only toggles its visibility.
		mErrorMsgTxv.setText(getErrorText(mStartHourOfDay, startMin, mEndHourOfDay, mEndMinutes, timeOfDayMode));
        mErrorMsgTxv.setVisibility(View.GONE);
        mScrollView = (ScrollView) contentView.findViewById(R.id.scroll_view);

        TextView titleTxv = (TextView) contentView.findViewById(R.id.text_view_title);
        // A mode outside the four constants leaves the layout's own title in place.
        switch (timeOfDayMode) {
            case ARG_MORNING:
                titleTxv.setText(R.string.set_morning_reminder);
                break;
            case ARG_NOON:
                titleTxv.setText(R.string.set_noon_reminder);
                break;
            case ARG_EVENING:
                titleTxv.setText(R.string.set_evening_reminder);
                break;
            case ARG_BEDTIME:
                titleTxv.setText(R.string.set_bedtime_reminder);
                break;
        }

        // Left empty because this builder listener would let every press close the dialog; onStart
        // replaces the button's click listener with one that validates first.
        builder.setPositiveButton(R.string.button_set, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                LimitedTimePickerDialogFragment.this.onNegativeButtonPressed();
            }
        });

        return builder.create();
    }

    /**
     * Formats the start time and the end time minus one minute into the mode's message. For
     * example, start 6:00 and end 11:00 give 6:00 and 10:59 in the device's time format. Only the
     * time of day is formatted, so an end of 0:00 rolls back to 23:59 and still reads 23:59. An
     * unknown mode falls back to the morning message.
     */
    private String getErrorText(int startHour, int startMinutes, int endHour, int endMinutes,
                                @TimeOfDayMode int mode) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, startHour);
        cal.set(Calendar.MINUTE, startMinutes);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        String startTime = DateHelper.INSTANCE.getTimeFormat(getActivity(), cal.getTime());
        // The same Calendar is reused, so both times carry today's date and only the hour and
        // minute change.
        cal.set(Calendar.HOUR_OF_DAY, endHour);
        cal.set(Calendar.MINUTE, endMinutes);
        cal.add(Calendar.MINUTE, -1); // subtract a minute
        String endTime = DateHelper.INSTANCE.getTimeFormat(getActivity(), cal.getTime());
        switch (mode) {
            case ARG_MORNING:
                return getString(R.string.morning_reminder_should_be_between, startTime, endTime);
            case ARG_NOON:
                return getString(R.string.noon_reminder_should_be_between, startTime, endTime);
            case ARG_EVENING:
                return getString(R.string.evening_reminder_should_be_between, startTime, endTime);
            case ARG_BEDTIME:
                return getString(R.string.betime_reminder_should_be_between, startTime, endTime);
        }
        return getString(R.string.morning_reminder_should_be_between, startTime, endTime);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not showing as a dialog, and then no validating
        // listener is installed.
        final AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            // the builder's positive button would dismiss the dialog automatically,
            // so override its click listener to keep the dialog open when validation fails
            Button positiveButton = d.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes only here, after the listener has been told the time.
                    if (validationCheck()) {
                        mErrorMsgTxv.setVisibility(View.GONE);
                        LimitedTimePickerDialogFragment.this.onPositiveButtonPressed();
                        d.dismiss();
                    } else {
                        mErrorMsgTxv.setVisibility(View.VISIBLE);
                        // scroll to bottom so message is visible
                        int pos = 130;
                        fullScrollTo(pos);
                    }
                }
            });
        }
        // Scrolls the content once each time the dialog starts, through the same delayed path as
        // the error case.
        fullScrollTo(33);
    }

    /**
     * Posts the scroll 300 ms later on a Handler bound to the calling thread's Looper, so it runs
     * after pending layout changes such as the error text becoming visible. The argument goes
     * straight to ScrollView.fullScroll as its direction.
     */
    public void fullScrollTo(final int position) {
        // scroll after a short delay
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mScrollView.fullScroll(position);
            }
        }, 300);
    }

    /**
     * The hour must pass HoursHelper.isHourBetweenHours for the window. A time in the end hour is
     * also rejected when its minute is past the end minute: with an end of 11:00, 11:05 fails.
     */
    private boolean validationCheck() {
        return HoursHelper.isHourBetweenHours(mHourOfDay, mStartHourOfDay, mEndHourOfDay) && !(mHourOfDay == mEndHourOfDay && mMinute > mEndMinutes);
    }

    /**
     * Reached only after validation passes; the null check covers a press arriving after onDetach
     * has cleared the listener.
     */
    public void onPositiveButtonPressed() {
        if (mListener != null) {
            mListener.onTimeSet(mHourOfDay, mMinute);
        }
    }

    public void onNegativeButtonPressed() {
    }

    /**
     * Fails fast with a ClassCastException naming the activity if it does not implement
     * DialogListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (DialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement DialogListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Picker callback that keeps the fields current, so validation and onTimeSet see the latest
     * selection rather than the initial default.
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        mHourOfDay = hourOfDay;
        mMinute = minute;
    }

    /**
     * Receives the accepted time with the hour in 24-hour form.
     */
    public interface DialogListener {
        void onTimeSet(int hourOfDay, int minute);
    }

}
