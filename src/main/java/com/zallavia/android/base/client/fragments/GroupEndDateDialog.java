/*
 * Lets the user choose how long a medication group runs from a list: a continuous entry, the day
 * counts from a string-array resource, then a custom entry. Each numeric row also shows the end
 * date reached by adding that many days to the start date passed in the arguments. Tapping a row
 * cancels the dialog and hands the row's text to the target fragment, so the caller tells the
 * options apart by that text.
 */
package com.zallavia.android.base.client.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.DateHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class GroupEndDateDialog extends DialogFragment {

	private GroupEndDateDialogCAllback callback;
	private Calendar startDate;

	public static GroupEndDateDialog newInstance(Calendar startDate) {

		Bundle args = new Bundle();
		args.putSerializable("startDate", startDate);

		GroupEndDateDialog dialog = new GroupEndDateDialog();
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// setTargetFragment must have been given a fragment implementing
		// GroupEndDateDialogCAllback before the dialog is shown, since this cast is not checked.
		callback = (GroupEndDateDialogCAllback) getTargetFragment();
		startDate = (Calendar)getArguments().getSerializable("startDate");

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

		// create custom view
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View mView = inflater.inflate(R.layout.group_end_date_dialog, null);

		List<String> daysList = populateDaysArray();
		GroupEndDateDialogAdapter adapter = new GroupEndDateDialogAdapter(getActivity(), daysList);
		ListView listView = mView.findViewById(R.id.group_end_date_dialog_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String s = (String)parent.getItemAtPosition(position);

				// The dialog is cancelled before the callback runs, so the callback sees it
				// already closing.
				getDialog().cancel();
				GroupEndDateDialog.this.callback.onGroupEndDateSet(s);
			}
		});
		// set view
		dialog.setView(mView);

		return dialog.create();
	}

	/**
	 * Populate days list: "continuous" first, then the configured days and "custom" at the end
	 */
	private List<String> populateDaysArray() {
		int daysArrayResId = R.array.days_to_take_medicine;
		String[] ary = getActivity().getResources().getStringArray(daysArrayResId);
		// Copied into an ArrayList because Arrays.asList has a fixed size and the two add calls
		// would throw on it.
		List<String> daysList = new ArrayList<>(Arrays.asList(ary));
		daysList.add(0, getActivity().getResources().getString(R.string.group_end_date_continuous));
		daysList.add(getActivity().getResources().getString(R.string.group_end_date_custom));
		return daysList;
	}

	public class GroupEndDateDialogAdapter extends ArrayAdapter<String> {
		public GroupEndDateDialogAdapter(Context context, List<String> ary) {
			super(context, R.layout.group_end_date_line, ary);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// create new line
			if (convertView == null) {
				// Recycled rows keep their earlier visibility, which is why visibility is set
				// explicitly on both branches below.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.group_end_date_line, null);
			}

			TextView mainText = convertView.findViewById(R.id.group_end_date_line_text);
			TextView subText = convertView.findViewById(R.id.group_end_date_line_date);

			String text = getItem(position);
			mainText.setText(text);
			// Special rows are recognised by comparing the text with the resources while ignoring
			// case, so a day entry equal to either string would be treated the same way.
			boolean isCustumLine = getString(R.string.group_end_date_custom).equalsIgnoreCase(text);
			boolean isContinuousLine = getString(R.string.group_end_date_continuous).equalsIgnoreCase(text);

			if (isCustumLine || isContinuousLine) {
				subText.setVisibility(View.GONE);
			} else {
				subText.setVisibility(View.VISIBLE);
				try {
					int numOfDays = Integer.parseInt(text);
					// Cloned so the shared start date stays unchanged across rows; for example, a
					// start on day-of-year 360 plus 7 days gives day 367, which Calendar.add
					// carries into the next year.
					Calendar cloneCalendar = (Calendar)startDate.clone();
					cloneCalendar.add(Calendar.DAY_OF_YEAR, numOfDays);
					String delayTime = DateHelper.INSTANCE.getDateOnlyFormat(GroupEndDateDialog.this.getActivity(), cloneCalendar);
					subText.setText(delayTime);

				} catch (NumberFormatException e) {
					// A non-numeric entry leaves the date line visible without setting its text.
					e.printStackTrace();
				}
			}
			return convertView;
		}
	}

	public interface GroupEndDateDialogCAllback {
		void onGroupEndDateSet(String days);
	}
}
