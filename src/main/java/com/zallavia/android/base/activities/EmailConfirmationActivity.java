/*
 * Verifies an email confirmation code taken from the launching intent by sending it to the server
 * for the default user, then routes the user on the outcome. onCreate reads the code and the
 * manual-code flag, wires the retry button and calls startConfirmation, which either starts a
 * ConfirmEmailAsyncTask or shows the retry layout when offline. The task's result picks the
 * success screen, MainActivity with a popup extra derived from the error body, or the retry
 * layout. mVerifyingLayout and mTryAgainLayout are swapped between the verifying and retry states.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.zallavia.android.base.helpers.AnimationHelper;
import com.zallavia.android.base.helpers.AuthHelper;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.EmailVerificationDto;

import java.io.IOException;

import retrofit2.Response;

public class EmailConfirmationActivity extends DefaultAppCompatActivity {
    public static final String TAG = EmailConfirmationActivity.class.getSimpleName();

    /**
     * Intent extra key for the confirmation code; the value is sent unchanged inside
     * EmailVerificationDto.
     */
    public static final String EXTRA_EMAIL_CONFIRMATION_CODE = "code";

    private View mVerifyingLayout;

    private View mTryAgainLayout;

    private String mCode;

    /**
     * Kept so onDestroy can cancel the latest task; each retry replaces it with a new instance,
     * because an AsyncTask can be executed only once.
     */
    private ConfirmEmailAsyncTask mConfirmEmailAsyncTask;

    /**
     * Forwarded to MainActivity on server errors so the manual-code state carries over.
     */
    private boolean mIsManualCodeState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.activity_email_confirmation);

        // A missing extra defaults to false, so MainActivity then gets no manual-code flag.
        mIsManualCodeState = getIntent().getBooleanExtra("EXTRA_EMAIL_CONFIRMATION_MANUAL_CODE_STATE", false);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.activity_email_confirmation_progress_bar);
        progressBar.getIndeterminateDrawable().setColorFilter(StyleHelper.getAppPrimaryColor(this), PorterDuff.Mode.SRC_ATOP);

        mVerifyingLayout = findViewById(R.id.activity_email_confirmation_verifying_layout);
        mTryAgainLayout = findViewById(R.id.activity_email_confirmation_try_again_layout);

        mTryAgainLayout.setVisibility(View.GONE);

        Button tryAgainBtn = (Button) findViewById(R.id.activity_email_confirmation_try_again_btn);
        // Retry fades the retry layout out and the verifying layout in over 500 ms, then resends
        // the stored code in a fresh task, without the connectivity check that startConfirmation
        // makes.
        tryAgainBtn.setOnClickListener(view -> {
            AnimationHelper.getSwitchViewFadeOutAndInAnim(mTryAgainLayout, mVerifyingLayout, 500).start();
            mConfirmEmailAsyncTask = new ConfirmEmailAsyncTask();
            mConfirmEmailAsyncTask.execute();
        });

        mCode = getIntent().getStringExtra(EXTRA_EMAIL_CONFIRMATION_CODE);
        Mlog.d(TAG, "code = " + mCode);

        // Runs on every onCreate, including recreation after a configuration change, so the
        // request is sent again in that case.
        startConfirmation();

    }

    private void startConfirmation() {
        // With no code there is nothing to verify, so the screen stays in its initial state with
        // no task and no retry layout.
        if (TextUtils.isEmpty(mCode)) {
            return;
        }
        // The offline branch skips the request, shows a snackbar, logs the "no response" event and
        // exposes the retry button.
        if (NetworkHelper.hasNetworkConnection()) {
            mVerifyingLayout.setVisibility(View.VISIBLE);

            mConfirmEmailAsyncTask = new ConfirmEmailAsyncTask();
            mConfirmEmailAsyncTask.execute();
        } else {
            showSnackBar(getString(R.string.msg_network_error_no_connection));
            mVerifyingLayout.setVisibility(View.GONE);
            EventsHelper.sendEmailConfirmationEventFlow("EC error: no response", AuthHelper.isGuestUser(getApplicationContext().getDefaultUser()));
            mTryAgainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the verification call off the main thread and handles the result on it; doInBackground
     * returns null when the call throws IOException.
     */
    private class ConfirmEmailAsyncTask extends AsyncTask<Void, Void, Response<Void>> {

        @Override
        protected Response<Void> doInBackground(Void... params) {
            User defaultUser = ((MyApplication) getApplication()).getDefaultUser();

            Response<Void> result = null;

            try {
                // execute() is Retrofit's synchronous call, which is why this runs in
                // doInBackground; a non-2xx reply still returns a Response rather than throwing.
                result = ZallaviaResources.getInstance().credentialResource()
                        .verifyEmail(defaultUser.getServerId(),
                                new EmailVerificationDto(mCode)).execute();
            } catch (IOException e) {
                Mlog.e(TAG, "can not verify email", e);
            }

            return result;
        }

        @Override
        protected void onPostExecute(Response<Void> response) {
            if (NetworkUtils.isOk(response)) {
                Intent intent = new Intent(EmailConfirmationActivity.this, EmailConfirmationSuccessActivity.class);
                startActivity(intent);
                finish();
                return;
            }

            try {
                // Example: an error body of "42" parses to 42 and opens MainActivity with the
                // expired popup, while a null response or a body such as "bad" throws and goes to
                // errorResponse.
                String failureResponse = response.errorBody().string();
                Mlog.d(TAG, "email confirmation error " + failureResponse);

                openMainActivity(Integer.valueOf(failureResponse));
            } catch (Exception e) {
                errorResponse();
            }

        }

        /**
         * Logs the failure event and animates from the verifying layout to the retry layout,
         * keeping the activity open so the user can resend.
         */
        private void errorResponse() {
            EventsHelper.sendEmailConfirmationEventFlow("EC error: no response", AuthHelper.isGuestUser(getApplicationContext().getDefaultUser()));
            AnimationHelper.getSwitchViewFadeOutAndInAnim(mVerifyingLayout, mTryAgainLayout, 500).start();
        }
    }

    /**
     * Error code 41 adds the failed popup and 42 the expired popup; any other number opens
     * MainActivity without a popup.
     */
    private void openMainActivity(int errorCode) {
        Intent mainActivityIntent = new Intent(EmailConfirmationActivity.this, MainActivity.class);
        if (errorCode == 41) {
            mainActivityIntent.putExtra("EXTRA_POPUP", "POPUP_EMAIL_CONFIRMATION_FAILED");
        } else if (errorCode == 42) {
            mainActivityIntent.putExtra("EXTRA_POPUP", "POPUP_EMAIL_CONFIRMATION_EXPIRED");
        }
        if (mIsManualCodeState) {
            mainActivityIntent.putExtra("EXTRA_EMAIL_CONFIRMATION_MANUAL_CODE_STATE", true);
        }
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the back stack and drops
        // the activities above it instead of stacking a new copy.
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainActivityIntent);
        finish();
    }

    @Override
    @NonNull
    public Screen getScreenName() {
        return Screen.EMAIL_CONFIRMATION;
    }

    @Override
    protected void onDestroy() {
        if (mConfirmEmailAsyncTask != null) {
            // cancel(false) lets a running request finish but makes AsyncTask call onCancelled
            // instead of onPostExecute, so no navigation starts from a destroyed activity.
            mConfirmEmailAsyncTask.cancel(false);
        }
        super.onDestroy();
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

}
