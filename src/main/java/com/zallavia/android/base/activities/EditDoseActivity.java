/*
 * Shows a form for editing one scheduled dose, loaded by the id passed in EXTRA_ITEM_ID, covering
 * quantity, unit, strength and notes. onCreate injects dependencies, loads the item and its group,
 * applies the medicine's theme and then fills the views through initTitles and initData. Saving
 * validates the inputs, sends analytics events, updates the item and, when the default-dosage
 * checkbox is checked, the group too, through ActionRunner. The activity finishes only when an
 * ItemChangedEvent arrives on the Otto bus. shouldReloadItem makes onResume re-read the item after
 * the injection tracker flow returns.
 */
package com.zallavia.android.base.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.enums.DosageUnit;
import com.zallavia.android.base.enums.StrengthUnit;
import com.zallavia.android.base.eventbus.ItemChangedEvent;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.MedHelper;
import com.zallavia.android.base.helpers.StringHelperOld;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.managerobjects.InjectionTrackerHelper;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.R;
import com.zallavia.android.maestrolink.databinding.ActivityEditDoseBinding;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.common.ui.Screen;
import com.zallavia.converters.ScheduleGroupConverter;
import com.zallavia.converters.ScheduleItemConverter;
import com.zallavia.core.policy.MesPolicyManager;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class EditDoseActivity extends DefaultAppCompatActivity {
    public static final String EXTRA_ITEM_ID = "EXTRA_ITEM_ID";
    @Inject
    public ScheduleItemDao scheduleItemDao;
    @Inject
    public MesItemStatusTextGenerator statusTextGenerator;
    /**
     * Group of mItem, set together with it in loadItem; almost every view decision reads the
     * group's medicine, unit or form.
     */
    private ScheduleGroup mGroup;
    private ScheduleItem mItem;
    /**
     * Unit keys that line up by position with the spinner adapter's display strings, so a spinner
     * position maps back to a key on save.
     */
    private List<String> dosageUnitList = new ArrayList<String>();
    private ActivityEditDoseBinding binding;
    /**
     * Set when the injection tracker flow is opened, so onResume reloads the item and refreshes
     * the views; cleared after the reload.
     */
    private boolean shouldReloadItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadItem, because loadItem uses the injected scheduleItemDao.
        getApplicationContext().getAppComponent().inject(this);

        StyleHelper.applyAppTheme(this);

        int schItemId = getIntent().getIntExtra(EXTRA_ITEM_ID, -1);

        // An intent without the extra gets the default -1, which is treated as a caller error
        // rather than an empty form.
        if (schItemId == -1) {
            throw new IllegalArgumentException("no item id");
        }

        loadItem(schItemId);

        try {

            // Runs after loadItem because it needs mGroup, and before setContentView so the
            // medicine-colour theme applies to the inflated layout; if no theme matches, the
            // default theme stays and the group is logged to Crashlytics.
            setTheme(StyleHelper.getMedThemeStyle(this, StyleHelper.getMedThemeIndexByColor(this, mGroup.getMedicine().getColor())));

        } catch (StyleHelper.ThemeException e) {
            FirebaseCrashlytics.getInstance().log(mGroup.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_dose);
        setSupportActionBar((Toolbar) binding.toolbar);
        ((Toolbar) binding.toolbar).setNavigationIcon(R.drawable.ic_action_cancel_white);
        getSupportActionBar().setTitle(getString(R.string.edit_dose));

        initTitles();
        initData();

        binding.dosageEditText.setSelection(binding.dosageEditText.getText().length()); //describes behavior at beginning of material EditText,  focus gone from text view.

        // A locked dose quantity or a hidden dose option makes quantity and strength read-only and
        // removes the unit choice; strength and the checkbox are hidden only when the medicine has
        // no strength value.
        if (MesPolicyManager.INSTANCE.isLockDoseQuantity(mGroup) || !ProjectCoBrandingManager.isDoseOptionShown(mGroup)) {
            binding.dosageEditText.setEnabled(false);
            binding.strengthEditText.setEnabled(false);
            binding.dosageSpinner.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mGroup.getMedicine().getStrengthValue())) {
                binding.editDoseStrengthLayout.setVisibility(View.GONE);
                binding.dosageCheckbox.setVisibility(View.GONE);
            }
        }

        if (ProjectCoBrandingManager.isTakedaUsMed(mGroup.getMedicine().getExtId(), this)) {
            binding.dosageSpinner.setVisibility(View.GONE);
        }

        // Replaces the hint set in setDosageData with one built from the group's fixed unit; the
        // floating label keeps the earlier text.
        if (!TextUtils.isEmpty(mGroup.getDosageUnit())) {
            binding.dosageEditText.setHint(getString(R.string.new_add_med_edit_dose_quantity_hint) + " (" + DosageUnit.getText(this, mGroup.getDosageUnit()) + ")");
        }

        binding.dosageEditText.requestFocus();

    }

    private void loadItem(int schItemId) {
        mItem = scheduleItemDao.getScheduleItem(schItemId);
        mGroup = mItem.getGroup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldReloadItem) {
            loadItem(mItem.getId());
            initData();
            shouldReloadItem = false;
        }
    }

    /**
     * With no medicine strength the whole strength section is hidden and the item's strength is
     * left untouched on screen.
     */
    private void setStrengthData() {
        if (TextUtils.isEmpty(mGroup.getMedicine().getStrengthValue())) {
            binding.editDoseStrengthLayout.setVisibility(View.GONE);
            return;
        }
        String strengthValue = mItem.getStrengthValue();
        if (MedHelper.isCosentyxMed(mGroup)) {//in cosentyx case need to multiply by 150
            // The cast truncates the dosage before multiplying, so a dosage of 2 shows "300" and
            // 1.5 shows "150".
            strengthValue = String.valueOf((int) mItem.getDosageValue() * 150);
        }
        binding.strengthEditText.setText(strengthValue);
        String strengthHint = getString(R.string.new_add_med_edit_dose_strength_hint);
        if (!TextUtils.isEmpty(mItem.getStrengthUnit())) {
            strengthHint += " (" + StrengthUnit.getText(this, mItem.getStrengthUnit()) + ")";
        }
        binding.strengthEditText.setHint(strengthHint);
        binding.strengthEditText.setFloatingLabelText(strengthHint);
        binding.strengthEditText.setSelection(binding.strengthEditText.getText().length());

    }

    private void setDosageData() {

        String dosageHint = getString(R.string.new_add_med_edit_dose_quantity_hint);
        if (MedHelper.isCosentyxMed(mGroup)) {
            dosageHint = getString(R.string.new_add_med_edit_dose_quantity_hint_cosentyx) + " (" + MedHelper.getCosentyxDosageUnitText(this, mItem.getDosageValue(), mItem.getDosageUnit()) + ")";
        } else if (!TextUtils.isEmpty(mItem.getDosageUnit())) {
            dosageHint += " (" + DosageUnit.getText(this, mItem.getDosageUnit()) + ")";
        }

        binding.dosageEditText.setHint(dosageHint);
        binding.dosageEditText.setFloatingLabelText(dosageHint);
        binding.dosageEditText.setSelection(binding.dosageEditText.getText().length()); //describes behavior at beginning of material EditText,  focus gone from text view.

        // A zero or negative stored dosage leaves the field empty so only the hint shows.
        if (mItem.getDosageValue() > 0) {
            binding.dosageEditText.setText(StringHelper.stringOf(mItem.getDosageValue()));
        }

        // A group with a fixed unit needs no unit choice, so the spinner and the default-dosage
        // checkbox are hidden and dosageUnitList stays unfilled.
        if (!TextUtils.isEmpty(mGroup.getDosageUnit())) {
            binding.dosageCheckbox.setVisibility(View.GONE);
            binding.dosageSpinner.setVisibility(View.GONE);
        } else {

            List<DosageUnit> dosageUnits = DosageUnit.byForm(mGroup.getForm());
            List<String> adapterUnitList = new ArrayList<String>();
            for (DosageUnit dosageUnit : dosageUnits) {
                adapterUnitList.add(DosageUnit.getText(this, dosageUnit.getKey()));
                dosageUnitList.add(dosageUnit.getKey());
            }

            // Preselects the item's own unit; if absent, the pills entry; if that is absent too,
            // indexOf gives -1 and Math.max falls back to position 0.
            int spinnerDefaultIndex = dosageUnitList.indexOf(mItem.getDosageUnit());
            if (spinnerDefaultIndex < 0) {
                spinnerDefaultIndex = Math.max(dosageUnitList.indexOf(DosageUnit.PILLS.getKey()), 0);
            }

            final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, adapterUnitList);
            binding.dosageSpinner.setAdapter(adapter);

            binding.dosageSpinner.setSelection(spinnerDefaultIndex);

        }
    }

    private void setInjectionData() {
        String injectionTrackerText = statusTextGenerator.getEditDoseText(
                ScheduleItemConverter.toDto(mItem),
                ScheduleGroupConverter.toDto(mGroup)
        );

        // A null text from the generator means the item has no injection tracking, so the section
        // is hidden.
        if (injectionTrackerText == null) {
            binding.injectionTrackerLayout.setVisibility(View.GONE);
        } else {
            binding.injectionTrackerLayout.setVisibility(View.VISIBLE);
            binding.injectionTrackerText.setText(injectionTrackerText);
            // Opening the tracker can change the item outside this screen, hence the reload flag
            // consumed in onResume.
            binding.injectionTrackerLayout.setOnClickListener(v -> {
                shouldReloadItem = true;
                InjectionTrackerHelper.INSTANCE.openFlow(this, mItem);
            });
        }

    }

    /**
     * Called from onCreate and again after a reload; each setter reads mItem and mGroup, so
     * loadItem must have run first.
     */
    private void initData() {
        setStrengthData();
        setDosageData();
        setInjectionData();

        if (!TextUtils.isEmpty(mItem.getNotes())) {
            binding.activityEditDoseNotesLayout.setText(mItem.getNotes());
        }

        // When adverse events may not be sent, a warning text is shown instead.
        if (!ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed()) {
            findViewById(R.id.activity_edit_dose_warning_txv).setVisibility(View.VISIBLE);
        }
    }

    private void initTitles() {
        ((TextView) findViewById(R.id.activity_edit_dose_med_name_txv)).setText(StringHelper.replaceRegisteredSign(mGroup.getMedicine().getName()));
        Calendar originalDate = Calendar.getInstance();
        // The "scheduled for" label uses the original time of the dose, formatted relative to now.
        originalDate.setTime(mItem.getOriginalDateTime());
        ((TextView) findViewById(R.id.activity_edit_dose_schedule_text_txv)).setText(getString(R.string.label_scheduled_for, DateHelper.INSTANCE.getRelativeReverseDateTimeFormat(this, originalDate, true, Calendar.getInstance())));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_dose_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This is called when the Home (Up) button is pressed
            // in the Action Bar.
            case android.R.id.home:
                super.onBackPressed();
                return true;

            case R.id.save:
                onSaveClick();
                return true;

        }
        // Every menu item is reported as handled, including ones not matched above.
        return true;
    }

    private void onSaveClick() {
        boolean hasErrors = false;
        String dosageValue = binding.dosageEditText.getText().toString();
        // The dosage is required: an empty or unparsable value must come out as zero or less from
        // getFloatFromString to be rejected.
        if (StringHelperOld.getFloatFromString(dosageValue) <= 0) {
            binding.dosageEditText.setError(getString(R.string.edit_dose_activity_dosage_error_hint));
            hasErrors = true;
        }

        String strengthValue = binding.strengthEditText.getText().toString();
        // Strength is optional, so an empty string passes, but any entered value must be above
        // zero.
        if (StringHelperOld.getFloatFromString(strengthValue) <= 0 && !strengthValue.isEmpty()) {
            binding.strengthEditText.setError(getString(R.string.invalid_value));
            hasErrors = true;
        }

        // Both checks run before returning so both error messages can show at once.
        if (hasErrors) {
            return;
        }

        showProgressFragment(true);

        // Sent before mItem is changed, because sendEvents compares the form against the item's
        // old notes, dosage and strength.
        sendEvents(dosageValue, strengthValue);

        mItem.setDosageValue(StringHelperOld.getFloatFromString(dosageValue));
        mItem.setNotes(binding.activityEditDoseNotesLayout.getText());
        mItem.setStrengthValue(strengthValue);
        // The item's unit comes from the spinner only when the group has no fixed unit, the only
        // case in which dosageUnitList was filled.
        if (TextUtils.isEmpty(mGroup.getDosageUnit())) {
            mItem.setDosageUnit(dosageUnitList.get(binding.dosageSpinner.getSelectedItemPosition()));
        }
        ActionRunner.startActionUpdateItem(getApplicationContext(), mItem);

        // Ticking the checkbox makes this dose the group's default unit and value; this is
        // possible only when the group had no unit, since the checkbox is hidden otherwise.
        if (TextUtils.isEmpty(mGroup.getDosageUnit()) && binding.dosageCheckbox.isChecked()) {
            mGroup.setDosageUnit(dosageUnitList.get(binding.dosageSpinner.getSelectedItemPosition()));
            mGroup.setDosageValue(dosageValue);
            ActionRunner.startActionUpdateGroupDose(getApplicationContext(), mGroup);
        }
    }

    private void sendEvents(String dosageValue, String strenghEditText) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("note changed", !binding.activityEditDoseNotesLayout.getText().equals(mItem.getNotes()) ? "yes" : "no");
        values.put("dosage changed", StringHelperOld.getFloatFromString(dosageValue) != mItem.getDosageValue() ? "yes" : "no");
        values.put("Default dosage set", !binding.dosageCheckbox.isChecked() ? "no" : "yes");
        LocalyticsWrapper.sendEvent("Dose Edited", values);

        // Builds a short change code: N for notes, D for dosage, another D for strength, B for the
        // checkbox; for example changed notes and strength with the box ticked give "NDB", and
        // changed dosage and strength give "DD".
        String value = new StringBuilder()
                .append(!binding.activityEditDoseNotesLayout.getText().equals(mItem.getNotes()) ? "N" : "")
                .append(StringHelperOld.getFloatFromString(dosageValue) != mItem.getDosageValue() ? "D" : "")
                .append(strenghEditText.equals(mItem.getStrengthValue()) ? "" : "D")
                .append(binding.dosageCheckbox.isChecked() ? "B" : "").toString();
        AloomaWrapper.trackEvent(new AloomaWrapper.Builder("Dose Edited").setValue(value));
    }

    /**
     * Closes the screen once an item-changed event is received, hiding the progress shown by
     * onSaveClick and returning RESULT_OK to the caller.
     */
    @Subscribe
    public void onItemChangedEventEvent(ItemChangedEvent event) {
        hideProgressFragment();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    @NonNull
    public Screen getScreenName() {
        return Screen.EDIT_DOSE;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
