package com.zallavia.android.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.client.android.AlarmService;
import com.zallavia.android.base.client.fragments.EnterEmailCodeDialogFragment;
import com.zallavia.android.base.eventbus.CancelSignUpEvent;
import com.zallavia.android.base.eventbus.UpdateEmailEvent;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;
import com.squareup.otto.Subscribe;

/**
 * Waits for the user to confirm the pending email address: the mail can be sent again, the code
 * typed in by hand, or the change cancelled.
 */
public class PendingEmailConfirmationActivity extends DefaultAppCompatActivity
        implements EnterEmailCodeDialogFragment.OnEmailCodeInteractionListener {

    private String mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_email_confirmation);

        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.email_verify_title);

        mEmail = Config.loadStringPref("PREF_KEY_PENDING_EMAIL", this);
        ((TextView) findViewById(R.id.pending_email_address)).setText(mEmail);

        findViewById(R.id.pending_email_resend_btn).setOnClickListener(v -> {
            showProgress();
            Intent intent = new Intent(this, AlarmService.class);
            intent.setAction(AlarmService.ACTION_UPDATE_MY_EMAIL);
            intent.putExtra(AlarmService.EXTRA_EMAIL, mEmail);
            AlarmService.enqueueWork(this, intent);
        });
        findViewById(R.id.pending_email_enter_code_btn).setOnClickListener(v ->
                new EnterEmailCodeDialogFragment().show(getFragmentManager(), EnterEmailCodeDialogFragment.class.getSimpleName()));
        findViewById(R.id.pending_email_cancel_btn).setOnClickListener(v -> {
            showProgress();
            Intent intent = new Intent(this, AlarmService.class);
            intent.setAction(AlarmService.ACTION_CANCEL_SIGNED_UP);
            AlarmService.enqueueWork(this, intent);
        });
    }

    @Override
    public void onResultCode(String code) {
        Intent intent = new Intent(this, EmailConfirmationActivity.class);
        intent.putExtra(EmailConfirmationActivity.EXTRA_EMAIL_CONFIRMATION_CODE, code);
        intent.putExtra("EXTRA_EMAIL_CONFIRMATION_MANUAL_CODE_STATE", true);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void onEmailUpdated(UpdateEmailEvent event) {
        hideProgress();
        showSnackBar(event.isOk() ? R.string.email_confirm_resent_message : R.string.message_pleasetryagain);
    }

    @Subscribe
    public void onSignUpCancelled(CancelSignUpEvent event) {
        hideProgress();
        if (!event.successs) {
            showSnackBar(R.string.message_pleasetryagain);
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("EXTRA_SHOW_SNACK_BAR_PENDING_EMAIL_CANCELED", true);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.PENDING_EMAIL_CONFIRMATION;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
