/*
 * Shows a plain list dialog of reminder options and reports the tapped index to another fragment.
 * newInstance stores that fragment's tag in the arguments, and onCreateDialog looks it up through
 * the activity's FragmentManager and uses it as the listener.
 */
package com.zallavia.android.base.client.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zallavia.android.maestrolink.R;

public class MedReminderDialogFragment extends DialogFragment {

    private static final String ARG_CURRENT_FRAGMENT_TAG = "currentFragmentTag";

    /**
     * The tag is kept in the arguments so the dialog can find its listener again after being
     * recreated.
     */
    public static MedReminderDialogFragment newInstance(String fragmentTag) {
        MedReminderDialogFragment fragment = new MedReminderDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CURRENT_FRAGMENT_TAG, fragmentTag);
        fragment.setArguments(args);
        return fragment;
    }

    public interface DialogListener{

        void onReminderOptionClick(int position);
    }

    private String tag;
    private DialogListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        tag = getArguments().getString(ARG_CURRENT_FRAGMENT_TAG);
        // The fragment under this tag must implement DialogListener, or the cast throws
        // ClassCastException.
        mListener = (DialogListener)getActivity().getFragmentManager().findFragmentByTag(tag);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(R.array.reminder_options_array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {

                // i is the index of the tapped entry in R.array.reminder_options_array.
                mListener.onReminderOptionClick(i);
            }
        });

        return builder.create();
    }
}
