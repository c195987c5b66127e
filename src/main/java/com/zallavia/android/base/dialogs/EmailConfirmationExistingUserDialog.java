/*
 * Shows an existing user's email and lets them either change it or confirm it. Change opens the
 * account screen and dismisses. Confirm queues background work carrying the email and shows a
 * progress state. While the dialog is resumed it is subscribed to the bus, and onEmailUpdate
 * either moves on to the pending-confirmation screen or restores the buttons; both paths close the
 * dialog. Each user choice, and the first showing, is sent to analytics through sendEvent.
 */
package com.zallavia.android.base.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.zxing.client.android.AlarmService;
import com.zallavia.android.base.activities.DefaultAppCompatActivity;
import com.zallavia.android.base.activities.ManageAccountActivity;
import com.zallavia.android.base.activities.PendingEmailConfirmationActivity;
import com.zallavia.android.base.eventbus.UpdateEmailEvent;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.events.BusProvider;
import com.zallavia.common.ui.dialogs.BaseDialogFragment;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class EmailConfirmationExistingUserDialog extends BaseDialogFragment {
    private static final String ARG_EMAIL = "ARG_EMAIL";
    private Button mChangeBtn;
    private Button mConfirmBtn;
    private ProgressBar mProgressBar;

    /**
     * Create new instance of the dialog with the email as argument.
     * @param email - the email to show at the dialog.
     * @return - the dialog instance.
     */
    public static EmailConfirmationExistingUserDialog getInstance(@NonNull String email) {
        EmailConfirmationExistingUserDialog frag = new EmailConfirmationExistingUserDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_EMAIL, email);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The "show" event is sent only on first creation; after a rotation the saved state is
        // non-null, so it is not repeated.
        if (savedInstanceState == null) {
            sendEvent("show");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.email_confirmation_exsist_dialog, (ViewGroup) getView(), false);
        builder.setView(view);

        TextView email = view.findViewById(R.id.email_conformation_dialog_email);
        mChangeBtn = view.findViewById(R.id.email_conformation_dialog_change_button);
        mConfirmBtn = view.findViewById(R.id.email_conformation_dialog_confirm_button);
        mProgressBar = view.findViewById(R.id.email_conformation_dialog_progressBar);
        email.setText(getArguments().getString(ARG_EMAIL));
        // In landscape the view with id email_conformation_dialog_rl is hidden; portrait keeps it
        // visible.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.findViewById(R.id.email_conformation_dialog_rl).setVisibility(View.GONE);
        }
        mChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent("change email");
                Intent intent = new Intent(getActivity(), ManageAccountActivity.class);
                startActivity(intent);
                dismiss();
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent("its my email");
                // Disables both buttons and shows the progress bar until onEmailUpdate handles the
                // outcome.
                showProgress(true);
                Intent intent = new Intent(getActivity(), AlarmService.class);
                intent.putExtra("email", email.getText().toString());
                // The email text and the "update_my_email" action ride on the intent, and the work
                // is queued rather than run here; the dialog learns the outcome only through
                // onEmailUpdate.
                intent.setAction("update_my_email");
                AlarmService.enqueueWork(getActivity(), intent);
            }
        });
        // Not cancelable, so back presses and outside taps do not close it; only the change button
        // or onEmailUpdate dismisses it.
        setCancelable(false);
        return builder.create();
    }

    /**
     * With show=true both buttons are disabled, confirm becomes INVISIBLE (its space is kept) and
     * the bar appears; show=false reverses each step.
     */
    private void showProgress(boolean show) {
        mChangeBtn.setEnabled(!show);
        mConfirmBtn.setEnabled(!show);
        mConfirmBtn.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mProgressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribed only while resumed; an event posted while the dialog is paused is not
        // delivered to onEmailUpdate.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onEmailUpdate(UpdateEmailEvent event) {
        // Success sets the pending flag, removes the show-dialog preference and opens the pending
        // confirmation screen. Failure restores the buttons and shows a retry snackbar through the
        // host, which must be a DefaultAppCompatActivity. Both paths then dismiss.
        if (event.isOk()) {
            Config.saveBooleanPref("PREF_KEY_IS_EXISTING_USER_EMAIL_PENDING", true, getActivity());
            Config.deletePref("PREF_KEY_SHOW_EMAIL_CONFIRM_DIALOG_FOR_EXIST_USER", getActivity());
            Intent intent = new Intent(getActivity(), PendingEmailConfirmationActivity.class);
            startActivity(intent);
        } else {
            showProgress(false);
            ((DefaultAppCompatActivity) getActivity()).showSnackBar(R.string.message_pleasetryagain);
        }
        dismiss();
    }

    /**
     * Every analytics event uses the same event name, with the user's choice stored under the
     * "action" key.
     */
    private void sendEvent(String value) {
        Map<String, String> map = new HashMap<>();
        map.put("action", value);
        LocalyticsWrapper.sendEvent("EC existing user popup", map);
    }
}
