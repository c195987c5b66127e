/*
 * Shows a single-choice dialog of one measurement's units and reports the confirmed choice to the
 * host activity. The Measurement travels in the fragment arguments. The highlighted position lives
 * in mCurrentSelection and survives recreation through the saved state. Only the OK button passes
 * the measurement and the unit at that position to DialogListener; Cancel just dismisses.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.zallavia.android.base.utils.MeasurementsUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.model.measurements.Measurement;

public class MeasurementUnitsSelectionFragment extends DialogFragment {

    private static final String ARG_MEASUREMENT = "MEASUREMENT";
    private static final String STATE_CURRENT_SELECTION = "CURRENT_SELECTION";
    private DialogListener mListener;
    /**
     * Index into measurement.getUnits() of the highlighted row. It changes on every tap but is
     * reported only on OK.
     */
    private int mCurrentSelection;


    public MeasurementUnitsSelectionFragment() {
    }

    public static MeasurementUnitsSelectionFragment newInstance(Measurement measurement) {
        MeasurementUnitsSelectionFragment fragment = new MeasurementUnitsSelectionFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments so that onCreateDialog can read the measurement again after the
        // fragment is recreated.
        bundle.putSerializable(ARG_MEASUREMENT, measurement);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement DialogListener; otherwise attaching fails with a
            // ClassCastException.
            mListener = (DialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement DialogListener");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the user's unconfirmed pick across recreation, so a rotation does not reset it to
        // the measurement's stored unit.
        outState.putInt(STATE_CURRENT_SELECTION, mCurrentSelection);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Measurement measurement = (Measurement) getArguments().getSerializable(ARG_MEASUREMENT);
        final MeasurementUnit[] units = measurement.getUnits();
        String[] items = getUnitsNames(units);
        // A fresh dialog starts at the measurement's stored unit, while a recreated one restores
        // the last highlighted row.
        if (savedInstanceState == null) {
            mCurrentSelection = measurement.getSelectedUnitPos();
        } else {
            mCurrentSelection = savedInstanceState.getInt(STATE_CURRENT_SELECTION);
        }
        String title = String.format("%s", MeasurementsUtils.getTypeLabel(getActivity(), measurement.getType()));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title).setSingleChoiceItems(items, mCurrentSelection,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCurrentSelection = which;
                    }
                }).setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    // Labels were built in the same order as units, so the highlighted index
                    // selects the matching unit. With no listener attached, nothing is reported.
                    mListener.onMeasurementUnitSelected(measurement, units[mCurrentSelection]);
                }
            }
        }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Returns one label per unit, in the same order and with the same length as the input array.
     */
    private String[] getUnitsNames(MeasurementUnit[] units) {
        String[] names = new String[units.length];
        for (int i = 0; i < units.length; i++) {
            names[i] = MeasurementsUtils.getUnitLabel(getActivity(), units[i]);
        }
        return names;
    }


    public interface DialogListener {
        void onMeasurementUnitSelected(Measurement measurement, MeasurementUnit selectedUnit);
    }

}
