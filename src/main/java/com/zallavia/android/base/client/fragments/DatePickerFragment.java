/*
 * Wraps a platform DatePickerDialog in an androidx DialogFragment and passes the picked date to
 * the host activity through its own OnDateSetListener, dropping the DatePicker view. On first
 * creation the starting date comes from the arguments set by newInstance. After recreation it
 * comes from the three values onSaveInstanceState wrote. The host activity must implement the
 * listener, or onAttach throws.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String SAVED_STATE_YEAR = "saved_state_year";
    private static final String SAVED_STATE_MONTH = "saved_state_month";
    private static final String SAVED_STATE_DAY = "saved_state_day";
    private static final String ARG_YEAR = "arg_year";
    private static final String ARG_MONTH = "arg_month";
    private static final String ARG_DAY_OF_MONTH = "arg_day_of_month";

    // the callback received when the user "sets" the date in the dialog
    public interface OnDateSetListener {
        void onDateSet(int year, int month, int dayOfMonth);
    }

    /**
     * Month follows DatePickerDialog's 0-based convention (January is 0) and is passed through
     * unchanged in both directions.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    private OnDateSetListener mListener;

    public static DatePickerFragment newInstance(int year, int month, int dayOfMonth) {
        DatePickerFragment datePickerFragment = new DatePickerFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_DAY_OF_MONTH, dayOfMonth);

        datePickerFragment.setArguments(args);
        return datePickerFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mListener = (OnDateSetListener) activity;
        } catch (ClassCastException e) {
            // A host without the interface fails at attach rather than when a date is picked.
            throw new ClassCastException(activity.toString() + " must implement OnDateSetListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        // A null savedInstanceState means first creation, so args must be present; newInstance
        // always sets them.
        if (savedInstanceState == null) {
            mYear = args.getInt(ARG_YEAR);
            mMonth = args.getInt(ARG_MONTH);
            mDay = args.getInt(ARG_DAY_OF_MONTH);
        } else {
            mYear = savedInstanceState.getInt(SAVED_STATE_YEAR);
            mMonth = savedInstanceState.getInt(SAVED_STATE_MONTH);
            mDay = savedInstanceState.getInt(SAVED_STATE_DAY);
        }

        return new DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The three fields are written so a recreated dialog opens on the same starting date
        // instead of reading the arguments again.
        outState.putInt(SAVED_STATE_YEAR, mYear);
        outState.putInt(SAVED_STATE_MONTH, mMonth);
        outState.putInt(SAVED_STATE_DAY, mDay);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Year, month and day are forwarded exactly as the picker reports them, with month still
        // 0-based; the stored fields are not updated here.
        mListener.onDateSet(year, month, dayOfMonth);
    }
}
