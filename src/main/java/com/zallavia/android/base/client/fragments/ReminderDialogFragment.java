/*
 * onCreateDialog fills a plain list from reminder_options_array, and a tap passes the zero-based
 * row index to the host activity before the dialog closes. The host must implement DialogListener,
 * or onAttach throws a ClassCastException naming it. The listener is dropped in onDetach, so later
 * taps report nothing.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zallavia.android.maestrolink.R;

/**
 * Lists the appointment reminder options; the host activity gets the chosen position.
 */
public class ReminderDialogFragment extends DialogFragment {

    public interface DialogListener {
        /**
         * position indexes reminder_options_array, so the host must read it against the same array
         * order, for example 0 for the first option.
         */
        void onReminderOptionClick(int position);
    }

    private DialogListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(R.array.reminder_options_array, (dialog, position) -> {
            if (mListener != null) {
                mListener.onReminderOptionClick(position);
            }
        });
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (DialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement DialogListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
