/*
 * Lets the user edit a cyclic schedule's pill and break day counts, first pill date and placebo
 * flag, and returns the result. One CycleData object holds all state: the spinner, date picker and
 * checkbox listeners write into it, and refreshViews updates the checkbox and the day-count hint
 * from it. On first creation it comes from the "group" extra, or from the first entry of the cycle
 * types array when the group has none. After recreation it comes from the saved bundle. Save
 * returns it under "cycleData" with RESULT_OK, and the home button returns RESULT_CANCELED.
 */
package com.zallavia.android.base.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.common.ui.Screen;
import com.zallavia.core.helpers.MobileHoursHelper;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.Calendar;
import java.util.Date;

/**
 * The Cycle Configuration Screen handles the cyclic medication configurations for setting/ editing
 * a medication.
 * The activity is started with <code>startActivityForResult</code> with the current <code>ScheduleGroup</code>
 * as extra (key=="group").
 * The resulting <code>CycleData</code> is returned and should be updated in the calling activity.<br>
 * In case the group has no <code>CycleData</code>, default values from the first cycle type are used.
 *
 */
public class CycleConfigScreen extends DefaultAppCompatActivity {

	/**
	 * The only editing state; saved in onSaveInstanceState so edits survive recreation.
	 */
	private ScheduleGroup.CycleData cycleData;
	private CycleSpinnerAdapter cycleSpinnerAdapter;
	/**
	 * Kept as a field so refreshViews can update it.
	 */
	private CheckBox placeboChkbox;
	private TextView datePickerHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StyleHelper.applyAppTheme(this);
		setContentView(R.layout.cycle_config_screen);


        Toolbar toolbar = (Toolbar)findViewById(com.zallavia.onboarding.R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();

        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);
		actionBar.setTitle(R.string.cycle_configure_title);

		final String[] cyclesTypes = getResources().getStringArray(R.array.contraceptives_types);

		if(savedInstanceState != null){
			// load restore editing data
			cycleData = (ScheduleGroup.CycleData)savedInstanceState.getSerializable("cycleData");
		}
		else{
			ScheduleGroup group = (ScheduleGroup)getIntent().getSerializableExtra("group");

			// Used directly, so listener edits change the group's own CycleData object in this
			// process.
			cycleData = group.getCycleData();
			// handle the case there is no cycle data
			if(cycleData == null){
				// parseCycleValues turns an entry into two ints, pill days first and break days
				// second, matching how the spinner reads entries.
				int[] temp = UIHelper.parseCycleValues(cyclesTypes[0]);
				cycleData = new ScheduleGroup.CycleData(group.getStartDate(), temp[0], temp[1], false);
			}
		}

		// init cycle spinner
		Spinner spinnerCycles = (Spinner)findViewById(R.id.cycle_config_spinner);
		cycleSpinnerAdapter = new CycleSpinnerAdapter(this, R.layout.cycle_spinner_item, cyclesTypes);
		spinnerCycles.setAdapter(cycleSpinnerAdapter);
		// calc to select the matching item
		final int selectedIdx = getCycleSelectedIdex(cycleData, cyclesTypes);
		spinnerCycles.setSelection(selectedIdx);
		spinnerCycles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// The spinner fires onItemSelected once for its initial selection; skipping that call
			// when it is the preselected index keeps the restored counts from being parsed again.
			private boolean firstCallback = true;

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if (firstCallback) {
					firstCallback = false;
					if (pos == selectedIdx) {
						return;
					}
				}
				// Only the two counts change; the first pill date and placebo flag keep their
				// values.
				String cycleStr = cycleSpinnerAdapter.getItem(pos);
				int[] values = UIHelper.parseCycleValues(cycleStr);
				cycleData.pillDaysNum = values[0];
				cycleData.breakDaysNum = values[1];

				refreshViews();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// init the start day picker
		DatePicker startDatePicker = (DatePicker)findViewById(R.id.cycle_config_calendar);
		datePickerHint = (TextView)findViewById(R.id.cycle_config_calendar_hint);
		Calendar cal = Calendar.getInstance();
		cal.setTime(cycleData.firstPillDate);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Caps the picker at today, so a first pill date in the future can't be chosen; the
			// setter exists only from API 11.
			startDatePicker.setMaxDate(System.currentTimeMillis());
		}
		startDatePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				Calendar cal = Calendar.getInstance();
				// set() keeps the current time of day from getInstance(), and the date is then
				// normalized with the morning start hour preference before it is stored.
				cal.set(year, monthOfYear, dayOfMonth);
				int notificationStartHourPrefs = Config.loadMorningStartHourPref(CycleConfigScreen.this);
				cal = MobileHoursHelper.getStartDateAfterNormalization(CycleConfigScreen.this.getApplication(), cal, notificationStartHourPrefs);

				cycleData.firstPillDate = cal.getTime();
				refreshViews();

			}
		});

		// init the placebo
		placeboChkbox = (CheckBox)findViewById(R.id.cycle_config_chk_placebo );
		// Set before the listener is attached, so this initial value does not fire a callback.
		placeboChkbox.setChecked(cycleData.showPlacebo);
		placeboChkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				cycleData.showPlacebo = isChecked;
				refreshViews();
			}
		});

		refreshViews();
	}

	@NonNull
	@Override
	public Screen getScreenName() {
		return Screen.CYCLIC_MED_CONFIG;
	}

	private class CycleSpinnerAdapter extends ArrayAdapter<String>{

		public CycleSpinnerAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txtItem = (TextView)super.getView(position, convertView, parent);
			String item = getItem(position);

			int[] values = UIHelper.parseCycleValues(item);
			// Shows the collapsed spinner as the two counts, e.g. pill days 21 and break days 7
			// give "21 + 7".
			String str = String.format("%d + %d", values[0], values[1]);

			txtItem.setText(str);
			return txtItem;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// Uses the same item view as getView, with the longer text from createCycleString.
			TextView txtItem = (TextView)super.getView(position, convertView, parent);
			String base = getItem(position);
			String str = UIHelper.createCycleString(base);
			txtItem.setText(str);
			return txtItem;
		}
	}

	/**
	 * Builds "pill,break" from the counts, e.g. 21 and 7 give "21,7", and returns the first entry
	 * equal to it; with no match it returns 0.
	 */
	private int getCycleSelectedIdex(ScheduleGroup.CycleData cycleData, String[] cyclesTypes) {
		String item = cycleData.pillDaysNum + "," + cycleData.breakDaysNum;

		int selected = 0;
		for(int i = 0 ; i < cyclesTypes.length ; i++){
			if(item.equals(cyclesTypes[i]))
			{
				selected = i;
				break;
			}
		}

		return selected;
	}

	private void refreshViews(){
		// update placebo
		placeboChkbox.setChecked(cycleData.showPlacebo);

		// calc the hint text
		Calendar c = Calendar.getInstance();
		Date today = c.getTime();
		// The absolute value makes any non-zero gap show as a day count, e.g. a first pill date
		// three days back gives "3", and a gap of 0 shows the today label.
		int diff = Math.abs(TimeHelper.calcDaysDiffForCalendar(cycleData.firstPillDate, today));
		if(diff > 0){
			String hint = getString(R.string.num_days_ago, String.format("%d", diff));
			datePickerHint.setText(hint);
		}
		else{
			datePickerHint.setText(R.string.label_today);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.cycle_config_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
		// The navigation icon was replaced with a cancel icon, so home means cancel and nothing is
		// returned.
		case android.R.id.home:
			setResult(RESULT_CANCELED, null);
			finish();
			break;
		case R.id.cycle_config_menu_save:
			onSaveClick();
			break;
		}

        return true;
    }

	private void onSaveClick(){
		Intent intent = new Intent();
		intent.putExtra("cycleData", cycleData);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored before calling super, under the same key onCreate reads on restore.
		outState.putSerializable("cycleData", cycleData);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean isEventShouldSend() {
		return true;
	}
}
