/*
 * Shows a bottom sheet where the user picks a time for an action. A first view offers "pick exact
 * time", "on time" (the given calendar) and "now" (the current time). A second view holds a
 * TimePicker, an optional date switcher, and OK and Cancel buttons. newInstance packs the mode,
 * validation, calendar, a Serializable action listener, a source string and the date-change
 * permission into the arguments, and onCreate reads them into fields. mCalendar is the shared
 * state: the date switcher and the time picker write into it, OK checks it against the current
 * time plus two minutes, and doAction runs the action listener, then the optional interaction
 * listener, then dismisses.
 */
package com.zallavia.android.base.client.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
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

import androidx.annotation.IntDef;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zallavia.android.base.client.views.OldDateSwitcherPicker;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.DateHelper;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Date;

@Deprecated
public class OldTimePickerBsdFragment extends DialogFragment implements View.OnClickListener, OldDateSwitcherPicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    public static final String TAG = OldTimePickerBsdFragment.class.getSimpleName();
    /**
     * These keys are written by newInstance and read back in onCreate;
     * SAVED_STATE_IS_TIME_PICKER_SHOWN is used only in the saved instance state.
     */
    public static final String ARG_ACTION_LISTENER = "ARG_ACTION_LISTENER";
    public static final String ARG_CALENDAR = "ARG_CALENDAR";
    public static final String ARG_SOURCE = "ARG_SOURCE";
    public static final String ARG_VALIDATION = "ARG_VALIDATION";
    public static final String ARG_MODE = "ARG_MODE";
    public static final String ARG_DATE_CHANGE_PERMISSION = "ARG_DATE_CHANGE_PERMISSION";
    public static final String SAVED_STATE_IS_TIME_PICKER_SHOWN = "SAVED_STATE_IS_TIME_PICKER_SHOWN";


    // Mode
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_ALL_OPTIONS, MODE_OPTIONS_EXCLUDING_ON_TIME, MODE_TIME_PICKER})
    public @interface Mode {}
    /**
     * MODE_ALL_OPTIONS labels the on-time button with the calendar's time.
     * MODE_OPTIONS_EXCLUDING_ON_TIME hides that button. MODE_TIME_PICKER skips the first view and
     * opens directly on the picker.
     */
    public static final int MODE_ALL_OPTIONS = 0;
    public static final int MODE_OPTIONS_EXCLUDING_ON_TIME = 1;
    public static final int MODE_TIME_PICKER = 2;

    // Validation
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BLOCK_NONE, BLOCK_PAST, BLOCK_FUTURE})
    public @interface Validation {}
    /**
     * Read only by isValid, which compares the picked time with the current time plus two minutes.
     */
    public static final int BLOCK_NONE = 0;
    public static final int BLOCK_PAST = 1;
    public static final int BLOCK_FUTURE = 2;

    public enum DateChangePermission {
        ALLOWED, FORBIDDEN
    }

    /**
     * Kept so that onStart can size the sheet's window.
     */
    private BottomSheetDialog mBsd;

    private int mMode;
    private int mValidation;
    private OnTimePickerAction mPickerActionListener;
    private OnTimePickerInteraction mPickerInteractionListener;
    private Calendar mCalendar;
    private View mRootView, mFirstView, mSecondView;
    private String mSource;
    private TimePicker mTimePicker;
    private OldDateSwitcherPicker mOldDateSwitcherPicker;
    /**
     * Set by switchView, saved in onSaveInstanceState and read back in onCreateDialog, so the
     * picker view is still showing after recreation.
     */
    private boolean mIsSecondViewShown = false;

    private DateChangePermission mDateChangePermission;

    public interface OnTimePickerAction extends Serializable {
        void start(Calendar calendar, Context context, String buttonType);
    }

    public interface OnTimePickerInteraction {
        void onPostTimeSet(OnTimePickerAction action, Calendar calendar);
    }

    public OldTimePickerBsdFragment() {
    }

    /**
     * @param mode              relevancy mode for options to show to the user
     * @param validation        validation mode
     * @param calendar          calendar object
     * @param actionListener    should be instance or static. anonymous classes cannot
     *                          be passed this way, because their parent activity is leaked.
     * @param source            string that that represents the name of sender of user interaction
     */
    public static DialogFragment newInstance
            (@Mode int mode, @Validation int validation, Calendar calendar, OnTimePickerAction
                    actionListener, OnTimePickerInteraction pickerInteractionListener, String source,
             DateChangePermission dateChangePermission) {
        // A copy is stored in this mode, so the caller's own Calendar is not changed when
        // onCreateDialog adds two minutes.
        if (mode == MODE_TIME_PICKER) {
            calendar = (Calendar) calendar.clone();
        }
        OldTimePickerBsdFragment fragment = new OldTimePickerBsdFragment();
        // This listener lives in a field, not in the Bundle, so a fragment recreated by the system
        // starts without it; setPickerInteractionListener can set it again.
        fragment.mPickerInteractionListener = pickerInteractionListener;
        Bundle args = new Bundle();
        args.putSerializable(ARG_ACTION_LISTENER, actionListener);
        args.putInt(ARG_MODE, mode);
        args.putInt(ARG_VALIDATION, validation);
        args.putSerializable(ARG_CALENDAR, calendar);
        args.putString(ARG_SOURCE, source);
        args.putSerializable(ARG_DATE_CHANGE_PERMISSION, dateChangePermission);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null state means a fresh pick, so the event is not sent again when the fragment is
        // recreated.
        if (savedInstanceState == null) { // start of a new pick
            EventsHelper.sendFbAndAfPillActionEvent(getActivity());
        }
        mCalendar = (Calendar) getArguments().getSerializable(ARG_CALENDAR);
        mValidation = getArguments().getInt(ARG_VALIDATION);
        mMode = getArguments().getInt(ARG_MODE);
        mPickerActionListener = (OnTimePickerAction) getArguments().getSerializable(ARG_ACTION_LISTENER);
        mSource = getArguments().getString(ARG_SOURCE);
        mDateChangePermission = (DateChangePermission) getArguments().getSerializable(ARG_DATE_CHANGE_PERMISSION);
        // DateHelper.zeroSecAndMs is applied here and to the comparison time in isValid, so both
        // sides of that comparison go through the same step.
        DateHelper.INSTANCE.zeroSecAndMs(mCalendar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Records which view is showing so that onCreateDialog can restore it.
        outState.putBoolean(SAVED_STATE_IS_TIME_PICKER_SHOWN, mIsSecondViewShown);

        super.onSaveInstanceState(outState);
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mBsd = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
        mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.old_time_picker_bsd_layout, null);

        mBsd.setContentView(mRootView);

        mFirstView = mRootView.findViewById(R.id.linear_layout_on_time);
        mSecondView = mRootView.findViewById(R.id.linear_layout_select_time);
        mOldDateSwitcherPicker = (OldDateSwitcherPicker) mRootView.findViewById(R.id.dateSwitcherLayout);

        TextView buttonPickExactTime = (TextView) mRootView.findViewById(R.id.button_pick_exact_time);
        TextView buttonOnTime = (TextView) mRootView.findViewById(R.id.button_on_time);
        TextView buttonNow = (TextView) mRootView.findViewById(R.id.button_now);
        Button buttonCancel = (Button) mRootView.findViewById(R.id.button_cancel);
        Button buttonOk = (Button) mRootView.findViewById(R.id.button_ok);

        mTimePicker = (TimePicker) mRootView.findViewById(R.id.timePicker);
        mTimePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));

        // The label shows the time at creation, but a click on "now" takes a fresh
        // Calendar.getInstance(), so the value used can be later than the one shown.
        String buttonNowLabel = getString(R.string.button_now) + " (%1$s)";
        buttonNow.setText(String.format(buttonNowLabel, DateHelper.INSTANCE.getTimeFormat(getActivity(), new Date())));

        int appColor = StyleHelper.getAppPrimaryColor(getActivity());
        buttonCancel.setTextColor(appColor);
        buttonOk.setTextColor(appColor);

        buttonPickExactTime.setOnClickListener(this);
        buttonOnTime.setOnClickListener(this);
        buttonNow.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        buttonOk.setOnClickListener(this);
        mTimePicker.setOnTimeChangedListener(this);

        // The MODE_TIME_PICKER two minutes, the earliest time BLOCK_PAST accepts, are added once,
        // before the pickers are set, so the picker shows the same time that OK uses.
        if (mMode == MODE_TIME_PICKER && savedInstanceState == null) {
            mCalendar.add(Calendar.MINUTE, 2);
        }

        // The switcher is shown only for ALLOWED; FORBIDDEN and a null permission both hide it,
        // and the date then cannot be changed.
        if (mDateChangePermission == DateChangePermission.ALLOWED) {
            mOldDateSwitcherPicker.setVisibility(View.VISIBLE);
            mOldDateSwitcherPicker.initData(mCalendar, mValidation, this);
        } else {
            mOldDateSwitcherPicker.setVisibility(View.GONE);
        }

        // Runs after the optional two-minute shift, so the picker starts on the adjusted time.
        initTimePicker();

        switch (mMode) {
            case MODE_ALL_OPTIONS: {
                buttonOnTime.setText(String.format(getString(R.string.button_ontime) + " (%1$s)", DateHelper.INSTANCE.getTimeFormat(getActivity(), mCalendar.getTime())));
                break;
            }
            case MODE_OPTIONS_EXCLUDING_ON_TIME: {
                buttonOnTime.setVisibility(View.GONE);
                break;
            }
            case MODE_TIME_PICKER: {
                mFirstView.setVisibility(View.GONE);
                mSecondView.setVisibility(View.VISIBLE);
                TextView title = (TextView) mRootView.findViewById(R.id.time_picker_bsd_time_picker_title_txv);
                title.setText(R.string.label_reschedule_for);
                break;
            }
        }

        // After recreation this overrides the mode's initial layout if the picker view had been
        // opened with switchView.
        if (savedInstanceState != null) {
            mIsSecondViewShown = savedInstanceState.getBoolean(SAVED_STATE_IS_TIME_PICKER_SHOWN);
            if (mIsSecondViewShown) {
                mFirstView.setVisibility(View.GONE);
                mSecondView.setVisibility(View.VISIBLE);
            }
        }

        return mBsd;
    }

    public void setPickerInteractionListener(OnTimePickerInteraction pickerInteractionListener) {
        mPickerInteractionListener = pickerInteractionListener;
    }

    private void initTimePicker() {
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        // API 23 and later use setHour and setMinute; older versions use setCurrentHour and
        // setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTimePicker.setHour(hour);
            mTimePicker.setMinute(minute);
        } else {
            mTimePicker.setCurrentHour(hour);
            mTimePicker.setCurrentMinute(minute);
        }
    }

    private void switchView(final View rootView, final View first, final View second) {
        // Measuring with two zero (UNSPECIFIED) specs gives the second view's natural height,
        // which is the animation's end height.
        second.measure(0, 0);
        int endValue = second.getMeasuredHeight();

        // Animates from the first view's current height to that height; each frame cross-fades the
        // two views and sets the root's height to the animated value.
        ValueAnimator va = ValueAnimator.ofInt(first.getHeight(), endValue);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();

                first.setAlpha(1 - fraction);
                second.setAlpha(fraction);

                rootView.getLayoutParams().height = (int) animation.getAnimatedValue();
                rootView.requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The second view becomes visible at zero alpha so it fades in. The first view is
                // hidden only at the end, after it has faded out.
                second.setAlpha(0f);
                second.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                first.setVisibility(View.GONE);
            }
        });

        va.start();
        // Set as the animation starts, not when it ends, so state saved mid-animation still
        // reports the picker view.
        mIsSecondViewShown = true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A width dimension of 0 means match the parent's width; any other value sets a fixed
        // width in pixels.
        int dialogWidth = (int) getResources().getDimension(R.dimen.bottom_sheet_dialog_width);

        Window window = mBsd.getWindow();

        if (window != null) {
            window.setLayout((dialogWidth == 0) ? ViewGroup.LayoutParams.MATCH_PARENT : dialogWidth,
                            ViewGroup.LayoutParams.MATCH_PARENT
            );
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only switches to the picker view; nothing is committed until OK.
            case R.id.button_pick_exact_time: {
                EventsHelper.sendTimePickerBottomSheetEvent("pick exact time", mSource);
                switchView(mRootView, mFirstView, mSecondView);
                break;
            }

            case R.id.button_on_time: {
                EventsHelper.sendTimePickerBottomSheetEvent("on time", mSource);
                // Uses mCalendar as it is, without validation; this button is hidden outside
                // MODE_ALL_OPTIONS.
                doAction(mCalendar, "on time used");
                break;
            }

            case R.id.button_now: {
                EventsHelper.sendTimePickerBottomSheetEvent("now", mSource);
                // Uses the current moment without validation.
                doAction(Calendar.getInstance(), "now used");
                break;
            }

            case R.id.button_cancel: {
                EventsHelper.sendTimePickerBottomSheetEvent("cancel", mSource);
                dismiss();
                break;
            }

            case R.id.button_ok: {
                // OK is the only path that validates. On failure a toast is shown and the sheet
                // stays open so the user can adjust the time.
                if (isValid()) {
                    doAction(mCalendar, "exact time set");
                }
                else {
                    // isValid can fail only for BLOCK_FUTURE or BLOCK_PAST, so the second message
                    // covers BLOCK_PAST.
                    String msg = (mValidation == BLOCK_FUTURE) ?
                            getString(R.string.error_message_set_past) :
                            getString(R.string.error_message_set_2_minutes_later);
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    private void doAction(Calendar calendar, String originUsedDescription) {
        // The action listener runs before the interaction listener, and the sheet is dismissed
        // only after both have returned.
        mPickerActionListener.start(calendar, getActivity(), originUsedDescription);

        if (mPickerInteractionListener != null) {
            // Receives the same Calendar the action ran with.
            mPickerInteractionListener.onPostTimeSet(mPickerActionListener, calendar);
        }
        dismiss();
    }

    private boolean isValid() {
        boolean isValid = true;

        if (mValidation == BLOCK_NONE) { // no more validation is required
            return true;
        }

        // get now + 2 minutes
        Calendar now = Calendar.getInstance();
        // The threshold is the current time plus two minutes.
        now.add(Calendar.MINUTE, 2);
        now = DateHelper.INSTANCE.zeroSecAndMs(now);

        // before is strict, so a pick equal to the threshold passes both checks. For example, with
        // a threshold of 10:02, BLOCK_PAST accepts 10:02 and rejects 10:01, and BLOCK_FUTURE
        // accepts 10:02 and rejects 10:03.
        if (mValidation == BLOCK_FUTURE) {
            // invalid if the picked time is later than now + 2 minutes
            isValid = !now.before(mCalendar);
        }
        else if (mValidation == BLOCK_PAST) {
            // invalid if the picked time is earlier than now + 2 minutes
            isValid = ! mCalendar.before(now);
        }
        return isValid;
    }

    @Override
    public void onDateChanged(int year, int month, int day) {
        // Changes only the date fields; the hour and minute already chosen are kept.
        mCalendar.set(Calendar.DAY_OF_MONTH, day);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.YEAR, year);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Changes only the hour and minute; the date and the seconds fields are left as they were.
        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mCalendar.set(Calendar.MINUTE, minute);
    }
}
