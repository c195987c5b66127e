/*
 * A schedule card of the add-medication wizard that edits the start date, duration and day pattern
 * of a ScheduleGroup. Click listeners set up in init open pickers or a cycle screen, passing this
 * view's id to each dialog; the dialog callbacks this class implements write the choice into the
 * group and then call refreshViews. refreshViews rebuilds the checked radio, the highlighted
 * labels and the card summary from the group alone, so the group is the single source of truth and
 * every path ends there. onPostInit hides or locks options when an existing schedule is edited,
 * and bus events, received only between subscribeToBus and unsubscribeFromBus, open the cycle or
 * ring setup from outside.
 */
package com.zallavia.android.base.client.views.addmed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zallavia.android.base.activities.CycleConfigScreen;
import com.zallavia.android.base.client.fragments.DaysIntervalDialog;
import com.zallavia.android.base.client.fragments.NumberPickerDialog;
import com.zallavia.android.base.dialogs.PickDaysFragmentDialog;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.StringHelperOld;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.events.BusProvider;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.core.helpers.MobileHoursHelper;
import com.zallavia.core.scheduling.SchedulingUtils;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddMedCalendarWizardCardView extends AbstractWizardCardView implements
        NumberPickerDialog.NumberPickerCallback,
        DaysIntervalDialog.DaysIntervalCallback,
        PickDaysFragmentDialog.PickDaysDialogFragmentListener {

    /**
     * Tag given to the duration NumberPickerDialog; onNumberSet only applies the number when this
     * tag comes back.
     */
    public static final String PICKER_TAG_DURATION = "duration";

    private RadioGroup durationRadioGroup;
    private RadioButton durationContinuousRadio;
    private RadioButton durationDaysRadio;
    private RadioGroup dayoptionsRadioGroup;
    private RadioButton daysEverydayRadio;
    private RadioButton daysDayOfweekRadio;
    private RadioButton daysIntervalRadio;
    private RadioButton durationCyclesRadio;
    private TextView startDateText;
    private TextView mTakedaSummeryTextView;
    /**
     * Set through enableHumanApiMode; when true, onPostInit keeps the cycle and interval radios
     * visible while an existing schedule is edited.
     */
    private boolean mHumanApiMode;
    /**
     * One-shot flag read by handleCustomScheduling, which clears it the first time it is seen.
     */
    private boolean mResetCustomPolicy = false;


    public AddMedCalendarWizardCardView(Context context) {
        super(context);
    }

    public AddMedCalendarWizardCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();

        // In the layout editor there is no real group or activity, so view lookup and listener
        // wiring are skipped.
        if (isInEditMode()) {
            return;
        }

        setTitle(R.string.addmed_title_schedule);

        startDateText = (TextView) findViewById(R.id.cardview_calendar_startdate);
        durationRadioGroup = (RadioGroup) findViewById(R.id.cardview_calendar_duration);
        durationContinuousRadio = (RadioButton) durationRadioGroup.findViewById(R.id.cardview_calendar_duration_continuous);
        durationDaysRadio = (RadioButton) durationRadioGroup.findViewById(R.id.cardview_calendar_duration_pickdays);
        dayoptionsRadioGroup = (RadioGroup) findViewById(R.id.cardview_calendar_days_optins);
        daysEverydayRadio = (RadioButton) findViewById(R.id.cardview_calendar_days_optins_everyday);
        daysDayOfweekRadio = (RadioButton) findViewById(R.id.cardview_calendar_days_optins_dayofweek);
        daysIntervalRadio = (RadioButton) findViewById(R.id.cardview_calendar_days_optins_daysinterval);
        durationCyclesRadio = (RadioButton) findViewById(R.id.cardview_calendar_duration_cycles);
        mTakedaSummeryTextView = (TextView) findViewById(R.id.takeda_summery_text);

        findViewById(R.id.cardview_calendar_startdate_wrap).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartDateClick();
            }
        });

        durationContinuousRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AloomaWrapper.trackUserEventWithDesc("addmed user action", "duration continuous");
                // Continuous mode still stores 30 days to take, so a later switch to a number of
                // days has a stored value to start from.
                getGroup().setContinues(true);
                getGroup().setDaysToTake(30);
                refreshViews();
            }
        });

        durationDaysRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AloomaWrapper.trackUserEventWithDesc("addmed user action", " duration number of days");
                // The picker is seeded with the stored count, or with 10 when the group holds zero
                // or less; the group changes only in onNumberSet, so a cancel leaves it as it was.
                int daysToTake = getGroup().getDaysToTake();

                if (daysToTake <= 0) {
                    daysToTake = 10;
                }

                NumberPickerDialog dialog = NumberPickerDialog.newInstance(
                        PICKER_TAG_DURATION, getId(), daysToTake, 1,
                        getContext().getString(R.string.addmed_set_numberofdays));
                // The cast requires the card to be hosted by a FragmentActivity.
                dialog.show(((FragmentActivity) getContext()).getFragmentManager(), NumberPickerDialog.class.getSimpleName());

            }
        });


        daysEverydayRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AloomaWrapper.trackUserEventWithDesc("addmed user action", "schedule every day");
                onEveryDaysBtnClick();
            }
        });
        daysDayOfweekRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AloomaWrapper.trackUserEventWithDesc("addmed user action", "schedule specific days");
                // The every-day value 127 is replaced by 0 before it is handed to the picker; any
                // other stored weekday value is passed as is.
                int days = getGroup().getDays();
                PickDaysFragmentDialog dialog = PickDaysFragmentDialog.newInstance(
                        days != 127 ? days : 0, getId());
                dialog.show(((FragmentActivity) getContext()).getFragmentManager(), PickDaysFragmentDialog.class.getSimpleName());
            }
        });

        daysIntervalRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AloomaWrapper.trackUserEventWithDesc("addmed user action", "schedule every X days");
                int value = getGroup().getEveryXDays();
                Date startDate = getGroup().getStartDate();

                // The dialog receives the start date, the constants 2 and 365 and the current
                // interval; its result comes back in onDaysIntervalSet.
                DaysIntervalDialog dialog = DaysIntervalDialog.newInstance(
                        getId(), startDate, 2, 365, value);
                dialog.show(((FragmentActivity)getContext()).getFragmentManager(), DaysIntervalDialog.class.getSimpleName());
            }
        });

        durationCyclesRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AloomaWrapper.trackUserEventWithDesc("addmed user action", "schedule birth control");
                openCycleConfigScreen();
            }
        });
    }

    @Override
    public void onPostInit(Bundle args) {
        super.onPostInit(args);

        setSummaryText();

        refreshViews();

        // A Nuva ring group being edited keeps every day option and the cycle radio locked; the
        // branches below apply only to other scheduled groups edited outside predefined mode.
        if (isEditMedicineMode() && SchedulingUtils.isNuvaRingGroup(getGroup())) {
            disableDaysRadioButtons();
        } else if (isEditMedicineMode() && mGroup.isScheduled() && !mIsPreDefineMode) {
            // A group with cycle data hides the every-day, weekday and interval options and locks
            // the cycle radio, so the pattern kind cannot change; without cycle data the cycle
            // option is hidden unless human API mode is on.
            if (mGroup.getCycleData() != null) {
                daysEverydayRadio.setVisibility(GONE);
                daysDayOfweekRadio.setVisibility(GONE);
                daysIntervalRadio.setVisibility(GONE);
                durationCyclesRadio.setEnabled(false);
            } else if (!mHumanApiMode) {
                durationCyclesRadio.setVisibility(GONE);
            }

            // An interval above 1 stays shown but greyed and disabled, and the weekday option is
            // hidden; with an interval of 1 the interval option is hidden unless human API mode is
            // on.
            if (getGroup().getEveryXDays() > 1) {
                daysIntervalRadio.setEnabled(false);
                daysIntervalRadio.setTextColor(getResources().getColor(R.color.sgColorDisabledHintText));
                daysDayOfweekRadio.setVisibility(GONE);
            } else if (!mHumanApiMode) {
                daysIntervalRadio.setVisibility(GONE);
            }
        }
    }

    private void onStartDateClick() {
        AloomaWrapper.trackUserEventWithDesc("addmed user action", "change start date");

        // The picker opens on the group's current start date.
        Calendar mcurrentTime = Calendar.getInstance();
        mcurrentTime.setTime(getGroup().getStartDate());
        int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);
        int month = mcurrentTime.get(Calendar.MONTH);
        int year = mcurrentTime.get(Calendar.YEAR);

        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int yyear, int monthOfYear, int dayOfMonth) {
                // Only day, month and year are replaced, so the calendar keeps the current time of
                // day before it is normalized against the user's morning start hour.
                Calendar date = Calendar.getInstance();
                date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                date.set(Calendar.MONTH, monthOfYear);
                date.set(Calendar.YEAR, yyear);
                int startHour = Config.loadMorningStartHourPref(getContext());
                Date startDate = MobileHoursHelper.getStartDateAfterNormalization(getContext(), date, startHour).getTime();

                getGroup().setStartDate(startDate);

                // While an existing medicine is edited, the scheduling start date is moved along
                // with the start date.
                if (isEditMedicineMode()) {
                    getGroup().setSchedulingStartDate(startDate);
                }

                refreshViews();
            }
        }, year, month, day);

        dialog.setTitle(getContext().getString(R.string.addmed_set_startdate));

        dialog.show();
    }

    private void openCycleConfigScreen() {
        // CLEAR_TOP with SINGLE_TOP reuses an open CycleConfigScreen in the task instead of
        // stacking another; the result reaches the hosting activity's onActivityResult with
        // request code 3.
        Intent intent = new Intent(getContext(), CycleConfigScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("group", getGroup());
        ((FragmentActivity)getContext()).startActivityForResult(intent, 3);
    }

    public void subscribeToBus() {
        BusProvider.getInstance().register(this);
    }

    public void unsubscribeFromBus() {
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onShowCycleConfigEvent(ShowCycleConfigEvent event) {
        expand(true);
        enableDaysRadioButtons();
        openCycleConfigScreen();
    }

    @Subscribe
    public void onShowNuvaringConfigEvent(ShowNuvaRingConfigEvent event) {
        disableDaysRadioButtons();
        onStartDateClick();
    }

    private void disableDaysRadioButtons() {
        // Each radio is switched off one by one because disabling the RadioGroup alone does not
        // disable its child buttons; clicks are blocked as well as the enabled look.
        dayoptionsRadioGroup.setEnabled(false);
        daysEverydayRadio.setEnabled(false);
        daysDayOfweekRadio.setEnabled(false);
        daysIntervalRadio.setEnabled(false);
        durationCyclesRadio.setEnabled(false);

        daysEverydayRadio.setClickable(false);
        daysDayOfweekRadio.setClickable(false);
        daysIntervalRadio.setClickable(false);
        durationCyclesRadio.setClickable(false);
    }

    private void enableDaysRadioButtons() {
        dayoptionsRadioGroup.setEnabled(true);
        daysEverydayRadio.setEnabled(true);
        daysDayOfweekRadio.setEnabled(true);
        daysIntervalRadio.setEnabled(true);
        durationCyclesRadio.setEnabled(true);

        daysEverydayRadio.setClickable(true);
        daysDayOfweekRadio.setClickable(true);
        daysIntervalRadio.setClickable(true);
        durationCyclesRadio.setClickable(true);
    }

    private void onEveryDaysBtnClick() {
        // Every-day state: days 127, interval 1, no cycle data. refreshViews reads exactly this
        // combination as the every-day radio.
        getGroup().setEveryXDays(1);
        getGroup().setDays(127);
        getGroup().setCycleData(null);
        refreshViews();
    }


    //===================
    // DaysIntervalDialog callback impl
    //===================

    @Override
    public void onDaysIntervalSet(int number) {
        // Interval state keeps days at 127 and clears cycle data so refreshViews lands in the
        // interval branch; for example a pick of 3 stores interval 3 and checks the interval radio
        // with a label built from 3.
        getGroup().setDays(127);
        getGroup().setEveryXDays(number);
        getGroup().setCycleData(null);
        refreshViews();
    }

    @Override
    public void onDaysIntervalCancel() {
        // Clicking a radio checks it before the dialog answers, so on cancel refreshViews puts the
        // checked state back to what the group holds.
        refreshViews();
    }

    //===================
    // Number picker (day picker) impl
    //===================

    @Override
    public void onNumberSet(int number, String tag) {
        // Only the duration tag ends continuous mode; any other tag just triggers a redraw.
        if (PICKER_TAG_DURATION.equals(tag)) {
            getGroup().setContinues(false);
            getGroup().setDaysToTake(number);
        }
        refreshViews();
    }

    @Override
    public void onNumberSetCancel(String tag) {
        refreshViews();
    }

    //===================
    // Number days of the week picker (day picker) impl
    //===================

    @Override
    public void onPickDaysDialogMessage(int selectedDays) {
        // A result of 127, or an empty or negative selection, is stored as the every-day state
        // instead of as a weekday set.
        if (selectedDays == 127 || selectedDays <= 0) {
            // 127 means picking week days option is not relevant - turn every day radio on.
            onEveryDaysBtnClick();
        } else {
            // A weekday set forces interval 1 and clears cycle data, so the day value alone
            // decides the weekday branch in refreshViews.
            getGroup().setDays(selectedDays);
            getGroup().setEveryXDays(1);
            getGroup().setCycleData(null);
            refreshViews();
        }
    }

    @Override
    public void onPickDaysDialogMessageCancel(boolean dismissedWithNoDaysSelection) {
        refreshViews();
    }

    private void setSummaryText() {
        String summary = getSummeryText();
        setSummary(summary);
    }

    /**
     * Builds the summary from the group's schedule; when the four-weeks pattern equals 16513 the
     * automatically-scheduled text is put on a line before it.
     */
    private String getSummeryText() {

        String summary = StringHelperOld.getGroupScheduleSummary(getGroup(), getContext());

        if (getGroup().getFourWeeksPattern() == 16513) {
            summary = getContext().getString(R.string.takeda_automatically_scheduled) + "\n" + summary;
        }

        return summary;
    }

    @Override
    public void collapse(boolean animated) {
        // The summary is rebuilt before collapsing so the collapsed card shows the latest edits.
        setSummaryText();

        super.collapse(animated);
    }

    @Override
    public void expand(boolean animated) {
        AloomaWrapper.trackUserEventWithDesc("addmed user action", "open schedule");
        // A group that is not yet scheduled is only redrawn and the card is not expanded; the
        // tracking event above fires either way.
        if (!getGroup().isScheduled()) {
            refreshViews();
        } else {

            // Groups of the Ninlaro family show the schedule summary in their own text view
            // instead of the day details.
            if (SchedulingUtils.isNinlaroFamily(mGroup.getCustomScheduleType())) {
                mTakedaSummeryTextView.setText(getSummeryText());
            }

            super.expand(animated);
        }
    }

    @Override
    public void refreshViews() {
        ScheduleGroup group = getGroup();

        Calendar calendar = Calendar.getInstance();
        // Without a start date the date label and the history notice are left unchanged.
        if (group.getStartDate() != null) {
            calendar.setTime(group.getStartDate());

            Date today = new Date();
            // A start date in the past shows the history notice only while editing outside
            // predefined mode, with the update message; in every other case the notice is hidden.
            if (calendar.getTime().before(today)) {
                TextView historMeds = (TextView) findViewById(R.id.cardview_calendar_historymeds);
                historMeds.setVisibility(View.VISIBLE);
                if (isEditMedicineMode() && !mIsPreDefineMode) {
                    historMeds.setText(getResources().getText(R.string.msg_history_meds_update));
                }
                else{
                    historMeds.setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.cardview_calendar_historymeds).setVisibility(View.GONE);
            }
            startDateText.setText(DateHelper.INSTANCE.getRelativeDateFormat(getContext(), calendar, true, false));
        }

        String highlightColor;

        // The tint is turned into a six-digit HTML color by dropping the first two hex characters,
        // e.g. 0xFF31B6E3 gives "ff31b6e3" and then "31b6e3"; -1 means no tint and the default is
        // used.
        int tintColor = StyleHelper.getAppTertiaryColor(getContext());
        if (tintColor != -1) {
            highlightColor = Integer.toHexString(tintColor).substring(2);
        }
        else {
            highlightColor = "31b6e3"; // default blueish text color
        }
        // Edit mode always overrides the highlight with a fixed color, reduced to six digits the
        // same way.
        if (isEditMedicineMode()) {
            highlightColor = Integer.toHexString(1711276032).substring(2);
        }

        String numberOfDays = getResources().getString(R.string.label_numberofdays).toLowerCase(Locale.getDefault());
        // The duration radio follows the group; the day count is shown in the highlight color only
        // when the duration is not continuous.
        if (group.isContinues()) {
            durationContinuousRadio.setChecked(true);
            durationDaysRadio.setText(numberOfDays);
        } else {
            durationDaysRadio.setChecked(true);
            int value = group.getDaysToTake();
            String daysVal = "<font color='#" + highlightColor + "'>" + String.format(Locale.getDefault(),"%d", value) + "</font>";
            String text = numberOfDays + ": " + daysVal;
            durationDaysRadio.setText(Html.fromHtml(text));
        }


        // Base labels are reset on every pass so a label highlighted earlier loses its detail once
        // another option is chosen; the cycle label is not lowercased.
        String strDaysInterval = getResources().getString(R.string.addmed_label_days_interval).toLowerCase(Locale.getDefault());
        String strDayOfTheWeek = getResources().getString(R.string.addmed_specific_days_of_the_week).toLowerCase(Locale.getDefault());
        String strCycle = getResources().getString(R.string.addmed_label_cycle);
        daysIntervalRadio.setText(strDaysInterval);
        daysDayOfweekRadio.setText(strDayOfTheWeek);
        durationCyclesRadio.setText(strCycle);

        // cycle section
        if (group.getDays() == 127) {
            // With days at 127 the pattern is cycle if cycle data exists, else every day when the
            // interval is 1, else every X days; any other day value is a weekday set.
            Date today = new Date();
            if (group.getCycleData() != null) {
                durationCyclesRadio.setChecked(true);

                int pillDays = group.getCycleData().pillDaysNum;
                int offDays = group.getCycleData().breakDaysNum;
                // The day of the cycle is counted from today, not from the start date.
                int dayOfCycle = group.getCycleData().getOffsetWithinCycle(today);

                // show at least the first day of the cycle
                if (dayOfCycle < 1) {
                    // An offset below 1, such as 0, is shown as day 1.
                    dayOfCycle = 1;
                }

                String daysVal = "<font color='#" + highlightColor + "'>" + getResources().getString(R.string.cycle_radio_details,
                        UIHelper.createCycleString(pillDays, offDays), String.format("%d", dayOfCycle)) + "</font>";
                String text = strCycle + ": " + daysVal;
                durationCyclesRadio.setText(Html.fromHtml(text));

            } else if (group.getEveryXDays() == 1) { // every day section
                daysEverydayRadio.setChecked(true);

            } else { // days interval section
                // The every-X-days text is formatted with the stored interval, lowercased and
                // wrapped in the highlight color.
                daysIntervalRadio.setChecked(true);
                String daysIntervalString = getResources().getString(R.string.addmed_dayspicker_everyXdays, String.format(Locale.getDefault(), "%d", group.getEveryXDays())).toLowerCase(Locale.getDefault());
                String daysVal = "<font color='#" + highlightColor + "'>" + daysIntervalString + "</font>";
                String text = strDaysInterval + ": " + daysVal;
                daysIntervalRadio.setText(Html.fromHtml(text));
            }

        } else { // days of the week section
            daysDayOfweekRadio.setChecked(true);
            // The weekday bit value is turned into readable day names for the label.
            String days = StringHelperOld.convertDaysIntToString(group.getDays(), getContext());
            String daysVal = "<font color='#" + highlightColor + "'>" + days + "</font>";
            String text = strDayOfTheWeek + ": " + daysVal;
            daysDayOfweekRadio.setText(Html.fromHtml(text));
        }

        // Ninlaro-family groups hide the day details container and show the summary text view in
        // its place.
        if (SchedulingUtils.isNinlaroFamily(mGroup.getCustomScheduleType())) {
            findViewById(R.id.dayDetailsContainer).setVisibility(GONE);
            mTakedaSummeryTextView.setVisibility(VISIBLE);
        }

        handleCustomScheduling();
        
        // The summary is recomputed last so it matches the state just drawn.
        setSummaryText();
    }


    private void visibleRadioButtons() {
        // Shows the day options group and three of its radios; the interval radio's visibility is
        // not changed here.
        dayoptionsRadioGroup.setVisibility(VISIBLE);
        daysDayOfweekRadio.setVisibility(VISIBLE);
        daysEverydayRadio.setVisibility(VISIBLE);
        durationCyclesRadio.setVisibility(VISIBLE);
    }

    private void handleCustomScheduling() {
        // When the flag is set it is cleared at once, the lock summary is hidden and the day
        // options are shown again.
        if(mResetCustomPolicy) {
            mResetCustomPolicy = false;
            findViewById(R.id.lockModeSummery).setVisibility(GONE);
            visibleRadioButtons();
        } else if (isEditMedicineMode() && !mIsPreDefineMode) {
        }
    }

    /**
     * Call before onPostInit, since that method reads the mode when it decides which radios to
     * hide.
     */
    public void enableHumanApiMode(boolean enable) {
        mHumanApiMode = enable;
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    public String getValidationError() {
        return null;
    }


    //===================
    // Save instance state
    //===================

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the start date label is saved; the group itself is not kept in this state.
        Parcelable superState = super.onSaveInstanceState();
        ViewCardState state = new ViewCardState(superState);

        CharSequence dateText = startDateText.getText();
        // An empty label leaves dateText null, which restores as an empty text.
        if (!TextUtils.isEmpty(dateText)) {
            state.dateText = dateText.toString();
        }

        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State not written by this class goes straight to the parent unchanged.
        if (!(state instanceof ViewCardState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        ViewCardState ss = (ViewCardState) state;
        // The parent's state is restored first, then the saved date label is put back.
        super.onRestoreInstanceState(ss.getSuperState());

        String dateText = ss.dateText;
        startDateText.setText(dateText);
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.cardview_calendar;
    }


    //===================
    // Internal class for card view saved state
    //===================

    static class ViewCardState extends BaseSavedState {

        /**
         * Start date label text as shown when the state was saved.
         */
        String dateText;

        public ViewCardState(Parcelable superstate) {
            super(superstate);
        }

        public ViewCardState(Parcel in) {
            // Fields are read in the same order writeToParcel writes them: parent state first,
            // then dateText.
            super(in);
            dateText = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(dateText);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by Parcelable so the framework can rebuild ViewCardState from a Parcel.
         */
        public static final Creator<ViewCardState> CREATOR
                = new Creator<ViewCardState>() {
            @Override
            public ViewCardState createFromParcel(Parcel in) {
                return new ViewCardState(in);
            }

            @Override
            public ViewCardState[] newArray(int size) {
                return new ViewCardState[size];
            }
        };
    }

    /**
     * Marker events with no data; posting them on the bus runs onShowCycleConfigEvent or
     * onShowNuvaringConfigEvent on a subscribed card.
     */
    public static class ShowCycleConfigEvent {}
    public static class ShowNuvaRingConfigEvent{}

}
