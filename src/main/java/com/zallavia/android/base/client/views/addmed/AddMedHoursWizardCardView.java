/*
 * Edits the reminder times of the ScheduleGroup returned by getGroup(). Reminders are either
 * frequency type (0) or interval type (1), chosen in the spinner, and each hour line carries its
 * own dose. init finds the views and loads the start and end hours from Config, so it must run
 * before onPostInit. onPostInit reads the type and number from the group and builds hoursList.
 * Spinner picks go through onSelected and picker results through onHourSet. Every change ends in
 * refreshHoursList, which rebuilds the rows, writes hoursList back into the group and updates the
 * summary, so hoursList and the group are shared state that must stay in step.
 */
package com.zallavia.android.base.client.views.addmed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zallavia.android.base.client.fragments.HoursPickerDialog;
import com.zallavia.android.base.enums.DosageUnit;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.core.helpers.MobileHoursHelper;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.ArrayList;
import java.util.Date;

public class AddMedHoursWizardCardView extends AbstractWizardCardView implements HoursPickerDialog.HoursPickerCallback,
        HoursFrequencySpinner.HoursFrequencySpinnerListener,
        AbstractWizardCardView.OnSwitchChangedListener {
    public static final String TAG = "AddMedHoursCard";
    /**
     * Hours allowed per gap between frequency reminders in
     * checkAndRestoreFreqSpaceBetweenHoursIfNeeded, roughly five minutes of an hour.
     */
    private static final float FIVE_MIN_FRACTION = 0.0833f;
    private static final int UNLIMITED = -1;
    /**
     * Dose given to every generated line, and the replacement when the picker returns a dose of
     * zero or less.
     */
    private static final float DEFAULT_QUANTITY = 1f;
    private LinearLayout hoursContainer;
    /**
     * Hours of day as floats, loaded from Config in init; this class writes only startHour back to
     * Config.
     */
    private float startHour;
    private float endHour;
    /**
     * For frequency type it acts as the reminder count, since the space check uses (n - 1) gaps.
     * For interval type it is the step that the start-to-end span is divided by.
     */
    private float frequencyIntervalNumber;
    /**
     * 0 means frequency and 1 means interval, matching the switch in onSelected.
     */
    private int reminderType;
    /**
     * Set only when the user edits the last line; it decides whether interval lists are generated
     * up to endHour or from startHour back to startHour.
     */
    private boolean isEndHourChanged = false;
    /**
     * Suppresses the spinner analytics events until the first frequency list is built; only
     * createFreqRemindersList clears it.
     */
    private boolean firstTimeLaunched = true;
    private ArrayList<HoursHelper.HourLine> hoursList;
    private SwitchListener switchListener;
    private HoursFrequencySpinner mHoursFrequencySpinner;
    /**
     * Picker limits, forwarded unchanged to HoursPickerDialog; -1 is the unrestricted default
     * restored by setDefault.
     */
    private float mMaxDosage = -1;
    private boolean mFreeDosageEditing = true;
    private float mDosageStep = 0.25f;
    /**
     * Shown only while interval type is selected.
     */
    private View startEndInstructions;

    /**
     * Notified from onSwitchCheckedChanged after the group's scheduled flag has been written.
     */
    public interface SwitchListener {
        void onSwitchChange(boolean isSwitchChecked);
    }

    public AddMedHoursWizardCardView(Context context) {
        super(context);
    }

    public AddMedHoursWizardCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        // hoursList starts as an empty list, so summary or row code that runs before onPostInit
        // finds no hours instead of null.
        super.init();
        frequencyIntervalNumber = 1;
        setTitle(R.string.addmed_reminder_times_v2);
        hoursContainer = (LinearLayout) findViewById(R.id.cardview_hours_list);
        startEndInstructions = this.findViewById(R.id.cardview_hours_explain_start_end);
        startHour = Config.loadReminderStartHour(getContext());
        endHour = Config.loadReminderEndHour(getContext());
        mHoursFrequencySpinner = (HoursFrequencySpinner) this.findViewById(R.id.hours_frequency_interval_spinner);
        hoursList = new ArrayList<>();
        mHoursFrequencySpinner.setHoursFrequencySpinnerListener(this);
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        super.onPostInit(savedInstanceState);
        // The type and number must come from the group before initHourList, which generates or
        // rotates the list based on them.
        reminderType = getGroup().getReminderType();
        frequencyIntervalNumber = getGroup().getReminderNumber();
        mHoursFrequencySpinner.updateSpinner(reminderType, frequencyIntervalNumber);
        initHourList();
        setSummaryText();
        refreshHoursList();
        // Unscheduled ("as needed") groups start collapsed, and expand refuses to open them.
        if (!isScheduled()) {
            collapse(false);
        }

        setSwitchVisibility(isEditMedicineMode() ? View.GONE : View.VISIBLE);
    }

    /**
     * Restricts the spinner to a range. The previous position is kept only if it still fits the
     * rebuilt adapter and is valid; otherwise the first entry is selected.
     */
    public void setMaxSpinnerOptions(int max, int intervalStep) {
        mHoursFrequencySpinner.setRangeFrequencyOptions(max, intervalStep);
        mHoursFrequencySpinner.showIntrvalOptions(false);
        int selectedPosition = mHoursFrequencySpinner.getSelectedItemPosition();
        mHoursFrequencySpinner.setSpinnerAdapter();
        if (selectedPosition < mHoursFrequencySpinner.getAdapter().getCount() && mHoursFrequencySpinner.isValidSelection(selectedPosition))
            mHoursFrequencySpinner.setSelection(selectedPosition);
        else
            mHoursFrequencySpinner.setFirstIndexSelection();
    }

    /**
     * Undoes setMaxSpinnerOptions and setDosage: the spinner gets unrestricted options with
     * intervals shown, and the dosage settings get their defaults.
     */
    public void setDefault() {
        mMaxDosage = -1;
        mHoursFrequencySpinner.setRangeFrequencyOptions(-1, -1);
        mHoursFrequencySpinner.showIntrvalOptions(true);
        mHoursFrequencySpinner.setSpinnerAdapter();

        mFreeDosageEditing = true;
        mDosageStep = 0.25f;
    }

    /**
     * Affects only later picker dialogs; lines already in hoursList keep their doses.
     */
    public void setDosage(float value, boolean editing, float step) {
        mMaxDosage = value;
        mFreeDosageEditing = editing;
        mDosageStep = step;
    }

    @Override
    protected boolean isValid() {
        if (isScheduled()) {
            return !hoursList.isEmpty();
        } else {
            return true;
        }
    }

    @Override
    public String getValidationError() {
        Resources res = getResources();
        return res.getString(R.string.addmed_validate_hours);
    }

    /**
     * Registers this card as the switch callback, because the external listener is called only
     * from onSwitchCheckedChanged.
     */
    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
        setSwitchCheckedListener(this);
    }

    /**
     * With no stored hours string, a frequency list is generated from startHour to endHour with
     * default doses, even when the type is interval.
     */
    private void initHourList() {
        if (TextUtils.isEmpty(getGroup().getConsumptionHoursString())) {
            hoursList = MobileHoursHelper.getFrequencyConsumptionHours(startHour, endHour, frequencyIntervalNumber, DEFAULT_QUANTITY);
        } else {
            loadHoursFromGroup();
        }
    }

    /**
     * For interval type the parsed list is rotated so the stored start hour comes first.
     * saveHoursToGroupData keeps the hours sorted and records the start hour separately.
     */
    private void loadHoursFromGroup() {
        hoursList = HoursHelper.convertConsumptionInfoToData(getGroup().getConsumptionHoursString(), getGroup().getDosageValue());
        // interval reminders
        if (reminderType == 1) {
            String startHourString = getGroup().getStartConsumptionHourString();
            hoursList = HoursHelper.rotateHourList(hoursList, startHourString);
        }
    }

    @Override
    public void expand(boolean animate) {
        if (!isScheduled())
            return;

        super.expand(animate);
    }

    @Override
    public void onSelected(int reminderType, float reminderNumber) {
        // avoid double trigger of onSelection
        if ((reminderType != this.reminderType) || (reminderNumber != this.frequencyIntervalNumber)) {
            this.reminderType = reminderType;
            this.frequencyIntervalNumber = reminderNumber;

            switch (this.reminderType) {
                case 0: // frequency
                    if (!firstTimeLaunched) {
                        AloomaWrapper.trackUserEventWithDesc("addmed user action", "spinner select frequency");
                    }
                    getGroup().setReminderType(reminderType);
                    getGroup().setReminderNumber(reminderNumber);
                    // Checked before the list is generated, because a reset changes the startHour
                    // and endHour that createFreqRemindersList uses.
                    checkAndRestoreFreqSpaceBetweenHoursIfNeeded();
                    createFreqRemindersList();
                    startEndInstructions.setVisibility(View.GONE);
                    refreshHoursList();
                    break;
                case 1: // interval
                    if (!firstTimeLaunched) {
                        AloomaWrapper.trackUserEventWithDesc("addmed user action", "spinner select interval");
                    }
                    getGroup().setReminderType(reminderType);
                    getGroup().setReminderNumber(reminderNumber);
                    createIntervalRemindersList();
                    startEndInstructions.setVisibility(View.VISIBLE);
                    refreshHoursList();
                    break;
            }
        }
    }

    @Override
    public boolean onHourSet(HoursHelper.HourLine newTime, int hourLinePosition) {//called on pickerDialog results
        // A single-line list has position 0 as both first and last; only the start branch runs
        // then, so endHour and isEndHourChanged stay as they were.
        if (newTime.getDosageValue() <= 0) {
            newTime.setDosageValue(DEFAULT_QUANTITY);
        }
        int lastPosition = hoursList.size() - 1;
        if (hourLinePosition == 0) {//Start hour changed
            startHour = newTime.getHourToFloat();
            Config.saveReminderStartHour(startHour, getContext());
        } else if (hourLinePosition == lastPosition) { // end hour changed
            endHour = newTime.getHourToFloat();
            isEndHourChanged = true;
        }
        // For interval type, moving an end point regenerates the whole list, since the steps
        // depend on start and end. Any other edit just replaces the one line.
        if ((hourLinePosition == 0 || hourLinePosition == lastPosition) && reminderType == 1) {
            recreateHours(hourLinePosition, newTime, lastPosition);
        } else {
            hoursList.set(hourLinePosition, newTime);
        }

        String dosageUnit = newTime.getDosageUnit();
        if (dosageUnit != null)
            getGroup().setDosageUnit(dosageUnit);

        refreshHoursList();
        return true;
    }

    /**
     * tempList is a new list holding the same HourLine objects. Setting the picked dose on
     * selectedHour is therefore visible in tempList, and the list survives the clear() inside the
     * create methods. Doses carry over position by position only when the regenerated list has the
     * same length; otherwise the default doses stay and a reset toast is shown. The hours
     * themselves come from the updated startHour or endHour, not from newTime.
     */
    private void recreateHours(int hourLinePosition, HoursHelper.HourLine newTime, int lastPosition) {
        ArrayList<HoursHelper.HourLine> tempList = new ArrayList<>(hoursList);
        HoursHelper.HourLine selectedHour = hoursList.get(hourLinePosition);
        selectedHour.setDosageValue(newTime.getDosageValue());
        if (reminderType == 0) {
            createFreqRemindersList();
        } else {
            createIntervalRemindersList();
        }
        if (hoursList.size() == tempList.size()) {//only if new list is the same size as the old list copy the dosage
            for (int i = 0; i < hoursList.size(); i++) {
                hoursList.get(i).setDosageValue(tempList.get(i).getDosageValue());
            }
        } else {
            Toast.makeText(getContext(), R.string.hours_card_reset_schedule, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static, so it can store any list into any group; an empty list blanks the hours, start hour
     * and dosage strings together.
     */
    public static void saveHoursToGroupData(ScheduleGroup group, ArrayList<HoursHelper.HourLine> hourList) {
        ArrayList<HoursHelper.HourLine> local = new ArrayList<HoursHelper.HourLine>(hourList);
        String hours;
        String dosages;
        if (!local.isEmpty()) {
            // Read before sorting, so the stored start hour is the list's first line, such as the
            // rotated start of an interval list, not the earliest hour.
            group.setStartConsumptionHourString(local.get(0).getHour());
            ArrayList<HoursHelper.HourLine> sorted = HoursHelper.sortHoursList(local);
            HoursHelper.convertHoursLineArrayToPrimitiveFloat(sorted);
            hours = HoursHelper.getHoursString(sorted);
            HoursHelper.getDosagesFloatArray(sorted);
            dosages = HoursHelper.getDosagesString(sorted);

            group.setConsumptionHoursString(hours);
            group.setDosageValue(dosages.toString());
        } else {
            group.setConsumptionHoursString("");
            group.setStartConsumptionHourString("");
            group.setDosageValue("");
        }
    }

    @Override
    public void refreshViews() {
        // onSelected may regenerate a list, but restoreHours then puts back the stored hours, and
        // the spinner is synced last.
        setHoursAndSpinnerState(getGroup().getReminderType(),
                getGroup().getReminderNumber(),
                HoursHelper.convertConsumptionInfoToData(getGroup().getConsumptionHoursString(),
                        getGroup().getDosageValue()));

        setSummaryText();
        // The switch is set only when it disagrees with the group's scheduled flag.
        if (isSwitchChecked() != getGroup().isScheduled())
            setSwitchChecked(getGroup().isScheduled());
    }

    private void setHoursAndSpinnerState(int reminderType, float interval, ArrayList<HoursHelper.HourLine> hours) {
        onSelected(reminderType, interval);
        restoreHours(hours);
        mHoursFrequencySpinner.updateSpinner(reminderType, interval);
    }

    private void restoreHours(ArrayList<HoursHelper.HourLine> list) {
        // A stored list that is empty or fails to parse leads to a list generated by initHourList.
        if (list == null || list.isEmpty()) {

            initHourList();
        } else {
            hoursList = list;
        }
        refreshHoursList();
    }

    /**
     * Every change passes through here, so the rows, the group's stored hours and the summary all
     * reflect hoursList. setSummaryText may rotate hoursList after it has been saved.
     */
    private void refreshHoursList() {
        hoursContainer.removeAllViews();
        for (int i = 0; i < hoursList.size(); i++) {
            View lineView = createHourLineView(hoursList.get(i), i);
            hoursContainer.addView(lineView);
        }
        AddMedHoursWizardCardView.saveHoursToGroupData(getGroup(), hoursList);
        setSummaryText();
        setupHeights(!isCollapsed(), true);
    }

    private View createHourLineView(final HoursHelper.HourLine hourLine, final int position) {
        // Each row captures its line and position, so a click opens the picker for that position
        // and onHourSet replaces that index.
        View locView = LayoutInflater.from(getContext()).inflate(R.layout.cardview_hour_line, null);
        ((TextView) locView.findViewById(R.id.cardview_hour_line_time)).setText(hourLine.getLocaleHour(getContext()));

        TextView quantTextView = (TextView) locView.findViewById(R.id.cardview_hour_line_quant);

        String doseUnits = DosageUnit.getText(getContext(), getGroup().getDosageUnit());

        String doseText = getResources().getString(R.string.take_dose_quant, StringHelper.stringOf(hourLine.getDosageValue()));

        // The unit is appended only when its text is non-empty.
        String fullDoseDesc = TextUtils.isEmpty(doseUnits) ? doseText : doseText + " " + doseUnits;
        quantTextView.setText(fullDoseDesc);
        TextView startEndTextView = ((TextView) locView.findViewById(R.id.cardview_hour_start_end));
        startEndTextView.setVisibility(View.GONE);
        // interval reminders mark their start and end hours
        if (1 == reminderType) {
            ImageView timeLineSymbolImageView = ((ImageView) locView.findViewById(R.id.cardview_hour_line_symbol));
            if (position == 0) {
                startEndTextView.setText(R.string.start_hour);
                startEndTextView.setVisibility(View.VISIBLE);
                timeLineSymbolImageView.setVisibility(View.VISIBLE);
            } else if (position == hoursList.size() - 1) {
                startEndTextView.setText(R.string.end_hour);
                startEndTextView.setVisibility(View.VISIBLE);
                timeLineSymbolImageView.setVisibility(View.VISIBLE);
            } else {
                timeLineSymbolImageView.setVisibility(View.INVISIBLE);
            }
        }

        locView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openTimePicker(hourLine, position);
            }
        });

        return locView;
    }


    private void openTimePicker(HoursHelper.HourLine hourLine, int position) {
        AloomaWrapper.trackUserEventWithDesc("addmed user action", "change hour or quantity");
        if (hourLine != null) {

            Date date = hourLine.getTime().getTime();
            float dose = hourLine.getDosageValue();
            // Dose editing is hidden in the picker for medicines that ProjectCoBrandingManager
            // reports as project medicines.
            boolean showDoseEditText = !ProjectCoBrandingManager.isProjectMed(getGroup().getMedicine().getExtId(), getContext());

            HoursPickerDialog pickerDialog = HoursPickerDialog.newInstance(getId(), date, dose, true, position, mMaxDosage, mDosageStep, mFreeDosageEditing, getGroup().getDosageUnit(), getGroup().getForm(), showDoseEditText);
            // The cast requires the card to be hosted in a FragmentActivity.
            pickerDialog.show(((FragmentActivity) getContext()).getFragmentManager(), HoursPickerDialog.class.getSimpleName());
        }
    }

    private void setSummaryText() {
        String summaryString;
        if (getGroup().isScheduled() == false) {//as needed
            summaryString = getContext().getString(R.string.add_med_hours_card_take_as_needed);
            setSummary(summaryString);
            return;
        }
        // Rotates the live hoursList, not a copy, so the rows and later edits also follow the
        // stored start hour.
        if (!hoursList.isEmpty() && !hoursList.get(0).getHour().equals(getGroup().getStartConsumptionHourString())) {
            hoursList = HoursHelper.rotateHourList(hoursList, getGroup().getStartConsumptionHourString());
        }

        if (!hoursList.isEmpty()) {
            StringBuilder hourBuilder = new StringBuilder();
            for (HoursHelper.HourLine item : hoursList) {

                hourBuilder.append(item.getLocaleHour(getContext()));

                String doseUnits = DosageUnit.getText(getContext(), getGroup().getDosageUnit());

                String quantAndUnits = "";

                // When the unit text is empty, the parentheses are left empty for that line.
                if (!TextUtils.isEmpty(doseUnits)) {
                    String doseText = getResources().getString(R.string.take_dose_quant, StringHelper.stringOf(item.getDosageValue()));

                    quantAndUnits = doseText.toLowerCase() + " " + doseUnits;

                }

                hourBuilder.append(" (");
                hourBuilder.append(quantAndUnits);
                hourBuilder.append(")");
                hourBuilder.append(", ");
            }
            // Each line ends with ", ", so two deleteCharAt calls strip the trailing separator
            // after the last line.
            hourBuilder.deleteCharAt(hourBuilder.length() - 1);
            hourBuilder.deleteCharAt(hourBuilder.length() - 1);
            summaryString = hourBuilder.toString();
        } else {
            summaryString = getContext().getString(R.string.addmed_no_hours_are_set);
        }
        setSummary(summaryString);
    }

    private boolean isScheduled() {
        return getGroup().isScheduled();
    }

    /**
     * Uses the current startHour and endHour, so callers reset or update them first.
     */
    private void createFreqRemindersList() {
        if (firstTimeLaunched) {
            firstTimeLaunched = false;
        }
        hoursList.clear();
        hoursList = MobileHoursHelper.getFrequencyConsumptionHours(startHour, endHour, frequencyIntervalNumber, DEFAULT_QUANTITY);
    }

    private void createIntervalRemindersList() {
        hoursList.clear();
        // Without an edited end hour, the interval list runs from startHour back to startHour
        // itself.
        if (!isEndHourChanged) {
            this.hoursList = MobileHoursHelper.getIntervalConsumptionsHours
                    (startHour, startHour, frequencyIntervalNumber, DEFAULT_QUANTITY);
        } else {
            this.hoursList = MobileHoursHelper.getIntervalConsumptionsHours
                    (startHour, endHour, frequencyIntervalNumber, DEFAULT_QUANTITY);
        }
        // Fewer than two lines cannot mark both a start and an end, so the hours fall back to 8
        // and 23 and the list is rebuilt.
        if (hoursList.size() < 2) {
            resetStartEndHourToDefault();
            hoursList = MobileHoursHelper.getIntervalConsumptionsHours(startHour, startHour, frequencyIntervalNumber, DEFAULT_QUANTITY);
            Toast.makeText(getContext(), R.string.hours_card_reset_to_defaults, Toast.LENGTH_SHORT).show();
        } else if (isEndHourChanged) {
            // This local startHour shadows the field and holds the first generated line's hour.
            float startHour = hoursList.get(0).getHourToFloat();
            float last = endHour;
            float interval = last - startHour;
            // A fractional part above 0.99 is treated as float error and rounded; for example, a
            // span of 7.995 becomes 8.
            if (interval - (int) interval > 0.99) {
                interval = Math.round(interval);
            }
            // A span that is not a multiple of the step moves endHour to the last generated line.
            // For example, a span of 12 with a step of 5 leaves 2, so endHour becomes the last
            // line's hour.
            float intervalModulu = interval % frequencyIntervalNumber;
            if (intervalModulu != 0) {
                last = hoursList.get(hoursList.size() - 1).getHourToFloat();
                endHour = last;
                Toast.makeText(getContext(), R.string.hours_card_interval_cut_hour, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void checkAndRestoreFreqSpaceBetweenHoursIfNeeded() {
        // N frequency reminders need at least (N - 1) * 0.0833 hours. With N = 4 the minimum is
        // 0.25, so start 8 and end 8.2 give 0.2 and trigger a reset to 8 and 23.
        boolean isTimeRangeNotFitToFrequency = Math.abs(startHour - endHour) <
                (frequencyIntervalNumber - 1) * FIVE_MIN_FRACTION;
        if (isTimeRangeNotFitToFrequency && reminderType == 0) {
            resetStartEndHourToDefault();
            Toast.makeText(getContext(), R.string.hours_card_reset_to_defaults, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Only the start hour is saved to Config; clearing isEndHourChanged makes interval lists start
     * from startHour again.
     */
    private void resetStartEndHourToDefault() {
        startHour = 8;
        Config.saveReminderStartHour(startHour, getContext());
        endHour = 23;
        isEndHourChanged = false;
    }

    public void setSpinnerEnabled(boolean enabled) {
        mHoursFrequencySpinner.setEnabled(enabled);
        // A disabled spinner is also hidden, not just greyed out.
        mHoursFrequencySpinner.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void collapse(boolean animate) {
        setSummaryText();
        super.collapse(animate);
    }

    @Override
    public void onSwitchCheckedChanged(boolean isChecked) {
        ScheduleGroup group = getGroup();
        // Events that arrive before a group exists are ignored.
        if (group == null) {
            return;
        }

        group.setScheduled(isChecked);

        if (switchListener != null) {
            // The as-needed summary and height update happen only when a listener is set; a
            // checked switch leaves the summary as it was.
            if (!isChecked) {
                setSummary(getContext().getString(R.string.add_med_hours_card_take_as_needed));
                setupHeights(!isCollapsed(), true);
            }
            switchListener.onSwitchChange(isChecked);
        }
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.cardview_hours;
    }

    @Override
    public boolean onHourSetCancel() {
        return false;
    }
}
