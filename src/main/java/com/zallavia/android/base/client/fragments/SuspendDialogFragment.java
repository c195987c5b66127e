/*
 * Shows a confirmation dialog that suspends an active schedule group or resumes a suspended one.
 * The group reaches the dialog through the fragment arguments. onCreateDialog picks the text and
 * button label from the group's status. For a suspended group that is not continuous and fails the
 * MedHelper check, it also shows a day-count picker and a no-end checkbox. Both the positive
 * button and the immediate-resume path call onOkBtnClicked, which posts a progress event, starts
 * the matching ActionRunner action and notifies the host activity. The checkbox listener edits the
 * same group object the OK handler later reads.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.client.views.PlusMinusView;
import com.zallavia.android.base.eventbus.ShowProgressEvent;
import com.zallavia.android.base.helpers.MedHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.Date;

public class SuspendDialogFragment extends DialogFragment {

	public static final String TAG = "SuspendDialogFragment";
    /**
     * Bundle key under which newInstance stores the group and from which onCreateDialog reads it
     * back.
     */
    private static final String ARG_ITEM = "item";
    /**
     * Set in onCreateDialog; the checkbox listener and onOkBtnClicked both change this one
     * instance, and that changed instance is what ActionRunner receives.
     */
    private ScheduleGroup group;
    private PlusMinusView numberTextWidget;
    /**
     * Day count for the resume; daysleft keeps the group's starting value so that unchecking the
     * no-end box can restore number.
     */
    private int number;
    private int daysleft;
    /**
     * Stays null when the host activity does not implement SuspendResumeListener, which is why
     * each use is null-checked.
     */
    private SuspendResumeListener callback;
    AlertDialog.Builder builder;

    /**
     * putSerializable requires ScheduleGroup to be Serializable; storing it in the arguments lets
     * the group be read again when the fragment is recreated.
     */
    public static SuspendDialogFragment newInstance(ScheduleGroup group) {
        SuspendDialogFragment fragment = new SuspendDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM, group);
        fragment.setArguments(args);

        return fragment;
    }

	public SuspendDialogFragment() {
		// Empty constructor required for DialogFragment
	}

    @NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on the arguments set by newInstance.
        group = (ScheduleGroup) getArguments().getSerializable(ARG_ITEM);

        builder = new AlertDialog.Builder(getActivity());
		ViewGroup messageLayout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.suspend_dialog, null);
		builder.setView(messageLayout);
		TextView suspendResumeText = (TextView) messageLayout.findViewById(R.id.suspend_resume_message);
		// The suspend label is the default for any status other than the two handled below.
		String buttonText = getString(R.string.suspend_button_text);
		switch (group.getStatus()) {
			case ACTIVE:
				suspendResumeText.setText(R.string.suspend_dialog_text);
				buttonText = getString(R.string.suspend_button_text);
				break;
			case SUSPENDED:
                builder.setTitle(R.string.resume_dialog_title);
				buttonText = getString(R.string.resume_button_text);

				// A continuous group, or one passing the MedHelper check, needs no duration, so
				// the resume runs at once and the dialog is dismissed; any other suspended group
				// gets the duration controls.
				if (group.isContinues() || MedHelper.isCosentyxMed(group)) {
					onOkBtnClicked();
					dismiss();
				} else {
					initDurationLayout(messageLayout, suspendResumeText);
				}

				break;
		}

		// The positive button routes to onOkBtnClicked for every status; the null negative
		// listener just closes the dialog.
		builder.setPositiveButton(buttonText, (dialog, which) -> onOkBtnClicked());

		builder.setNegativeButton(R.string.button_cancel, null);
		return builder.create();
	}

	/**
	 * Seeds the picker with the group's days to take: a group with 14 days shows 14, and daysleft
	 * is set to 14.
	 */
	private void initDurationLayout(ViewGroup messageLayout, TextView suspendResumeText) {
		suspendResumeText.setText(R.string.resume_not_continues);

		number = group.getDaysToTake();
		daysleft = number;
		LinearLayout endDateLayout = (LinearLayout) messageLayout.findViewById(R.id.suspend_resume_end_date);
		endDateLayout.setVisibility(View.VISIBLE);

		final LinearLayout numberPickerLayout = (LinearLayout) messageLayout
				.findViewById(R.id.suspend_resume_end_date_picker);
		final LinearLayout numberPickerContainer = (LinearLayout) messageLayout.findViewById(R.id.suspend_resume_picker_container);
		numberTextWidget = (PlusMinusView) numberPickerLayout.findViewById(R.id.number_picker_qunatity);
		numberTextWidget.setValue(number);

		final CheckBox noEndCheckBox = (CheckBox) messageLayout.findViewById(R.id.suspend_resume_no_end);
		noEndCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked: marks the group continuous with 30 days and hides the picker.
				// Unchecked: clears continuity, resets number from daysleft and shows the picker
				// again.
				if (((CheckBox) v).isChecked()) {
                    group.setContinues(true);
					group.setDaysToTake(30);
					numberPickerContainer.setVisibility(View.GONE);

				} else {
                    group.setContinues(false);
					number = daysleft;
					numberPickerContainer.setVisibility(View.VISIBLE);
				}

				builder.setView(numberPickerLayout);
			}
		});
	}

	private void onOkBtnClicked() {

		try {
			// Registers only long enough to post ShowProgressEvent, then unregisters.
			BusProvider.getInstance().register(this);
			BusProvider.getInstance().post(new ShowProgressEvent());
			BusProvider.getInstance().unregister(this);

			switch (group.getStatus()) {
				case ACTIVE:
					ActionRunner.startActionSuspendGroup(getActivity(), group);
					if (callback != null) {
						callback.onSuspendGroupClicked();
					}
					break;
				case SUSPENDED:
					// Only a non-continuous resume takes the picker value and starts today: with
					// the picker at 7, the group gets daysToTake 7 and the current date as its
					// start date.
					if (!(group.isContinues() || MedHelper.isCosentyxMed(group))) {
						Mlog.i("SuspendDialogFragment", "1234");
						Date startDate = new Date();
						group.setStartDate(startDate);
						number = (int) numberTextWidget.getValue();
						group.setDaysToTake(number);
					}

					Mlog.i("SuspendDialogFragment", "startActionResumeGroup");
					ActionRunner.startActionResumeGroup(getActivity(), group);

					if (callback != null) {
						callback.onResumeGroupClicked();
					}

					break;
			}

		} catch (Exception e) {
			// Any exception is logged and swallowed, so the caller sees no failure.
			Mlog.e(TAG, "error", e);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Hosts that do not implement the interface are accepted and simply get no callbacks.
		if (activity instanceof SuspendResumeListener) {
			callback = (SuspendResumeListener) activity;
		}
	}
	
	/**
	 * Notified after the suspend or resume action has been started.
	 */
	public interface SuspendResumeListener {
		void onSuspendGroupClicked();
		void onResumeGroupClicked();
	}
}
