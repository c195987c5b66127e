/*
 * Shows a title and a message, both passed to newInstance, in an AlertDialog with a single OK
 * button that only dismisses it. The texts are kept in the fragment arguments, so the system can
 * rebuild the dialog with them when it recreates the fragment.
 */
package com.zallavia.android.base.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zallavia.android.maestrolink.R;

/**
 * Tells the user that the refill stock has changed; it only has an OK button.
 */
public class AlertRefillStockDialog extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    public static AlertRefillStockDialog newInstance(String title, String message) {
        AlertRefillStockDialog dialog = new AlertRefillStockDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() is set only by newInstance, so the dialog must be created through it.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(ARG_TITLE))
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
