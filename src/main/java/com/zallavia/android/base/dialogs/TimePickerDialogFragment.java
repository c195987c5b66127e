/*
 * Shows the platform TimePickerDialog opened at the hour and minute passed to newInstance, in 12-
 * or 24-hour form according to the device setting. The picked time goes to the host activity,
 * which must implement OnTimePickerFragmentListener. onAttach casts the activity and onDetach
 * clears the reference, so a time picked after detach is dropped.
 */
package com.zallavia.android.base.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

/**
 * Lets the user pick a time of day; the host activity gets it through OnTimePickerFragmentListener.
 */
public class TimePickerDialogFragment extends DialogFragment {

    public interface OnTimePickerFragmentListener {
        /**
         * hourOfDay comes from the platform picker as 0–23, whichever clock format it showed.
         */
        void onTimeSet(int hourOfDay, int minute);
    }

    private static final String ARG_HOUR = "ARG_HOUR";
    private static final String ARG_MINUTE = "ARG_MINUTE";
    private OnTimePickerFragmentListener mListener;

    public static TimePickerDialogFragment newInstance(int hourOfDay, int minute) {
        TimePickerDialogFragment fragment = new TimePickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_HOUR, hourOfDay);
        args.putInt(ARG_MINUTE, minute);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() is set only by newInstance, so the fragment must be created through it.
        return new TimePickerDialog(getActivity(), (view, hourOfDay, minute) -> {
            if (mListener != null) {
                mListener.onTimeSet(hourOfDay, minute);
            }
        }, getArguments().getInt(ARG_HOUR), getArguments().getInt(ARG_MINUTE), DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnTimePickerFragmentListener) activity;
        } catch (ClassCastException e) {
            // The rethrown exception names the activity that lacks the interface.
            throw new ClassCastException(activity.toString() + " must implement OnTimePickerFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
