/*
 * Shows an alert dialog about Google Fit in one of two modes, chosen by a boolean argument. One
 * mode is a connect prompt whose Connect button posts a LaunchGoogleFitConnectDialog event on the
 * shared bus. The other is a success notice with only an OK button. The body text comes from a
 * string resource and is rendered as HTML into a TextView of the inflated layout.
 */
package com.zallavia.android.base.client.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zallavia.android.base.eventbus.LaunchGoogleFitConnectDialog;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.events.BusProvider;

public  class GoogleFitConnectDialog extends DialogFragment {
    public static GoogleFitConnectDialog newInstance(boolean showSuccessConnectText) {
        GoogleFitConnectDialog googleFitConnectDialog = new GoogleFitConnectDialog();

        Bundle args = new Bundle();
        args.putBoolean("showSuccessText", showSuccessConnectText);
        googleFitConnectDialog.setArguments(args);

        return googleFitConnectDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        // create custom view
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View mView = inflater.inflate(R.layout.googlefit_connect_dialog, null);

        dialog.setView(mView);
        TextView dialogMsg = mView.findViewById(R.id.googlefit_dialog_msg);
        // set text body
        String text = "";

        // Falls back to the connect prompt when the argument is missing.
        boolean showSuccessConnectText = getArguments().getBoolean("showSuccessText", false);
        if (!showSuccessConnectText) {
            dialog.setTitle(R.string.title_connect_google_fit);
            text = getString(R.string.app_inapp_name);

            // The button only sends the event; this dialog does nothing further with the result,
            // and the button closes it as AlertDialog buttons do by default.
            dialog.setPositiveButton(R.string.button_connect, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // start google fit connect guide
                    BusProvider.getInstance().post(new LaunchGoogleFitConnectDialog());
                }
            });
            // A null listener still closes the dialog on tap.
            dialog.setNegativeButton(R.string.button_cancel, null);
        } else {
            dialog.setTitle("Success");
            text = getString(R.string.google_fit_connect_succsess);

            dialog.setPositiveButton(R.string.button_ok, null);
        }
        // Html.fromHtml interprets markup in the string, so tags in the resource become
        // formatting.
        dialogMsg.setText(Html.fromHtml(text));
        return dialog.create();
    }
}
