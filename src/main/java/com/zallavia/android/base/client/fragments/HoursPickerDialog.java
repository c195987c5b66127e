/*
 * Edits one dose line: a time of day and, optionally, a quantity and a dosage unit, all seeded
 * from fragment arguments built by newInstance. onCreateDialog loads those arguments into the
 * picker widgets and hides the parts not asked for. initDosageUnitSpinner fills the unit spinner
 * and keeps a parallel list of unit keys. On Set, the chosen values become an HourLine that is
 * sent with the stored position to a callback found through listenerResId, and the dialog closes
 * only when that callback returns true. Cancel notifies the same kind of callback and then cancels
 * the dialog.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.zallavia.android.base.client.views.PlusMinusView;
import com.zallavia.android.base.enums.DosageUnit;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.HoursHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HoursPickerDialog extends DialogFragment {
	
	/**
	 * onHourSet reports whether the value was accepted; the return value of onHourSetCancel is
	 * ignored here.
	 */
	public interface HoursPickerCallback {
		boolean onHourSet(HoursHelper.HourLine hourLine, int position);
		boolean onHourSetCancel();
	}
	
	private TimePicker timePicker;
	private PlusMinusView quantityWidget;
	private Spinner dosageUnitSpinner;
	/**
	 * Keys in the same order as the spinner's labels, so a spinner position indexes straight into
	 * this list.
	 */
	private List<String> dosageUnitList = new ArrayList<>();
	private boolean showQuantityPicker;
	/**
	 * Can be lowered after creation: it is forced off when the quantity picker is hidden, and
	 * turned off when the form has at most one unit.
	 */
	private boolean isShowDosageUnit;
	private float qunatity = 1.0f;

	/**
	 * listenerResId selects the callback (see onCancelClicked). A null time means 9:00 today, and
	 * a quantity of 0 or less becomes 1. A maxQuantity of 0 or less is replaced by 10000 when the
	 * dialog is built.
	 */
	public static HoursPickerDialog newInstance(int listenerResId, Date time,
			float quantity, boolean showQuantityPicker, int position,
			float maxQuantity, float step,
			boolean enableFreeEdititing, String dosageUnit, String form, boolean isShowDosageUnit) {
		
		Bundle args = new Bundle();
		args.putInt("listenerResId", listenerResId);
		if (time != null) {
			args.putLong("time", time.getTime());
		} else {
			// Use default date: 9:00am
			Calendar cal = Calendar.getInstance();
			// Seconds and milliseconds keep the current values, but only the hour and minute are
			// read back.
			cal.set(Calendar.HOUR_OF_DAY, 9);
			cal.set(Calendar.MINUTE, 0);
			args.putLong("time", cal.getTimeInMillis());
		}
		if (quantity > 0) {
			args.putFloat("qunatity", quantity);
		} else {
			args.putFloat("qunatity", 1.0f);
		}
		args.putBoolean("showQuantityPicker", showQuantityPicker);
		args.putBoolean("enableFreeEditing", enableFreeEdititing);
		args.putInt("position", position);
		args.putFloat("maxQuantity", maxQuantity);
		args.putFloat("quantityStep", step);
		args.putString("dosageUnit", dosageUnit);
		args.putString("form", form);
		args.putBoolean("isShowDosageUnit", isShowDosageUnit);

		HoursPickerDialog dialog = new HoursPickerDialog();
		dialog.setArguments(args);
		return dialog;

	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		this.showQuantityPicker = getArguments().getBoolean("showQuantityPicker");
		this.isShowDosageUnit = getArguments().getBoolean("isShowDosageUnit");

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(),R.style.MaterialTheme_Dialog);
		
		if (!showQuantityPicker) {
			dialog.setTitle(R.string.set_time);	
		} else {
			dialog.setTitle(R.string.new_add_med_edit_med_hours_picker_title);
		}
		
		dialog.setPositiveButton(R.string.button_set, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onSetClicked();
			}
		});
		dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onCancelClicked();
				dialog.cancel();
			}
		});
		
		// create custom view
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View mView = inflater.inflate(R.layout.hours_picker, null);
		
		// set view
		dialog.setView(mView);
		
		// get widgets
		timePicker = mView.findViewById(R.id.hours_picker_time);
		timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
		
		quantityWidget = mView.findViewById(R.id.hours_picker_quant_widget);

		this.dosageUnitSpinner = mView.findViewById(R.id.hours_picker_dosage_unit_spinner);

		// set data
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(getArguments().getLong("time"));
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		qunatity = getArguments().getFloat("qunatity");
		// newInstance always writes maxQuantity, so the -1 default matters only for arguments
		// built elsewhere; any value at or below 0 is treated as 10000.
		float maxQuantity = getArguments().getFloat("maxQuantity", -1);
		if (maxQuantity <= 0) {
			maxQuantity = 10000.0f;
		}
		if (!showQuantityPicker) {
			mView.findViewById(R.id.hours_picker_quant_text).setVisibility(View.GONE);
			mView.findViewById(R.id.hours_picker_quant_widget).setVisibility(View.GONE);
			// Without a quantity picker no unit is offered, which also makes onSetClicked send a
			// null unit key.
			isShowDosageUnit = false;
		} else {
			// The defaults of 0.25 and free editing apply only when these keys are absent.
			float step = getArguments().getFloat("quantityStep", 0.25f);
			boolean enableFreeEditing = getArguments().getBoolean("enableFreeEditing", true);

			quantityWidget.setValues(qunatity, step, maxQuantity, step, enableFreeEditing);

			if (isShowDosageUnit) {
				initDosageUnitSpinner();
			}
		}

		if (!isShowDosageUnit) {
			this.dosageUnitSpinner.setVisibility(View.GONE);
		}

		final AlertDialog alertDialog = dialog.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				// getButton returns the button only once the dialog is shown, which is why this
				// runs in the show listener.
				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onSetClicked();
					}
				});
			}
		});
		return alertDialog;
	}

	private void initDosageUnitSpinner() {
		String dosageUnit = getArguments().getString("dosageUnit");
		String form = getArguments().getString("form");

		// the dosage unit picker is only shown when the form has more than one dosage unit
		List<DosageUnit> dosageUnitsList = DosageUnit.byForm(form);
		this.isShowDosageUnit = dosageUnitsList.size() > 1;

		if (isShowDosageUnit) {
			List<String> dosageUnitTextList = new ArrayList<>();
			Activity activity = getActivity();
			for (DosageUnit du : dosageUnitsList) {
				dosageUnitTextList.add(DosageUnit.getText(activity, du.getKey()));
				dosageUnitList.add(du.getKey());
			}

			// Selection falls back from the given unit to the form's default unit and then to the
			// first entry; for example, with keys [a, b], an unknown given unit and a form default
			// of b, position 1 is selected.
			int dosageUnitPos = dosageUnitList.indexOf(dosageUnit);
			if (dosageUnitPos < 0) {
				DosageUnit defaultDosageUnit = DosageUnit.defaultByForm(form);
				dosageUnitPos = dosageUnitList.indexOf(defaultDosageUnit.getKey());
				dosageUnitPos = Math.max(dosageUnitPos, 0);
			}

			ArrayAdapter<String> dosageUnitAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, dosageUnitTextList);

			dosageUnitSpinner.setAdapter(dosageUnitAdapter);
			dosageUnitSpinner.setSelection(dosageUnitPos);
		} else {
			dosageUnitSpinner.setVisibility(View.GONE);
		}
	}

	protected void onCancelClicked() {
		int resId = getArguments().getInt("listenerResId");
		HoursPickerCallback hoursPickerCallback = null;

		// -1: parent activity, -2: target fragment, otherwise a view id in the activity
		if (resId == -1) {
			hoursPickerCallback = (HoursPickerCallback)getActivity();
		} else if (resId == -2) {
			hoursPickerCallback = (HoursPickerCallback)getTargetFragment();
		} else {
			// Whichever object is found must implement HoursPickerCallback.
			hoursPickerCallback = (HoursPickerCallback)getActivity().findViewById(resId);
		}

		hoursPickerCallback.onHourSetCancel();
	}

	protected void onSetClicked() {
		int resId = getArguments().getInt("listenerResId");
		HoursPickerCallback hoursPickerCallback = null;
		
		if (resId == -1) {
			hoursPickerCallback = (HoursPickerCallback)getActivity();
		} else if (resId == -2) {
			hoursPickerCallback = (HoursPickerCallback)getTargetFragment();
		} else {
			hoursPickerCallback = (HoursPickerCallback)getActivity().findViewById(resId);
		}
		
		// read quantity from widget
		this.qunatity = quantityWidget.getValue();

		String dosageUnitKey = null;
		if (isShowDosageUnit) {
			// Maps the spinner position to a key through the parallel list filled in
			// initDosageUnitSpinner.
			dosageUnitKey = dosageUnitList.get(dosageUnitSpinner.getSelectedItemPosition());
		}

		HoursHelper.HourLine hourLine = new HoursHelper.HourLine(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), this.qunatity, dosageUnitKey);
		// The position is passed back unchanged from the arguments for the caller to match
		// against.
		int position = getArguments().getInt("position");
		boolean success = hoursPickerCallback.onHourSet(hourLine, position);
		// On false the dialog stays open; the positive button is rebound on show so it does not
		// close the dialog by itself.
		if (success)
            getDialog().dismiss();
	}
	
	
}
