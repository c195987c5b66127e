/*
 * Shows a bottom sheet of snooze choices and reports the chosen duration, or a cancel, to the host
 * activity through DialogListener. onAttach takes the activity as the listener and onDetach clears
 * it. onCreateDialog builds the sheet, keeps it in mBsd and wires every choice to onClick. onStart
 * then sizes the window of that same sheet. Clicks are turned into a minute count, or into a
 * location code when geofencing is on, and passed to onSnoozeItemClick.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zallavia.android.base.geofence.GeofencingConfig;
import com.zallavia.android.maestrolink.R;

import java.util.Locale;

/**
 * The fragment is itself the click listener for every option row, so onClick tells rows apart by
 * view id.
 */
public class AlarmSnoozeDialogFragment extends DialogFragment implements View.OnClickListener {

	private static final String TAG = AlarmSnoozeDialogFragment.class.getSimpleName();

	/**
	 * Host activity, assigned in onAttach and nulled in onDetach; every callback goes through it.
	 */
	private DialogListener mListener;
	/**
	 * Kept as a field because onStart sizes the window of the dialog that onCreateDialog built.
	 */
	private BottomSheetDialog mBsd;

	/**
	 * The host activity must implement this, or onAttach throws.
	 */
	public interface DialogListener {
		void onSnoozeItemClick(int snoozeMin);
		void onSnoozeItemCanceled();
	}

	public AlarmSnoozeDialogFragment() {
		// Required empty public constructor
	}

	public static AlarmSnoozeDialogFragment getInstance() {
		return new AlarmSnoozeDialogFragment();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A dimension of 0 means no fixed width for this configuration, so the sheet falls back to
		// full width; any other value, such as 400dp resolved to pixels, becomes the exact width.
		int bottomSheetWidth = (int) getResources().getDimension(R.dimen.bottom_sheet_dialog_width);
		// Relies on onCreateDialog having assigned mBsd earlier in the lifecycle.
		Window window = mBsd.getWindow();

		if (window != null) {
			window.setLayout(bottomSheetWidth == 0 ? WindowManager.LayoutParams.MATCH_PARENT : bottomSheetWidth, WindowManager.LayoutParams.MATCH_PARENT);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Cancelling by back press or an outside tap reports onSnoozeItemCanceled instead of a
		// duration.
		mListener.onSnoozeItemCanceled();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		mBsd = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);

		View layout_alarm = LayoutInflater.from(getActivity()).inflate(R.layout.alarm_snooze_dialog, null);
		mBsd.setContentView(layout_alarm);

		View layout_5min = layout_alarm.findViewById(R.id.layout_5min);
		View layout_10min = layout_alarm.findViewById(R.id.layout_10min);
		View layout_15min = layout_alarm.findViewById(R.id.layout_15min);
		View layout_30min = layout_alarm.findViewById(R.id.layout_30min);
		View layout_60min = layout_alarm.findViewById(R.id.layout_60min);
		View layout_120min = layout_alarm.findViewById(R.id.layout_120min);

		layout_5min.setOnClickListener(this);
		layout_10min.setOnClickListener(this);
		layout_15min.setOnClickListener(this);
		layout_30min.setOnClickListener(this);
		layout_60min.setOnClickListener(this);
		layout_120min.setOnClickListener(this);

		TextView layout_title = layout_alarm.findViewById(R.id.layout_title);
		TextView textView_5min = layout_alarm.findViewById(R.id.textView_5min);
		TextView textView_10min = layout_alarm.findViewById(R.id.textView_10min);
		TextView textView_15min = layout_alarm.findViewById(R.id.textView_15min);
		TextView textView_30min = layout_alarm.findViewById(R.id.textView_30min);
		TextView textView_60min = layout_alarm.findViewById(R.id.textView_60min);
		TextView textView_120min = layout_alarm.findViewById(R.id.textView_120min);

		// Formatting with the default locale shows the numbers in the user's locale digits rather
		// than always in ASCII.
		textView_5min.setText(String.format(Locale.getDefault(), "%d", 5));
		textView_10min.setText(String.format(Locale.getDefault(), "%d", 10));
		textView_15min.setText(String.format(Locale.getDefault(), "%d", 15));
		textView_30min.setText(String.format(Locale.getDefault(), "%d", 30));
		textView_60min.setText(String.format(Locale.getDefault(), "%d", 60));
		textView_120min.setText(String.format(Locale.getDefault(), "%d", 120));

		// until home
		View layout_until_home = layout_alarm.findViewById(R.id.layout_until_home);
		View layout_until_work = layout_alarm.findViewById(R.id.layout_until_work);

		// With geofencing off, the two location rows are hidden and get no click listener, so
		// their ids never reach onClick.
		if (!GeofencingConfig.isEnabled()) {
			layout_until_home.setVisibility(View.GONE);
			layout_until_work.setVisibility(View.GONE);
		} else {
			layout_until_home.setOnClickListener(this);
			layout_until_work.setOnClickListener(this);
		}

		return mBsd;
	}

	@Override
	public void onClick(View item) {

		// Stays 0 only for a view id not matched below; every row registered in onCreateDialog
		// sets a value.
		int snoozeMin = 0;

		switch (item.getId()) {
			case R.id.layout_5min:
				snoozeMin = 5;
				break;

			case R.id.layout_10min:
				snoozeMin = 10;
				break;

			case R.id.layout_15min:
				snoozeMin = 15;
				break;

			case R.id.layout_30min:
				snoozeMin = 30;
				break;

			case R.id.layout_60min:
				snoozeMin = 60;
				break;

			case R.id.layout_120min:
				snoozeMin = 120;
				break;

			// special snooze codes for location based snoozing
			case R.id.layout_until_home:
				// These codes sit far above the largest minute choice of 120, so the listener can
				// tell them from real durations.
				snoozeMin = 999991;
				break;

			case R.id.layout_until_work:
				snoozeMin = 999992;
				break;
		}

		mListener.onSnoozeItemClick(snoozeMin);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement DialogListener fails here at attach time, with the
			// activity named in the message.
			mListener = (DialogListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement DialogListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the reference so the fragment does not hold the activity after detaching.
		mListener = null;
	}
}
