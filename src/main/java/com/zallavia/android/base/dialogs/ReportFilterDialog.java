/*
 * Builds the report filter dialog in code with two spinners. The first lists an all-medicines
 * entry followed by the medicine of each non-deleted schedule group of the listener's report user.
 * The second lists the periods in PERIODS, titled by ReportActivity. newInstance stores the
 * current medicine index and day count, which preselect the spinners. On OK, the chosen index, the
 * Medicine at that index and the period's day count go to the host activity, which must implement
 * ReportFilterListener.
 */
package com.zallavia.android.base.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.zallavia.android.base.activities.report.ReportActivity;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dataobject.Medicine;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the medicine and the period of the report. The first medicine entry, with id -1, means
 * all medicines.
 */
public class ReportFilterDialog extends DialogFragment {

    /**
     * medicineIndex is the spinner position, 0 for all medicines, so a caller can pass it back to
     * newInstance to reopen the dialog on the same choice.
     */
    public interface ReportFilterListener {
        void onApply(int medicineIndex, Medicine medicine, int daysInterval);

        /**
         * The user whose medicines are listed.
         */
        User getReportUser();
    }

    /**
     * The periods that ReportActivity has titles for, in days.
     */
    private static final int[] PERIODS = {0, 7, 30, 365};
    private static final String ARG_MED_INDEX = "ARG_MED_INDEX";
    private static final String ARG_DAYS = "ARG_DAYS";
    private ReportFilterListener mListener;

    public static ReportFilterDialog newInstance(int medicineIndex, int daysInterval) {
        ReportFilterDialog dialog = new ReportFilterDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_MED_INDEX, medicineIndex);
        args.putInt(ARG_DAYS, daysInterval);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<Medicine> medicines = new ArrayList<>();
        // Position 0 always holds this entry, built here and not loaded from the DAO, so real
        // medicines start at position 1.
        Medicine all = new Medicine();
        all.setId(-1);
        all.setName(getString(R.string.label_all));
        medicines.add(all);
        // mListener is already set at this point, because onAttach runs before onCreateDialog, so
        // the host activity supplies the user.
        List<ScheduleGroup> groups = MyApplication.sInstance.getAppComponent().getScheduleGroupDao()
                .getAllNotDeletedUserGroups(mListener.getReportUser());
        // A null result leaves only the all entry in the list.
        if (groups != null) {
            for (ScheduleGroup group : groups) {
                medicines.add(group.getMedicine());
            }
        }
        List<String> medNames = new ArrayList<>();
        for (Medicine medicine : medicines) {
            medNames.add(medicine.getName());
        }
        List<String> periodNames = new ArrayList<>();
        int periodIndex = 0;
        // The saved day count picks the matching period, so 30 selects index 2. A count that is
        // not in PERIODS leaves index 0.
        for (int i = 0; i < PERIODS.length; i++) {
            periodNames.add(ReportActivity.Companion.getTimePeriodTitle(PERIODS[i], getActivity()));
            if (PERIODS[i] == getArguments().getInt(ARG_DAYS)) {
                periodIndex = i;
            }
        }

        final Spinner medSpinner = new Spinner(getActivity());
        medSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, medNames));
        // A saved index past the end is clamped: index 5 with 3 names selects 2, for instance when
        // the list has shrunk.
        medSpinner.setSelection(Math.min(getArguments().getInt(ARG_MED_INDEX), medNames.size() - 1));
        final Spinner periodSpinner = new Spinner(getActivity());
        periodSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, periodNames));
        periodSpinner.setSelection(periodIndex);

        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(medSpinner);
        content.addView(periodSpinner);

        return new AlertDialog.Builder(getActivity())
                .setView(content)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Spinner positions map straight onto medicines and PERIODS, because the
                    // adapters were built from those lists in the same order.
                    int medIndex = medSpinner.getSelectedItemPosition();
                    if (mListener != null) {
                        mListener.onApply(medIndex, medicines.get(medIndex), PERIODS[periodSpinner.getSelectedItemPosition()]);
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails for a host that does not implement the interface, and the rethrown
            // exception names that activity.
            mListener = (ReportFilterListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ReportFilterListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the dialog from holding a detached activity, and the OK
        // handler checks for null.
        mListener = null;
    }
}
