/*
 * Wizard card that collects a medication's refill data: the current pill count, an optional
 * prescription number, and whether and when to remind about refills. Text watchers and the switch
 * write user edits straight into the schedule group, while loadDataFromGroup and refreshViews
 * carry saved group values back into the fields and widgets during onPostInit. The reminder
 * threshold arrives from RefillReminderDialog through onReminderSaved and the reminder time from
 * TimePickerAlertDialog through onTimeSet, and both are written to the group by saveDataToGroup.
 * An open time picker is remembered in the view state and reopened on restore.
 */
package com.zallavia.android.base.client.views.addmed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.dialogs.RefillReminderDialog;
import com.zallavia.android.base.dialogs.TimePickerAlertDialog;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.helpers.RefillHelper;
import com.zallavia.android.base.helpers.StringHelperOld;
import com.zallavia.android.base.helpers.TextWatcherAdapter;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.Calendar;

/**
 * Serves as its own listener for the switch and for both dialogs, so every refill edit flows back
 * through this class.
 */
public class AddMedRefillWizardCardView extends AbstractWizardCardView implements RefillReminderDialog.RefillReminderDialogListener, TimePickerAlertDialog.OnTimePickerDialogListener, CompoundButton.OnCheckedChangeListener {

    // Default hour for the refill notification.
    public static final String DEFAULT_HOUR = "11:00";

    private static final String SAVE_STATE_TIME_PICKER_DIALOG = "SAVE_STATE_TIME_PICKER_DIALOG";

    private static final String TAG = "AddMedRefillWizardCardView";
    /**
     * Set when the time picker opens and cleared by its dismiss listener; saved with the view
     * state so a restored view reopens the picker.
     */
    private boolean isTimePickerDialogShown = false;

    private TextView mRefillError;
    private TextView mRefillReminderText;
    private TextView mRefillTimeText;
    private TextView mRefillHour;
    private SwitchCompat mSwitch;

    private EditText mRefillAmountEditText;
    private EditText mRxNumberEditText;

    /**
     * Whether the group already had a refill time when setGroup ran; isSwitchValueChanged compares
     * the switch against it.
     */
    private boolean mFirstSwitchValue;

    /**
     * A negative value means no amount entered; isValid and the summary treat it as missing.
     */
    private float mCurrentPills;
    /**
     * Reminder threshold in pills; set to -1 while the switch is off.
     */
    private int mDefaultPills;
    private String mRxNumber;

    /**
     * Pending refill time: empty while the switch is off, otherwise the group's time or
     * DEFAULT_HOUR until the picker changes it.
     */
    private String rxRefillPillsTime;

    public AddMedRefillWizardCardView(Context context) {
        super(context);
    }

    public AddMedRefillWizardCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        // Marks the count as unknown until loadDataFromGroup reads the group in onPostInit.
        mCurrentPills = -1;

        mRefillReminderText = (TextView) findViewById(R.id.refill_card_reminder_days);
        mRefillReminderText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The class implements the dialog's listener, whose onReminderSaved receives the
                // chosen threshold.
                RefillReminderDialog refillReminder = RefillReminderDialog.newInstance(R.id.wizard_card_refill, mDefaultPills);
                refillReminder.show(mWizardCardViewListener.getActivity().getFragmentManager(), "RefillReminderDialog");
            }
        });


        mRefillTimeText = findViewById(R.id.refill_time_text);
        mRefillError = findViewById(R.id.refill_error);
        mRefillHour = findViewById(R.id.refill_hour);

        // Reminder rows start hidden; onCheckedChanged shows them when the switch turns on.
        setAnimation(0, View.GONE);

        mRefillError.setAlpha(0f);
        mRefillError.setVisibility(View.GONE);

        setTitle(R.string.addmed_refill_title);

        mSwitch = findViewById(R.id.switch_compat);
        mSwitch.setOnCheckedChangeListener(this);


        mRefillAmountEditText = (EditText) findViewById(R.id.refill_card_amount_meds);
        mRefillAmountEditText.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String amountText = editable.toString();
                    // Clearing the field sets the count back to -1, so isValid fails if the switch
                    // is still on.
                    if (TextUtils.isEmpty(amountText)){
                        mCurrentPills = -1;
                    }else {
                        mCurrentPills = StringHelper.roundFloatAfterDot(StringHelperOld.getFloatFromString(amountText), 2);
                        // For a new medicine any typed amount turns the switch on; in edit mode
                        // only when the group already has a refill time. setChecked fires
                        // onCheckedChanged only when the state actually changes, and that call
                        // fills rxRefillPillsTime before the next line writes it.
                        if (!isEditMedicineMode() || !TextUtils.isEmpty(mGroup.getRxRefillPillsTime()))
                            mSwitch.setChecked(true);
                        }
                    mGroup.setRxRefillPillsTime(rxRefillPillsTime);
                    mGroup.setCurrentPills(mCurrentPills);
                } catch (Exception e) {
                    // If parsing throws, mCurrentPills keeps its previous value and the group is
                    // not updated for this keystroke.
                    Mlog.e(TAG, "Failed to parse refill amount edit text", e);
                }
            }
        });

        mRxNumberEditText = (EditText) findViewById(R.id.refill_card_rx_number);
        mRxNumberEditText.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable editable) {
                mRxNumber = editable.toString();
                // Every keystroke goes straight to the group, independent of saveDataToGroup's
                // flag.
                mGroup.setRxNumber(mRxNumber);
            }
        });

        mRefillHour.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
    }

    @Override
    public void setGroup(ScheduleGroup group) {
        super.setGroup(group);
        mFirstSwitchValue = !TextUtils.isEmpty(mGroup.getRxRefillPillsTime());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Super's state is nested under its own key so the picker flag can travel in the same
        // Bundle.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean(SAVE_STATE_TIME_PICKER_DIALOG, isTimePickerDialogShown);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that is not a Bundle is passed through untouched.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            isTimePickerDialogShown = bundle.getBoolean(SAVE_STATE_TIME_PICKER_DIALOG);
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
            if (isTimePickerDialogShown) {
                showTimePicker();
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public boolean isSwitchValueChanged() {
        // True only if the user left the switch in a different position from the one the group
        // started with.
        return mFirstSwitchValue != mSwitch.isChecked();
    }

    @Override
    public boolean isSwitchChecked() {
        return mSwitch.isChecked();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Local copy of the group's time; the field of the same name is set from it below.
        String rxRefillPillsTime = getGroup().getRxRefillPillsTime();
        if(isChecked){
            // An empty group time becomes DEFAULT_HOUR; a stored time such as "08:30" is kept.
            this.rxRefillPillsTime = TextUtils.isEmpty(rxRefillPillsTime)? DEFAULT_HOUR : rxRefillPillsTime;
            // The threshold is reloaded from preferences only after a previous switch-off reset it
            // to -1.
            if (mDefaultPills < 0) {
                mDefaultPills = Config.loadRefillReminderPillsPref(Common.getContext());
                mRefillReminderText.setText(getResources().getString(R.string.refill_remaining_text, mDefaultPills));
            }
            mRefillHour.setText(DateHelper.INSTANCE.getTimeFormat(getContext(), TimeHelper.convertStringTimeToCalendar(this.rxRefillPillsTime)));
            setAnimation(1, View.VISIBLE);
        } else {
            // Turning off clears the threshold and the time, so the group receives -1 and an empty
            // time.
            mDefaultPills = -1;
            this.rxRefillPillsTime = "";
            setAnimation(0, View.GONE);
        }
        // false leaves the group's rx number alone; mRxNumber stays null if the field was never
        // edited.
        saveDataToGroup(false);
    }

    /**
     * Alpha is animated, but visibility changes at once, so hidden rows vanish without the fade.
     */
    public void setAnimation(float alpha, int visibility) {
        mRefillReminderText.animate().alpha(alpha);
        mRefillTimeText.animate().alpha(alpha);
        mRefillHour.animate().alpha(alpha);
        mRefillReminderText.setVisibility(visibility);
        mRefillTimeText.setVisibility(visibility);
        mRefillHour.setVisibility(visibility);
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        super.onPostInit(savedInstanceState);
        loadDataFromGroup();

        // An unparsable stored time gives a null calendar and leaves the hour label unchanged.
        if(!TextUtils.isEmpty(getGroup().getRxRefillPillsTime())){
            Calendar calendar = TimeHelper.convertStringTimeToCalendar(getGroup().getRxRefillPillsTime());
            if(calendar != null)
                mRefillHour.setText(DateHelper.INSTANCE.getTimeFormat(getContext(),calendar));
        }
        // The prescription number field stays visible only for the US and CA.
        if (!CountryPropertiesHelper.isCountry(getContext(), "US") && !CountryPropertiesHelper.isCountry(getContext(), "CA")) {
            mRxNumberEditText.setVisibility(View.GONE);
        }
        // Setting the edit texts here fires their watchers, which write the same values back to
        // the group.
        refreshViews();
    }

    @Override
    public void refreshViews() {
        if (mCurrentPills >= 0) {
            // Whole counts print without decimals: 5.0 shows "5", while 2.5 shows "2.5".
            int pillsInt = (int)mCurrentPills;
            mRefillAmountEditText.setText(pillsInt == mCurrentPills ? String.valueOf(pillsInt) : String.valueOf(mCurrentPills));
        }
        String rxNumber = getGroup().getRxNumber();
        if (!TextUtils.isEmpty(rxNumber)) {
            mRxNumberEditText.setText(rxNumber);
        }
        if (mDefaultPills >= 0) {
            mRefillReminderText.setText(getResources().getString(R.string.refill_remaining_text, mDefaultPills));
        }
    }

    @Override
    public void showHint(boolean withAnimation) {

        mRefillError.animate().alpha(1f);
        mRefillError.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHint(boolean withAnimation) {
        mRefillError.animate().alpha(0f);
        mRefillError.setVisibility(View.GONE);
    }

    @Override
    protected boolean isValid() {
        // Invalid only when reminders are on with no count; with the switch off the card is always
        // valid.
        return !(mCurrentPills < 0 && mSwitch.isChecked());
    }

    private void loadDataFromGroup() {
        mCurrentPills = getGroup().getCurrentPills();
        mDefaultPills = getGroup().getDefaultPills();
        // A threshold of -1 in the group falls back to the stored preference.
        if (mDefaultPills == -1) {
            mDefaultPills = Config.loadRefillReminderPillsPref(Common.getContext());
        }
        Mlog.v(TAG, "load refill data. pills first=" + mCurrentPills + ", default=" + mDefaultPills);
    }

    /**
     * saveRxNumber controls whether mRxNumber overwrites the group's prescription number; the
     * switch handler passes false.
     */
    private void saveDataToGroup(boolean saveRxNumber) {
        ScheduleGroup group = getGroup();
        group.setCurrentPills(mCurrentPills);
        group.setDefaultPills(mDefaultPills);
        group.setRxRefillPillsTime(rxRefillPillsTime);
        if (saveRxNumber) {
            group.setRxNumber(mRxNumber);
        }
    }

    @Override
    public String getValidationError() {
        // Always empty; the error text comes from mRefillError, which showHint displays.
        return "";
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.cardview_refill;
    }

    @Override
    public void onReminderSaved(int refillReminder) {
        // Saves the new threshold, then refreshViews redraws the reminder text.
        mDefaultPills = refillReminder;
        saveDataToGroup(true);
        refreshViews();
    }

    @Override
    public void collapse(boolean withAnimation) {
        // The summary is rebuilt from the current fields before each collapse.
        setSummaryText();
        super.collapse(withAnimation);
    }

    private void setSummaryText() {
        setSummary(null);
        StringBuilder summary = new StringBuilder();
        // Both values must be known, otherwise the summary shows the "off" text. The threshold
        // part is added only when the group has a refill time.
        if (mDefaultPills >= 0 && mCurrentPills >= 0) {
            summary.append(getResources().getString(R.string.addmed_refill_summary_pills_current, StringHelper.roundFloatIfNeeded(mCurrentPills)));

            if (mDefaultPills >= 0 && !TextUtils.isEmpty(mGroup.getRxRefillPillsTime())) {
                String defaultPillsText = getResources().getString(R.string.addmed_refill_summary_pills_default, mDefaultPills);

                summary.append(", ");
                summary.append(defaultPillsText);
            }
        } else {
            summary.append(getResources().getString(R.string.admedd_refill_off));
        }

        setSummary(summary.toString());
    }

    @Override
    public void expand(boolean withAnimation) {
        // Sends a tracking event on every expand, before the card opens.
        AloomaWrapper.trackUserEventWithDesc("addmed user action", "open refill");
        super.expand(withAnimation);
    }

    @Override
    public void onTimeSet(int hourOfDay, int minute) {
        rxRefillPillsTime = TimeHelper.format(hourOfDay, minute);
        Calendar calendar = TimeHelper.convertStringTimeToCalendar(rxRefillPillsTime);
        if (calendar != null) {
            mRefillHour.setText(DateHelper.INSTANCE.getTimeFormat(getContext(), calendar));
        }
        saveDataToGroup(true);
        // In edit mode the existing medicine's alarm is rescheduled at once; a new medicine only
        // updates the group.
        if (isEditMedicineMode()) {
            RefillHelper.updateRefillAlarm(getContext(), getGroup());
        }
    }

    private void showTimePicker() {
        UIHelper.hideKeyboard(AddMedRefillWizardCardView.this);
        // Matches DEFAULT_HOUR, so the picker opens at 11:00 when no time is set.
        int hour = 11, minute = 0; // default values.
        if (!TextUtils.isEmpty(rxRefillPillsTime)) {
            try {
                // Expects "hour:minute". A malformed value is logged and reported to Crashlytics,
                // and the picker opens with whatever was parsed before the failure and the
                // defaults for the rest.
                String[] hour_minute = rxRefillPillsTime.split(":");
                String sHour = hour_minute[0];
                String sMinute = hour_minute[1];
                hour = Integer.parseInt(sHour);
                minute = Integer.parseInt(sMinute);
            } catch (Exception e) {
                Mlog.e(TAG, e.getMessage(), e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        AlertDialog dialog = new TimePickerAlertDialog(getContext(), hour, minute, this);
        dialog.show();
        // The flag is cleared only through the dismiss listener set below.
        isTimePickerDialogShown = true;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isTimePickerDialogShown = false;
            }
        });
    }
}
