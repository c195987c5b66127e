package com.zallavia.android.base.client.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zallavia.android.base.client.views.DateSwitcherPicker;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Common;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.ui.theme.DynamicTheme;
import com.zallavia.common.ui.theme.ThemeValue;
import com.zallavia.common.ui.theme.ThemeValueRequest;
import com.zallavia.core.policy.MesPolicyManager;
import com.zallavia.model.dataobject.ScheduleItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * a full screen bottom sheet dialog fragment for time picking.
 * By default will open - "On Time" button with the auto-calculated date & time, "Pick Exact Time" button to open the custom time picker and "Cancel" button
 */
@SuppressWarnings("WeakerAccess")
public class TimePickerBsdFragment extends DialogFragment implements View.OnClickListener, DateSwitcherPicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    public static final String TAG = TimePickerBsdFragment.class.getSimpleName();

    //region consts
    public static final String ARG_CALENDAR = "ARG_CALENDAR";
    public static final String ARG_VALIDATION = "ARG_VALIDATION";
    public static final String ARG_MODE = "ARG_MODE";
    public static final String ARG_SOURCE = "ARG_SOURCE";
    public static final String ARG_THEME_CLASS_NAME = "ARG_THEME_CLASS_NAME";

    public static final String SAVED_STATE_IS_TIME_PICKER_SHOWN = "SAVED_STATE_IS_TIME_PICKER_SHOWN";

    public static final int MODE_ALL_OPTIONS = 0; //will show On Time option
    public static final int MODE_OPTIONS_EXCLUDING_ON_TIME = 1; //will not show On Time option
    public static final int MODE_TIME_PICKER = 2; //will open directly the time picker
    public static final int MODE_TIME_PICKER_WITHOUT_DATE = 3; //works like MODE_TIME_PICKER but without the date part
    public static final int MODE_ROOM_DATE_TIME_PICKER = 4; //room date+time picker

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    public static final int BLOCK_NONE = 0; //no validation
    public static final int BLOCK_PAST = 1; //will block past dates/times
    public static final int BLOCK_FUTURE = 2; //will block future dates/times

    @Retention(RetentionPolicy.SOURCE)
    public @interface Validation {}
    //endregion

    private Calendar mCalendar;
    private int mValidation;
    private int mMode;

    //bsd
    private BottomSheetDialog mBsd;
    private View mRootView;
    private Button mButtonOk;
    private Button mButtonCancel;
    private View mFirstView;
    private View mSecondView;

    //time & date pickers
    private DateSwitcherPicker mDateSwitcherPicker;
    private TimePicker mTimePicker;

    private boolean mIsSecondViewShown = false;
    private String mSource;

    //region init
    public static TimePickerBsdFragment newInstance(@Mode int mode, @Validation int validation, long timeInMillis, String source) {
        return newInstance(mode, validation, timeInMillis, source, null);
    }

    public static TimePickerBsdFragment newInstance(@Mode int mode, @Validation int validation, long timeInMillis, String source, String themeClassName) {
        //we need calculate on-time
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        // Only MODE_TIME_PICKER is shifted here; other modes keep the given time, so the "On Time"
        // label shows it unchanged.
        if (mode == MODE_TIME_PICKER)//in time picker mode, auto-increment time/date by 1min
            calendar.add(Calendar.MINUTE, 1);

        TimePickerBsdFragment fragment = new TimePickerBsdFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        args.putInt(ARG_VALIDATION, validation);
        args.putSerializable(ARG_CALENDAR, calendar);
        args.putString(ARG_SOURCE, source);
        args.putString(ARG_THEME_CLASS_NAME, themeClassName);
        fragment.setArguments(args);
        return fragment;
    }
    //endregion

    //region listener

    public interface OnTimePickerInteraction {
        void onDatePicked(Calendar calendar);

        void onTimePickerDismissed();
    }

    public OnTimePickerInteraction listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A listener set directly before attaching takes precedence; otherwise the hosting context
        // must implement the interface or attaching throws.
        if (listener == null) {
            try {
                listener = (OnTimePickerInteraction) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString()
                        + " must implement OnTimePickerInteraction");
            }
        }
    }

    @Override
    public void onDetach() {
        // Cleared on detach so the fragment holds no reference to the old context.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called for every dismissal, including the ones after onDatePicked, so callers receive
        // both callbacks when a time is chosen.
        listener.onTimePickerDismissed();
    }
    //endregion

    //region standard methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The calendar is the Calendar held in the arguments; the edits made here and in the change
        // callbacks are kept in it across a recreation.
        mCalendar = (Calendar) getArguments().getSerializable(ARG_CALENDAR);
        mValidation = getArguments().getInt(ARG_VALIDATION);
        mMode = getArguments().getInt(ARG_MODE);
        mSource = getArguments().getString(ARG_SOURCE);
        // Truncating to the minute keeps the stored time aligned with the picker, which has no
        // seconds, and with the minute-level checks in isValid.
        DateHelper.INSTANCE.zeroSecAndMs(mCalendar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dimension of 0 means full width; any other value fixes the sheet's width while height
        // always fills the parent.
        int dialogWidth = (int) getResources().getDimension(R.dimen.bottom_sheet_dialog_width);
        Window window = mBsd.getWindow();
        if (window != null)
            window.setLayout(dialogWidth == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mBsd = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);

        String themeClassName = getArguments().getString(ARG_THEME_CLASS_NAME);
        DynamicTheme theme = DynamicTheme.Companion.getByName(themeClassName);

        LayoutInflater baseInflater = LayoutInflater.from(getActivity());
        // Without a theme the activity's inflater is used unchanged; with one, the theme chooses a
        // dark or light inflater, with ForceLightTheme as the light style.
        LayoutInflater inflater = theme != null ? theme.getDarkOrLightInflater(baseInflater, R.style.ForceLightTheme) : baseInflater;

        mRootView = inflater.inflate(R.layout.time_picker_bsd_layout, null);
        mBsd.setContentView(mRootView);

        mFirstView = mRootView.findViewById(R.id.linear_layout_on_time);
        mSecondView = mRootView.findViewById(R.id.linear_layout_select_time);

        mDateSwitcherPicker = (DateSwitcherPicker) mRootView.findViewById(R.id.dateSwitcherLayout);

        TextView buttonPickExactTime = (TextView) mRootView.findViewById(R.id.button_pick_exact_time);
        TextView buttonOnTime = (TextView) mRootView.findViewById(R.id.button_on_time);
        TextView buttonNow = (TextView) mRootView.findViewById(R.id.button_now);
        mButtonCancel = (Button) mRootView.findViewById(R.id.button_cancel);
        mButtonOk = (Button) mRootView.findViewById(R.id.button_ok);
        mTimePicker = (TimePicker) mRootView.findViewById(R.id.timePicker);
        // Follows the device's 12/24-hour setting.
        mTimePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));

        String nowButtonText = getString(R.string.button_now) + " (%1$s)";
        // The time in the "Now" label is fixed when the dialog is built, while tapping the button
        // returns the time at the moment of the tap.
        buttonNow.setText(String.format(nowButtonText, DateHelper.INSTANCE.getTimeFormat(getActivity(), new Date())));

        //set click listener
        buttonPickExactTime.setOnClickListener(this);
        buttonOnTime.setOnClickListener(this);
        buttonNow.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);
        mButtonOk.setOnClickListener(this);
        mTimePicker.setOnTimeChangedListener(this);

        //init buttons accordingly to given mode
        switch (mMode) {
            case MODE_ALL_OPTIONS:
                //show "On Time" button
                String onTimeButtonText = getString(R.string.button_ontime) + " (%1$s)";
                buttonOnTime.setText (String.format(onTimeButtonText, DateHelper.INSTANCE.getTimeFormat(getActivity(), mCalendar.getTime())));
                break;
            case MODE_OPTIONS_EXCLUDING_ON_TIME:
                //hide "On Time" button
                buttonOnTime.setVisibility(View.GONE);
                break;
            case MODE_TIME_PICKER:
                setUpTimePickerMode(savedInstanceState);
                break;
            case MODE_TIME_PICKER_WITHOUT_DATE:
                setUpTimePickerMode(savedInstanceState);
                mDateSwitcherPicker.setVisibility(View.GONE); //hide date picker
                break;
            case MODE_ROOM_DATE_TIME_PICKER:
                // Falls through into default, which only breaks, so no further setup follows.
                setUpRoomDateTimePickerMode(theme);
            default:
                break;
        }

        // Runs after the mode switch so the date picker sees the minute increments applied by
        // setUpTimePickerMode.
        mDateSwitcherPicker.initData(mCalendar, mValidation, this);

        //init time picker
        initTimePicker();

        // Only restores the time-picker screen; the height animation from switchView is not
        // replayed on recreation.
        if (savedInstanceState != null) {
            mIsSecondViewShown = savedInstanceState.getBoolean(SAVED_STATE_IS_TIME_PICKER_SHOWN);

            if (mIsSecondViewShown) {
                mFirstView.setVisibility(View.GONE);
                mSecondView.setVisibility(View.VISIBLE);
            }
        }

        return mBsd;
    }

    private void setUpTimePickerMode(Bundle savedInstanceState) {
        // This adds one more minute on top of the minute newInstance already added for
        // MODE_TIME_PICKER, so in that mode a start of 09:00 shows 09:02;
        // MODE_TIME_PICKER_WITHOUT_DATE gets only this single minute. The arguments' Calendar is
        // the same object after a recreation, so the minute is added on the first creation only.
        if (savedInstanceState == null) {
            mCalendar.add(Calendar.MINUTE, 1); //increment time with 1min
        }

        //show "Pick Exact Time" layout instead if "On Time, Select exact time, Now"
        mFirstView.setVisibility(View.GONE);
        mSecondView.setVisibility(View.VISIBLE);
        ((TextView) mRootView.findViewById(R.id.time_picker_bsd_time_picker_title_txv)).setText(R.string.label_reschedule_for);
    }

    private void setUpRoomDateTimePickerMode(DynamicTheme theme) {
        //show time picker
        mFirstView.setVisibility(View.GONE);
        mSecondView.setVisibility(View.VISIBLE);

        //hide label
        TextView labelTxv = ((TextView) mRootView.findViewById(R.id.time_picker_bsd_time_picker_title_txv));
        labelTxv.setVisibility(View.GONE);

        // Without a theme the buttons, text and background keep their default styling.
        if (theme == null)
            return;

        // Set primary color for Ok button
        ThemeValue primaryColorTheme = theme.getValue(new ThemeValueRequest("primary_color", null, null, null));
        primaryColorTheme.setToView(mButtonOk);
        // Set primary color for cancel button
        primaryColorTheme.setToView(mButtonCancel);

        // set primary text color for date switcher picker
        ThemeValue.ColorValue primaryTextTheme = (ThemeValue.ColorValue) theme.getValue(new ThemeValueRequest("primary_text_color", null, null, null));
        // A null result leaves the date switcher at its default text colour.
        Integer color = primaryTextTheme.tryGetIntValue(mRootView);
        if (color != null) {
            mDateSwitcherPicker.setTextColor(color);
        }

        // Set background for bottom sheet
        ThemeValue bgTheme = theme.getValue(new ThemeValueRequest("inner_background_color", null, null, null));
        bgTheme.setToView(mRootView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(SAVED_STATE_IS_TIME_PICKER_SHOWN, mIsSecondViewShown);
        super.onSaveInstanceState(outState);
    }

    //region helper private methods
    private void initTimePicker() {
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTimePicker.setHour(hour);
            mTimePicker.setMinute(minute);
        } else {
            mTimePicker.setCurrentHour(hour);
            mTimePicker.setCurrentMinute(minute);
        }
    }

    private void switchView(final View rootView, final View firstView, final View secondView) {

        //calculate view's heights
        secondView.measure(0, 0);
        // Uses the laid-out height of the first view, so it must already be on screen when this
        // runs.
        int firstHeight = firstView.getHeight();
        int secondHeight = secondView.getMeasuredHeight();

        // The root view's height is animated from the first view's height to the second's while
        // the two cross-fade, so the sheet resizes smoothly.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(firstHeight, secondHeight);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //calculate percentage
                float fraction = animation.getAnimatedFraction();

                //set visibility
                firstView.setAlpha(1 - fraction);
                secondView.setAlpha(fraction);

                //set height
                int newHeight = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                layoutParams.height = newHeight;
                rootView.requestLayout();
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The second view becomes visible only as the animation starts, at alpha 0, so it
                // never flashes at full opacity.
                secondView.setAlpha(0f); //start with alpha:0
                secondView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // The first view is removed from layout only once the fade completes.
                firstView.setVisibility(View.GONE);
            }
        });

        valueAnimator.start();

        // Set immediately, not on animation end, so a state save during the animation still
        // restores the time-picker screen.
        mIsSecondViewShown = true;
    }

    /**
     * Returns true for BLOCK_NONE and for any validation value not handled here, so an unknown
     * value never blocks the OK button.
     */
    private boolean isValid(){
        //means no need to validate
        if (mValidation == BLOCK_NONE)
            return true;

        // Seconds and milliseconds are zeroed so both sides compare at whole-minute precision, the
        // same way mCalendar was truncated in onCreate.
        Calendar currentCal = DateHelper.INSTANCE.zeroSecAndMs(Calendar.getInstance());
        if (mValidation == BLOCK_FUTURE) {
            //will block future dates/times
            return !currentCal.before(mCalendar);
        } else if (mValidation == BLOCK_PAST) {
            //will block past dates/times

            //in debug we checkout validation only against currentCal calendar!
            if (Common.isDebug()) {
                // Debug builds skip the two-minute margin, so any time from the current minute on
                // is accepted.
                return !mCalendar.before(currentCal);
            }else{
                // Outside debug builds the earliest accepted time is two minutes after the current
                // minute, matching the error message shown from onClick; at 10:00:30 the cutoff
                // becomes 10:02, so 10:01 is rejected and 10:02 passes.
                currentCal.add(Calendar.MINUTE, 2);
            }
            return !mCalendar.before(currentCal);
        }
        return true;
    }
    //endregion

    //endregion

    //region onClick
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_on_time:
                if (mSource != null) {
                    EventsHelper.sendTimePickerBottomSheetEvent("on time", mSource);
                }

                // "On Time" returns mCalendar without isValid being applied.
                listener.onDatePicked(mCalendar);
                dismiss();
                break;
            case R.id.button_now:
                if (mSource != null) {
                    EventsHelper.sendTimePickerBottomSheetEvent("now", mSource);
                }

                // "Now" returns a fresh calendar including seconds and milliseconds, and it skips
                // isValid.
                listener.onDatePicked(Calendar.getInstance());
                dismiss();
                break;
            case R.id.button_pick_exact_time:
                if (mSource != null) {
                    EventsHelper.sendTimePickerBottomSheetEvent("pick exact time", mSource);
                }

                //animate views
                switchView(mRootView, mFirstView, mSecondView);
                break;
            case R.id.button_cancel:
                if (mSource != null) {
                    EventsHelper.sendTimePickerBottomSheetEvent("cancel", mSource);
                }

                dismiss();
                break;
            case R.id.button_ok:
                if (isValid()){
                    listener.onDatePicked(mCalendar);
                    dismiss();
                }else{
                    // Any failed check other than BLOCK_FUTURE can only come from BLOCK_PAST,
                    // which shows the two-minute message.
                    int errorMessage = (mValidation == BLOCK_FUTURE) ? R.string.error_message_set_past : R.string.error_message_set_2_minutes_later;
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    //endregion

    //region on date/time changed
    @Override
    public void onDateChanged(Calendar newDate) {
        //updates current calendar date with user's selected date
        mCalendar.set(Calendar.DAY_OF_MONTH, newDate.get(Calendar.DAY_OF_MONTH));
        mCalendar.set(Calendar.MONTH, newDate.get(Calendar.MONTH));
        mCalendar.set(Calendar.YEAR, newDate.get(Calendar.YEAR));
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        //updates current calendar time with user's selected time
        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mCalendar.set(Calendar.MINUTE, minute);
    }
    //endregion

    public static boolean shouldHideDateSection(List<ScheduleItem> itemList) {
        // If at least one of the items may be rescheduled by time only, hide the date section
        for (ScheduleItem scheduleItem : itemList) {
            Boolean rescheduleOnlyTime = MesPolicyManager.INSTANCE.isRescheduleOnlyTime(scheduleItem.getGroup());
            if (rescheduleOnlyTime != null && rescheduleOnlyTime)
                return true;
        }

        return false;
    }
}
