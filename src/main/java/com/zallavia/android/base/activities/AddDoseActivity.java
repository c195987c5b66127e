/*
 * Lets the user record one dose from an existing schedule group passed in the intent, with date,
 * time, quantity, unit, strength and notes. onCreate reads the group, themes and fills the form,
 * and shows when a dose was last taken. The date and time fields open pickers whose callbacks
 * write into the shared mCalendar. onSaveClicked checks the quantity and marks the dose taken or
 * pending by comparing mCalendar with now, then hands the item to ActionRunner. The screen closes
 * only when an ItemCreatedEvent arrives on the event bus, and it returns the calendar and group as
 * its result.
 */
package com.zallavia.android.base.activities;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.client.views.TextViewDoubleLayout;
import com.zallavia.android.base.client.views.materialedittext.MaterialEditText;
import com.zallavia.android.base.dialogs.TimePickerDialogFragment;
import com.zallavia.android.base.enums.DosageUnit;
import com.zallavia.android.base.enums.StrengthUnit;
import com.zallavia.android.base.eventbus.ItemCreatedEvent;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StringHelperOld;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.managerobjects.InjectionTrackerHelper;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.android.maestrolink.databinding.ActivityAddDoseBinding;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.common.ui.Screen;
import com.zallavia.converters.ScheduleGroupConverter;
import com.zallavia.converters.ScheduleItemConverter;
import com.zallavia.core.policy.MesPolicyManager;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator;
import com.zallavia.network.v3.dt.ItemDto;
import com.zallavia.network.v3.dt.ScheduleGroupDto;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;

public class AddDoseActivity extends DefaultAppCompatActivity implements TimePickerDialogFragment.OnTimePickerFragmentListener, DatePickerDialog.OnDateSetListener {

    private ActivityAddDoseBinding binding;
    /**
     * Intent extra key for the Serializable ScheduleGroup. onCreate reads it without a null check,
     * so every caller must supply it.
     */
    public static final String EXTRA_GROUP = "EXTRA_GROUP";
    /**
     * Result extra key under which finishWithResult returns the dose's Calendar to the caller.
     */
    public static final String EXTRA_CALENDAR_KEY = "EXTRA_CALENDAR_KEY";
    /**
     * Date and time of the dose being added. Both pickers change it in place, it is kept across
     * recreation under the "calendar" state key, and save zeroes its seconds and milliseconds.
     */
    private Calendar mCalendar;
    private ScheduleGroup mGroup;
    /**
     * Units allowed for the group's form, in the same order as the spinner entries, so the
     * selected spinner position indexes straight into this list on save.
     */
    private List<DosageUnit> dosageUnits;
    /**
     * Filled by AddDoseActivity_MembersInjector during onCreate, before the last-taken lookup
     * reads it.
     */
    @Inject
    public MesItemStatusTextGenerator statusTextGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Injection has to run before the last-taken label is built further down, because that
        // code uses statusTextGenerator.
        getApplicationContext().getAppComponent().inject(this);

        StyleHelper.applyAppTheme(this);

        mGroup = (ScheduleGroup) getIntent().getExtras().getSerializable(EXTRA_GROUP);
        dosageUnits = DosageUnit.byForm(mGroup.getForm());
        try {
            // Chooses a themed style from the medicine's colour. setTheme runs before
            // setContentView so the inflated views pick it up. If no theme matches, the group and
            // exception are sent to Crashlytics and the screen keeps the app theme.
            int styleIndex = StyleHelper.getMedThemeIndexByColor(this, mGroup.getMedicine().getColor());
            setTheme(StyleHelper.getMedThemeStyle(this, styleIndex));
        } catch (StyleHelper.ThemeException e) {
            FirebaseCrashlytics.getInstance().log(mGroup.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_dose);
        
        setSupportActionBar((Toolbar) binding.toolbar);

        ((Toolbar) binding.toolbar).setNavigationIcon(R.drawable.ic_action_cancel_white);
        getSupportActionBar().setTitle(getString(R.string.add_dose_btn));

        TextView medName = findViewById(R.id.add_dose_med_name);
        medName.setText(StringHelper.replaceRegisteredSign(mGroup.getMedicine().getName()));
        // Puts the cursor at the end of any prefilled quantity.
        binding.dosageEditText.setSelection(binding.dosageEditText.getText().length());

        // For co-branded medicines matched by external id, the unit spinner is hidden.
        if (ProjectCoBrandingManager.isTakedaUsMed(mGroup.getMedicine().getExtId(), this)) {
            binding.dosageSpinner.setVisibility(View.GONE);
        }

        // A fresh start uses the current moment. A restore reuses the saved calendar, so a date
        // picked before rotation is not lost.
        if (savedInstanceState == null) {
            mCalendar = Calendar.getInstance();
        } else {
            mCalendar = (Calendar) savedInstanceState.getSerializable("calendar");
        }

        // The right text shows the time and the left text shows the relative date. Tapping each
        // one opens the matching picker.
        binding.dateTimeLayout.setTextRight(
                DateHelper.INSTANCE.getTimeFormat(this,mCalendar));
        binding.dateTimeLayout.setTextLeft(
                DateHelper.INSTANCE.getRelativeDateFormat(this, mCalendar, true,false));

        binding.dateTimeLayout.getRightTextView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onSetTimeClicked(mCalendar);
                    }
                });
        binding.dateTimeLayout.getLeftTextView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onSetDateClicked(mCalendar);
                    }
                });

        // Runs after the views exist because it fills and hides binding views; the lock checks
        // below can still hide the spinner again.
        initData();

        // Looks up the most recent taken item of this group; null means nothing has been taken
        // yet, and the label is then hidden.
        ScheduleItem lastItem = MyApplication.sInstance.getAppComponent().getScheduleItemDao()
                .getLastTakenScheduleItemById(mGroup.getId());
        String lastTakenLabel;

        if(lastItem != null){
            ItemDto itemDto = ScheduleItemConverter.toDto(lastItem);
            ScheduleGroupDto scheduleGroupDto = ScheduleGroupConverter.toDto(lastItem.getGroup());
            // Prefers the generator's text. When it returns null, the fallback is a "last taken"
            // string with the item's time formatted relative to now.
            lastTakenLabel = statusTextGenerator.getLastTakenTextWithLastItem(itemDto, scheduleGroupDto);
            if(lastTakenLabel == null){
                lastTakenLabel = getString(R.string.label_last_taken, DateHelper.INSTANCE.getRelativeReverseDateTimeFormat(this, lastItem.getActualDateTime(), true, new Date()));
            }
            TextView lastTakenTextView = findViewById(R.id.last_taken);
            lastTakenTextView.setText(lastTakenLabel);
        } else {
            findViewById(R.id.last_taken).setVisibility(View.GONE);
        }

        // Shows the warning view only when sending adverse events is not allowed.
        if (!ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed()) {
            View warning = findViewById(R.id.warning);
            warning.setVisibility(View.VISIBLE);
        }

        // When the group has a fixed unit, its label is added to the quantity hint in parentheses.
        if (!TextUtils.isEmpty(mGroup.getDosageUnit())) {
            binding.dosageEditText.setHint(getString(R.string.new_add_med_edit_dose_quantity_hint) + " (" + DosageUnit.getText(this, mGroup.getDosageUnit()) + ")");
        }

        // Under the dose-quantity lock policy the quantity cannot be edited and no unit can be
        // chosen. The same policy check below also makes strength read-only.
        if (MesPolicyManager.INSTANCE.isLockDoseQuantity(mGroup)) {
            binding.dosageEditText.setEnabled(false);
            binding.dosageSpinner.setVisibility(View.GONE);
        }

        if (MesPolicyManager.INSTANCE.isLockDoseQuantity(mGroup)) {
            binding.strengthEditText.setEnabled(false);
        }

        binding.dosageEditText.requestFocus();
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.ADD_DOSE;
    }

    /**
     * Splits on commas; "2" gives one part and "1,2" gives two, so only a plain single value
     * counts. A trailing comma as in "1," still counts as single, because split drops trailing
     * empty parts.
     */
    private boolean isSingleDosage(@NonNull String dosageValue) {
        String[] dosageValueArray = dosageValue.split(",");
        return dosageValueArray.length == 1;
    }

    /**
     * With a fixed group unit, the checkbox and spinner are hidden and the quantity is prefilled:
     * a single value as is, a list as "1.0". Without a unit, the spinner lists dosageUnits and
     * preselects one.
     */
    private void setDosageData() {

        if (!TextUtils.isEmpty(mGroup.getDosageUnit())) {
            binding.dosageCheckbox.setVisibility(View.GONE);
            binding.dosageSpinner.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(mGroup.getDosageValue())) {
                if(isSingleDosage(mGroup.getDosageValue())) {
                    binding.dosageEditText.setText(mGroup.getDosageValue());
                } else {
                    binding.dosageEditText.setText("1.0");
                }
            }
        } else {
            List<String> dosageNames = new ArrayList<>();

            for (DosageUnit item : dosageUnits) {
                dosageNames.add(DosageUnit.getText(this, item.getKey()));
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                    dosageNames);
            binding.dosageSpinner.setAdapter(dataAdapter);

            // Gives -1 when no unit key matches the group's unit, which includes a null group
            // unit.
            int selection = CollectionsKt.indexOfFirst(dosageUnits, (item) -> item.getKey().equals(mGroup.getDosageUnit()));

            if (selection < 0) {
                // Falls back to the form's default unit; indexOf gives -1 if that default is not
                // in the list, and max clamps it to the first entry.
                selection = Math.max(dosageUnits.indexOf(DosageUnit.defaultByForm(mGroup.getForm())), 0);
            }

            binding.dosageSpinner.setSelection(selection);
        }
    }

    private void initData() {
        setStrengthData();
        setDosageData();
    }

    /**
     * Hides the strength section when the medicine has no strength value. Otherwise it prefills
     * the value and puts the unit label into both the hint and the floating label.
     */
    private void setStrengthData() {
        if (TextUtils.isEmpty(mGroup.getMedicine().getStrengthValue())) {
            binding.strengthLayout.setVisibility(View.GONE);
        } else {
            binding.strengthEditText.setText(mGroup.getMedicine().getStrengthValue());
            String hintStr = getString(R.string.new_add_med_edit_dose_strength_hint);
            if (!TextUtils.isEmpty(mGroup.getMedicine().getStrengthUnit())) {
                hintStr += " (" + StrengthUnit.getText(this, mGroup.getMedicine().getStrengthUnit()) + ")";
            }
            binding.strengthEditText.setHint(hintStr);
            binding.strengthEditText.setFloatingLabelText(hintStr);
            binding.strengthEditText.setSelection(binding.strengthEditText.getText().length());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.add_dose_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Save does not close the screen; it closes later in onItemCreatedEvent.
            case R.id.save:
                onSaveClicked();
                break;
            // The toolbar's cancel icon leaves without a result, reporting RESULT_CANCELED.
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                super.onBackPressed();
                break;
        }
        return true;
    }

    /**
     * Seeds the picker from the calendar's hour and minute; the choice comes back through
     * onTimeSet.
     */
    private void onSetTimeClicked(Calendar dateCalendar) {

        int hour = dateCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = dateCalendar.get(Calendar.MINUTE);
        DialogFragment timePickerDialogFragment = TimePickerDialogFragment.newInstance(hour, minute);
        timePickerDialogFragment.show(getFragmentManager(), TimePickerDialogFragment.class.getName());
    }

    /**
     * The month is passed zero-based, as Calendar stores it; the choice comes back through
     * onDateSet.
     */
    private void onSetDateClicked(Calendar dateCalendar) {
        new DatePickerDialog(AddDoseActivity.this, this,
                dateCalendar.get(Calendar.YEAR),
                dateCalendar.get(Calendar.MONTH),
                dateCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // Changes only the date fields, so a time picked earlier is kept.
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, monthOfYear);
        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        binding.dateTimeLayout.setTextLeft(
                DateHelper.INSTANCE.getRelativeDateFormat(this, mCalendar, true, false));
    }

    @Override
    public void onTimeSet(int hour, int minute) {

        // Changes only hour and minute; the date part is left as it was.
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, minute);

        binding.dateTimeLayout.setTextRight(
                DateHelper.INSTANCE.getTimeFormat(this,mCalendar));
    }

    public void onSaveClicked() {

        float dosageValue = StringHelperOld.getFloatFromString(binding.dosageEditText.getText().toString());

        // A zero or negative quantity gets an inline error, and nothing is saved.
        if (dosageValue <= 0) {
            binding.dosageEditText.setError(getString(R.string.takeda_dose_error));
            return;
        }

        // The progress indicator stays up until finishWithResult hides it after the item is
        // created.
        showProgressFragment(true);
        // Zeroing seconds keeps the stored time on the picked minute. For example, 10:30 picked at
        // 10:30:45 becomes 10:30:00, which is before now, so the dose counts as taken.
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);

        final Calendar now = Calendar.getInstance();
        String doseStatus = "taken";

        // Only a time later than now makes the dose pending.
        if (mCalendar.after(now)) {
            doseStatus = "pending";
        }

        String dosageUnit;

        // A fixed group unit wins; otherwise the unit comes from the spinner position.
        if (!TextUtils.isEmpty(mGroup.getDosageUnit())) {
            dosageUnit = mGroup.getDosageUnit();
        } else {
            dosageUnit = dosageUnits.get(binding.dosageSpinner.getSelectedItemPosition()).getKey();
            // When the default-dosage checkbox is ticked, the chosen unit and quantity are stored
            // on the group and a group update is started before the item is added.
            if (binding.dosageCheckbox.isChecked()) {
                mGroup.setDosageUnit(dosageUnit);
                mGroup.setDosageValue(String.valueOf(dosageValue));
                ActionRunner.startActionUpdateGroupDose(getApplicationContext(), mGroup);
            }
        }

        // Adding runs as an action; its completion arrives as an ItemCreatedEvent, not as a return
        // value.
        ActionRunner.startActionAddItemToGroup(this, mGroup, mCalendar.getTime(),
                binding.strengthEditText.getText().toString(), mGroup.getMedicine().getStrengthUnit(),
                dosageValue, dosageUnit, doseStatus, binding.notesLayout.getText());

        sendEvents();
    }

    /**
     * Sends three yes/no analytics flags. "dosage changed" is "no" only when the text is exactly
     * "1", so "1.0" counts as changed.
     */
    private void sendEvents() {
        Map<String, String> data = new HashMap<>();
        data.put("note added", binding.notesLayout.getText().isEmpty() ? "no" : "yes");
        data.put("dosage changed", binding.dosageEditText.getText().toString().equals("1") ? "no" : "yes");
        data.put("Default dosage set", binding.dosageCheckbox.isChecked() ? "yes" : "no");
        LocalyticsWrapper.sendEvent("Dose Added", data);
    }

    /**
     * Saves mCalendar under the "calendar" key that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("calendar", mCalendar);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns the calendar and the group, which carries any new default dosage set on save, then
     * hides progress and closes.
     */
    private void finishWithResult() {
        Bundle conData = new Bundle();
        conData.putSerializable(EXTRA_CALENDAR_KEY, mCalendar);
        conData.putSerializable("handledScheduledGroup", mGroup);
        Intent intent = new Intent();
        intent.putExtras(conData);
        hideProgressFragment();
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Runs when the bus delivers the created item. The injection-tracker flow opens first where it
     * applies, and the screen finishes in every case.
     */
    @Subscribe
    public void onItemCreatedEvent(ItemCreatedEvent event) {
        if (InjectionTrackerHelper.INSTANCE.isFlowAvailable(event.item)) {
            InjectionTrackerHelper.INSTANCE.openFlow(this, event.item);
        }
        finishWithResult();
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
