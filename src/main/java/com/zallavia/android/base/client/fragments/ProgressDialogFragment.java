/*
 * Shows a non-cancelable, indeterminate progress dialog whose optional message comes from the
 * fragment arguments; newInstance(Context) fills that message with the please-wait string
 * resource.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zallavia.android.maestrolink.R;

public class ProgressDialogFragment extends DialogFragment {
    private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // not cancelable by the user
        setCancelable(false);

        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);

        // With no arguments, or with a null or empty message, the dialog shows no message text.
        if (getArguments() != null) {
            String message = getArguments().getString(EXTRA_MESSAGE);
            if (!TextUtils.isEmpty(message)) {
                dialog.setMessage(message);
            }
        }
        return dialog;
    }

    public static ProgressDialogFragment newInstance(String message) {
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE, message);
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ProgressDialogFragment newInstance(Context ctx) {
        // Resolves the default please-wait text from the given context, then uses the String
        // factory.
        return newInstance(ctx.getString(R.string.message_pleasewait));
    }
}
