/*
 * Lets the user tick weekdays and reports them as one packed int. The selection starts from the
 * packed value in the arguments, or from saved state after recreation, and is kept as 1-based day
 * numbers that map onto the locale's short weekday names. Set converts a non-empty selection with
 * DaysOfWeekConversionHelper and passes it to the listener; an empty selection, a failure or
 * Cancel reports a cancel instead. getCallback finds the listener fresh on each button press.
 */
package com.zallavia.android.base.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.IdRes;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.helpers.DaysOfWeekConversionHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PickDaysFragmentDialog extends DialogFragment {

    private static String TAG = PickDaysFragmentDialog.class.getSimpleName();

	/**
	 * Holds day numbers from 1 to 7, where day n is list position n-1; stored in saved state
	 * across recreation.
	 */
	private ArrayList<Integer> mSelectedItems;

    public interface PickDaysDialogFragmentListener{
    	void onPickDaysDialogMessage(int days);
		void onPickDaysDialogMessageCancel(boolean unset);
    }

    /**
     * A listenerResId of -1 makes the host activity the listener; any other value names a view in
     * that activity, which must implement the listener.
     */
    public static PickDaysFragmentDialog newInstance(final int daysArg, @IdRes final int listenerResId) {
        PickDaysFragmentDialog frag = new PickDaysFragmentDialog();
        Bundle bundle = new Bundle();
		bundle.putInt("daysArg", daysArg);
        bundle.putInt("listenerResId", listenerResId);
        frag.setArguments(bundle);
        return frag;
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		if (savedInstanceState == null) {
			mSelectedItems = new ArrayList<Integer>();
			int daysToPopulate = getArguments().getInt("daysArg", -1);

			// The default of -1, and also 0, skip populating, so the dialog opens with nothing
			// checked.
			if (daysToPopulate > 0) {
				populateSelectedDays(daysToPopulate);
			}

		} else {
			mSelectedItems = (ArrayList<Integer>) savedInstanceState.getSerializable("selectedDays");
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());

        final String[] daysOfWeek = symbols.getShortWeekdays();
		// getShortWeekdays returns an array whose index 0 is empty and whose indexes 1 to 7 hold
		// Sunday to Saturday, so dropping index 0 leaves seven names with day n at position n-1.
		List<String> weekDays = Arrays.asList(daysOfWeek).subList(1, daysOfWeek.length);

		boolean[] checkedItems = new boolean[weekDays.size()];

		for (Integer s : mSelectedItems) {
			// Example: a stored day 3 checks position 2, the third name; stored values must lie
			// between 1 and 7.
			checkedItems[s - 1] = true;
		}

		builder.setTitle(getString(R.string.button_pick_days))
				.setMultiChoiceItems(weekDays.toArray(new String[weekDays.size()]), checkedItems, new DialogInterface.OnMultiChoiceClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						if (isChecked) {
                            Mlog.d(TAG, "picked day:" + (which + 1));
							// Tapping position 2 adds day 3. Unchecking removes the Integer value
							// 3, not the element at index 3.
							mSelectedItems.add(1 + which);
						} else if (mSelectedItems.contains(1 + which)) {
                            Mlog.d(TAG, "removed day:" + (which + 1));
							mSelectedItems.remove(Integer.valueOf(1 + which));
						}
					}
				}).setPositiveButton(getString(R.string.button_set), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						boolean pickDaysCanceled = true;
						try {
							// A non-empty selection is packed by calculateDays and delivered. An
							// empty one reports cancel with unset=true. If packing or delivery
							// throws, the error is recorded and cancel is reported, with unset
							// true only when nothing is selected.
							if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
								getCallback().onPickDaysDialogMessage(DaysOfWeekConversionHelper.calculateDays(mSelectedItems));
							} else {
								getCallback().onPickDaysDialogMessageCancel(pickDaysCanceled);
							}
						} catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Mlog.e(TAG, "error converting days", e);
							getCallback().onPickDaysDialogMessageCancel(mSelectedItems == null || mSelectedItems.isEmpty());
						}
					}
				}).setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Cancel passes unset=true only when no days are selected.
						getCallback().onPickDaysDialogMessageCancel((mSelectedItems == null || mSelectedItems.isEmpty()));
					}
				});
		return builder.create();
	}

	private PickDaysDialogFragmentListener getCallback() {
		PickDaysDialogFragmentListener callback;
		int resId = getArguments().getInt("listenerResId");

		if (resId == -1) {
			callback = (PickDaysDialogFragmentListener) getActivity();
		} else {
			callback = (PickDaysDialogFragmentListener) getActivity().findViewById(resId);
		}
		return callback;
	}


	/**
	 * A conversion failure is recorded and logged and leaves the list unchanged; a null or empty
	 * result adds nothing.
	 */
	public void populateSelectedDays(int daysToPopulate) {
        List<Integer> daysList = null;
		try {
			daysList = DaysOfWeekConversionHelper.convertDaysToIntList(daysToPopulate);
		} catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Mlog.e(TAG, "error coverting days binary, continuing with empty list", e);
		}

		if (daysList != null && !daysList.isEmpty()) {
			mSelectedItems.addAll(daysList);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the selection under the same key that onCreateDialog reads back on recreation.
		outState.putSerializable("selectedDays", mSelectedItems);
		super.onSaveInstanceState(outState);
	}

}
