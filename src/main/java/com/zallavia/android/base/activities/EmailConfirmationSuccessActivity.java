/*
 * Shows the success screen after an email is confirmed and does one-time follow-up work on first
 * creation: it logs analytics events, copies the pending email onto the default user and queues a
 * sign-up job, cancels the pending-confirmation alarm and clears the stored pending data. The
 * email is kept in saved state, so recreation redisplays it without repeating that work. The OK
 * button and back both go through openMainActivity, which checks the session's activity stack to
 * decide whether MainActivity must be started before finishing.
 */
package com.zallavia.android.base.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.google.zxing.client.android.AlarmService;
import com.zallavia.android.base.helpers.AuthHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.managealarms.wakealarm.AlarmPendingIntentGenerator;
import com.zallavia.android.base.managerobjects.SessionManager;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dataobject.User;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class EmailConfirmationSuccessActivity extends DefaultAppCompatActivity {
    private static final String SAVED_STATE_EMAIL = "saved_state_email";

    private String mEmailStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.activity_email_confirmation_success);

        Map<String, String> properties = new HashMap<>();
        boolean isGuestUser = AuthHelper.isGuestUser(getApplicationContext());
        // Guest users are treated as the sign-up flow; everyone else as an email change.
        properties.put("flow", isGuestUser ? "sign up" : "change email");
        LocalyticsWrapper.sendEvent("EC success screen: shown", properties);

        Button okButton = (Button) findViewById(R.id.activity_email_confirmation_success_ok_btn);

        TextView emailTxv = (TextView) findViewById(R.id.activity_email_confirmation_success_email_txv);

        // A null bundle marks first creation, so the side effects below run once per confirmation
        // and not again after rotation.
        if (savedInstanceState == null) {
            AppsFlyerLib.getInstance().logEvent(getBaseContext(), "af_complete_registration", null);
            // Read before the clearing call below; that order of steps is relied on.
            mEmailStr = Config.loadStringPref("PREF_KEY_PENDING_EMAIL", this);
            completeSignUp(mEmailStr);
            cancelPendingNotification();
            Config.clearPendingEmailConfirmationData(getApplicationContext());
        } else {
            mEmailStr = savedInstanceState.getString(SAVED_STATE_EMAIL);
        }

        emailTxv.setText(mEmailStr);

        okButton.setOnClickListener(v -> openMainActivity());

    }

    private void openMainActivity() {
        if (shouldOpenMainScreen()) {
            Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
            // NEW_TASK with CLEAR_TASK replaces the whole task with a fresh MainActivity, so
            // nothing from the confirmation flow stays behind it.
            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainActivityIntent);
        }

        finish();
    }

    /**
     * Returns true when at most one activity is tracked, or when EditProfileActivity or
     * PendingEmailConfirmationActivity appears anywhere in the stack by simple name. Example: a
     * stack of "MainActivity" and "EmailConfirmationSuccessActivity" has size 2 and neither name,
     * so it returns false and finishing alone returns to MainActivity.
     */
    private boolean shouldOpenMainScreen() {
        SessionManager sessionManager = SessionManager.INSTANCE;
        Stack<String> activitiesStack = sessionManager.getActivitiesStack();
        String editProfileScreen = EditProfileActivity.class.getSimpleName();
        String pendingEmailScreen = PendingEmailConfirmationActivity.class.getSimpleName();

        if (activitiesStack.size() <= 1) {
            return true;
        }

        for (String activity : activitiesStack) {
            if (editProfileScreen.equals(activity) || pendingEmailScreen.equals(activity)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Back uses the same routing as the OK button.
        openMainActivity();
    }

    @Override
    @NonNull
    public Screen getScreenName() {
        return Screen.EMAIL_CONFIRMATION_SUCCESS;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    /**
     * Queues the sign-up work on AlarmService with action "sign_up", passing the default user
     * after setting its email to the trimmed pending value.
     */
    private void completeSignUp(String email) {
        Intent serviceIntent = new Intent(EmailConfirmationSuccessActivity.this, AlarmService.class);

        serviceIntent.setAction("sign_up");
        User user = getApplicationContext().getDefaultUser();
        user.setEmail(email.trim());
        serviceIntent.putExtra("handledUser", user);

        AlarmService.enqueueWork(EmailConfirmationSuccessActivity.this, serviceIntent);
    }

    private void cancelPendingNotification() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // AlarmManager cancels by matching PendingIntents, so this works only if the generator
        // builds the same intent that scheduled the reminder.
        PendingIntent pendingIntent = AlarmPendingIntentGenerator.Companion.generatePendingEmailConfirmIntent(this);
        alarmManager.cancel(pendingIntent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The recreated instance reads the email back from here instead of from preferences.
        outState.putString(SAVED_STATE_EMAIL, mEmailStr);
    }
}
