/*
 * Runs the email sign-in and sign-up screen, choosing its mode from an intent extra that must be
 * present. Sign-in validates the fields, checks the credentials on a background task, may warn
 * about replacing an existing user, waits for SadLoginExplanationActivity to return OK, then
 * starts LoginService; onLoginResult handles the outcome, and onResume replays a result stored in
 * preferences. Sign-up validates, asks for confirmation, then queues a password update, then an
 * email update, each step continued by a bus subscriber. Each step reads the two text fields again
 * when it runs, so they stay the shared state of the whole flow.
 */
package com.zallavia.android.base.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.client.android.AlarmService;
import com.zallavia.android.base.client.fragments.ChangePasswordDialog;
import com.zallavia.android.base.client.fragments.UserActionDialogFragment;
import com.zallavia.android.base.dialogs.GenericMessageDialog;
import com.zallavia.android.base.eventbus.LoginEvent;
import com.zallavia.android.base.eventbus.PasswordResetEvent;
import com.zallavia.android.base.eventbus.PasswordUpdatedEvent;
import com.zallavia.android.base.eventbus.SignupEvent;
import com.zallavia.android.base.eventbus.UpdateEmailEvent;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.PasswordValidator;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.TextWatcherAdapter;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.helpers.UserActionDialogBuilder;
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener;
import com.zallavia.android.base.managerobjects.LoginController;
import com.zallavia.android.base.service.LoginService;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.LoginDto;
import com.squareup.otto.Subscribe;

import retrofit2.Response;

public class LoginSignUpActivity extends RegistrationParentActivity implements GoogleApiClient.OnConnectionFailedListener, OnUserActionFragmentInteractionListener, ChangePasswordDialog.OnPasswordChangeListener {

    /**
     * Tag of the legacy-account dialog; onUserActionPositiveClicked matches it and opens the
     * reset-password dialog.
     */
    public static final String SET_G_PLUS_PASS = "SET_G_PLUS_PASS";

    /**
     * Only the presence of this extra is checked, in finishAndReturnToPreviuosScreen.
     */
    public static final String EXTRA_FROM_CO_BRANDING = "cobranding";

    public static final String TAG = LoginSignUpActivity.class.getSimpleName();

    private EditText mEmailEditText;
    /**
     * Written by ResetPasswordDialog's reset button and shown again by onPasswordResetResult.
     */
    private String mResetPasswordEmail;
    private EditText mPasswordEditText;

    private TextView mGooglePlusLegacy;

    /**
     * Read once in onCreate, which throws if it is missing, so later code can call methods on it
     * directly.
     */
    private REGISTRATION_TYPE registrationType;

    private TextInputLayout mInputLayoutMail;
    private TextInputLayout mInputLayoutPwd;

    public static final String EXTRA_SHOULD_NAVIGATE_BACK_AFTER_LOGIN = "EXTRA_SHOULD_NAVIGATE_BACK_AFTER_LOGIN";
    /**
     * At most one connection-error dialog is kept; showConnectionErrorDialog cancels the old one
     * before replacing it.
     */
    private AlertDialog connectionErrorDialog;
    /**
     * Value of the "source" extra; "pref_screen" makes leaving the screen reopen
     * PreferencesScreenActivity.
     */
    private String mSource;

    /**
     * Kept so onSaveInstanceState can tell whether the confirmation is on screen and restore it
     * after recreation.
     */
    private AlertDialog confirmRegisterDialog;
    /**
     * True only in login mode; validatePassword passes its negation to PasswordValidator, so
     * sign-up gets the stricter check.
     */
    private boolean isLogin;

    /**
     * Request code for SadLoginExplanationActivity; onActivityResult continues the login only for
     * this code.
     */
    private static final int CONFIRM_ACTIVE_DEVICE = 1;

    public static final String EXTRA_REGISTRATION_TYPE = "registrationType";

    public static final int REQUEST_CODE = 7051;

    /**
     * Captured in onCreate: when a default user already exists, a matched login first shows the
     * guest-data warning.
     */
    private boolean mIsLoginFromExistingUser;

    private static final String FRAGMENT_EXIT_POP_UP = "FRAGMENT_EXIT_POP_UP";
    /**
     * These two keys both prefill the fields in onCreate and carry the credentials on to
     * SyncPostLoginActivity.
     */
    public static final String EXTRA_USER_EMAIL = "EXTRA_USER_EMAIL";
    public static final String EXTRA_USER_PWD = "EXTRA_USER_PWD";

    public enum REGISTRATION_TYPE {REGISTER, LOGIN}

    @Override
    public @Nullable Screen getScreenName() {
        // registrationType is non-null after onCreate, so REGISTER always maps to SIGN_UP here.
        return isLoginMode() ? Screen.SIGN_IN : Screen.SIGN_UP;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.register_screen);

        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);
        getSupportActionBar().setTitle(R.string.title_register);

        // Everything below branches on this mode; without the extra the activity fails at once
        // rather than running in neither mode.
        registrationType = (REGISTRATION_TYPE) getIntent().getSerializableExtra(EXTRA_REGISTRATION_TYPE);
        mSource = getIntent().getStringExtra("source");
        if (registrationType == null) {
            throw new RuntimeException("'" + EXTRA_REGISTRATION_TYPE + "' parameter missing from intent");
        }

        // Taken once at creation; a user who signs in later in this screen's life does not change
        // it.
        mIsLoginFromExistingUser = ((MyApplication) getApplication()).getDefaultUser() != null;

        mInputLayoutMail = findViewById(R.id.register_screen_mail_et_layout);
        mInputLayoutPwd = findViewById(R.id.register_screen_pwd_et_layout);

        Button loginBtn = (Button) findViewById(R.id.register_btn_email);

        mEmailEditText = (EditText) findViewById(R.id.register_field_email);
        // Typing clears the field's error once the text is non-empty, so errors set by
        // validateFields vanish as the user corrects them.
        mEmailEditText.addTextChangedListener(new ClearErrorTextWatcher(mInputLayoutMail));
        mPasswordEditText = (EditText) findViewById(R.id.register_field_pwd);
        mPasswordEditText.addTextChangedListener(new ClearErrorTextWatcher(mInputLayoutPwd));
        mGooglePlusLegacy = (TextView) findViewById(R.id.google_plus_account_tv);
        // The legacy account link shows a non-cancelable dialog whose positive answer, routed
        // through onUserActionPositiveClicked by tag, opens the reset-password dialog.
        mGooglePlusLegacy.setOnClickListener(view -> {
            new LocalyticsWrapper.Builder("legacy google plus tapped").send();
            DialogFragment dialog = new UserActionDialogBuilder().setTag(SET_G_PLUS_PASS)
                    .setTitle(getString(R.string.remove_google_plus_title))
                    .setMessage(getString(R.string.remove_google_plus_message))
                    .setPositiveButtonText(getString(R.string.remove_google_plus_dialog_positive_title))
                    .setNegativeButtonText(getString(R.string.button_cancel))
                    .setCancelable(false).build();
            // Show the dialog.
            dialog.show(this.getFragmentManager(), dialog.getClass().getSimpleName());
        });

        View forgotPwd = findViewById(R.id.register_forgot_pwd);

        // Sign-up only: shows the terms text and subtitle and stretches the button to full width
        // with 3dp side margins.
        if (isRegisterMode()) {
            setTermsAndCondition();

            findViewById(R.id.register_sub_title).setVisibility(View.VISIBLE);
            // marginLayout
            RelativeLayout.LayoutParams loginParams = (RelativeLayout.LayoutParams) loginBtn.getLayoutParams();
            loginParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            loginParams.leftMargin = loginParams.rightMargin = UIHelper.getPxFromDp(this, 3);
            loginBtn.setLayoutParams(loginParams);
        }
        if (isLoginMode()) {
            getSupportActionBar().setTitle(R.string.register_login_title);
            isLogin = true;
        } else if (isRegisterMode()) {
            getSupportActionBar().setTitle(R.string.title_register);
        }

        if (isRegisterMode()) {
            forgotPwd.setVisibility(View.GONE);
        }

        // The same button starts either the login or the sign-up flow; sign-up also hides the
        // legacy account link.
        if (isLoginMode()) {
            loginBtn.setText(R.string.button_login_email);
            loginBtn.setOnClickListener(view -> onEmailLoginClick());
        } else if (isRegisterMode()) {
            mGooglePlusLegacy.setVisibility(View.GONE);
            loginBtn.setText(R.string.button_register);
            loginBtn.setOnClickListener(view -> onEmailRegisterClick());
        }

        // Runs before the intent extras below, so an EXTRA_USER_EMAIL value overrides the stored
        // pending email.
        populateDefaultEmail();

        forgotPwd.setOnClickListener(view -> {
            new LocalyticsWrapper.Builder("forgot password tapped").send();
            openForgotPasswordDialog();
        });

        // restore ConfirmEmailRegisterDialog
        if (savedInstanceState != null && savedInstanceState.getBoolean("restoreConfirmEmailDialog", false)) {
            showConfirmRegisterEmailDialog();
        }

        // put default mail/pwd if available
        if (getIntent().hasExtra(EXTRA_USER_EMAIL)) {
            mEmailEditText.setText(getIntent().getStringExtra(EXTRA_USER_EMAIL));
        }
        if (getIntent().hasExtra(EXTRA_USER_PWD)) {
            mPasswordEditText.setText(getIntent().getStringExtra(EXTRA_USER_PWD));
        }
    }

    /**
     * Hides the keyboard first so it does not stay over the dialog; shared by the forgot-password
     * link, the legacy dialog and onChangePasswordClicked.
     */
    private void openForgotPasswordDialog() {
        UIHelper.hideKeyboard(this);
        new ResetPasswordDialog().show(getFragmentManager(), ResetPasswordDialog.class.getName());
    }

    /**
     * Opens EulaActivity with requestType "terms" or "privacy" after logging which link was
     * tapped.
     */
    private void showTermsAndCondition(boolean isTerms) {
        EventsHelper.sendTermsAndConditionTappedEvent(isTerms, "sign up");
        Intent intent = new Intent(this, EulaActivity.class);
        intent.putExtra("requestType", isTerms ? "terms" : "privacy");
        startActivity(intent);
    }

    /**
     * Builds the sign-up notice from a format string holding both labels, then makes each label
     * tappable. The formatted text must contain both labels, and indexOf picks the first
     * occurrence, so the span lands on it. LinkMovementMethod is what sends taps to the spans'
     * onClick.
     */
    protected void setTermsAndCondition() {
        // Set GDPR Screen text
        String terms = getString(R.string.label_terms);
        String privacyPolicy = getString(R.string.privacy_policy);
        String gdprText = getString(R.string.gdpr_signup_text, terms, privacyPolicy);
        int termsStart = gdprText.indexOf(terms);
        int privacyStart = gdprText.indexOf(privacyPolicy);

        ClickableSpan termsCls = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showTermsAndCondition(true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };
        ClickableSpan privacyCls = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showTermsAndCondition(false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };
        Spannable spannable = new SpannableString(gdprText);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at either edge.
        spannable.setSpan(termsCls, termsStart, termsStart + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(privacyCls, privacyStart, privacyStart + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView gdpTV = (TextView) findViewById(R.id.register_gdpr_textView);
        gdpTV.setText(spannable);
        gdpTV.setMovementMethod(LinkMovementMethod.getInstance());
        gdpTV.setVisibility(View.VISIBLE);
    }


    /**
     * Nothing is sent to the server here; the request starts only after the user confirms the
     * address in the dialog.
     */
    private void onEmailRegisterClick() {
        UIHelper.hideKeyboard(this);
        // validateFields
        if (!validateFields())
            return;
        new LocalyticsWrapper.Builder("sign up button tapped").send();
        LocalyticsWrapper.setProfileAttribute("registered", String.valueOf(true));
        // Display approve dialog
        showConfirmRegisterEmailDialog();
    }

    /**
     * Starts the sign-up chain: the queued update_my_password work is continued by
     * onPasswordUpdated, which queues the email update, and onEmailUpdate ends it. The progress
     * indicator stays up across both steps until a failure or onEmailUpdate hides it.
     */
    private void onEmailRegisterConfirmed() {
        showProgress();
        // trigger alarm service
        Intent i = new Intent(this, AlarmService.class);
        i.putExtra("password", mPasswordEditText.getText().toString().trim());
        i.setAction("update_my_password");
        AlarmService.enqueueWork(this, i);
        EventsHelper.sendSingUpEmailCompletedEvent(getApplicationContext());
        EventsHelper.sendRegister(this, "email");
    }

    // login
    private void onEmailLoginClick() {
        UIHelper.hideKeyboard(this);
        new LocalyticsWrapper.Builder("login tapped").send();
        // validate fields
        if (validateFields()) {
            showProgress();
            // do the mail matching
            new MailMatchingAsyncTask(mEmailEditText.getText().toString().trim().toLowerCase(), mPasswordEditText.getText().toString().trim()).execute();
        }
    }

    /**
     * Checks the credentials off the UI thread; doInBackground returns null when offline or on any
     * exception, and onPostExecute turns the outcome into either a LoginEvent or the next step.
     */
    private class MailMatchingAsyncTask extends AsyncTask<Void, Void, retrofit2.Response<Void>> {

        private String username;
        private String password;

        public MailMatchingAsyncTask(String mail, String password) {
            this.username = mail;
            this.password = password;
        }

        @Override
        protected Response<Void> doInBackground(Void... params) {

            // check for internet connectivity
            boolean isOnline = NetworkUtils.isOnline(getApplicationContext());

            // Offline and a thrown exception both give null, so onPostExecute posts the same event
            // for both.
            if (!isOnline)
                return null;

            try {
                LoginDto dto = getLoginDto(username, password, LoginSignUpActivity.this.getBaseContext());
                return ZallaviaResources.getInstance().validate(dto);
            } catch (Exception e) {
                Mlog.e(TAG, "Error on login in doIn/background", e, true);
                return null;
            }
        }

        @Override
        protected void onPostExecute(retrofit2.Response<Void> response) {

            // hide the progress dialog
            hideProgress();

            // Failures are posted as LoginEvent objects on the bus rather than handled here; this
            // class's onLoginResult subscribes to that type.
            if (response == null) {
                GeneralHelper.postOnEventBus(new LoginEvent(3));
                return;
            }

            // check for error codes
            if (!NetworkUtils.isOk(response)) {
                GeneralHelper.postOnEventBus(new LoginEvent(5));
                return;
            }

            // mail is ok
            onMailMatchingConfirmed();
        }

        private LoginDto getLoginDto(String username, String password, Context context) {
            return LoginController.createLoginDto(username, password, null, context);
        }
    }

    /**
     * With an existing default user the warning dialog comes first and only its OK goes on;
     * otherwise the device confirmation starts at once.
     */
    private void onMailMatchingConfirmed() {
        EventsHelper.sendLoginWithEmail(this);

        if (mIsLoginFromExistingUser) {
            showLoginFromGuestWarning();
        } else {
            confirmActiveDevice();
        }
    }

    @Subscribe
    public void onSignUpResult(SignupEvent e) {

        Mlog.v(TAG, "onSignUpResult");

        hideProgress();

        if (e.isOk()) {
            Mlog.v(TAG, "Signup OK");
            sendAnalyticsEvents();
            startMainAndFinish();
        } else if (e.isLogicalFail()) {
            Mlog.v(TAG, "SIngup fail");
            showRegisterLogicalFailedDialog();
        } else if (e.isWeakPwd()) {
            Mlog.v(TAG, "signup failed - weak password");
            setError(mInputLayoutPwd, getString(R.string.err_password_length));
        } else if (e.isConnectionError()) {
            Mlog.v(TAG, "signup failed - connection error");
            showConnectionErrorDialog();
        } else if (e.isOffline()) {
            showNoNetworkDialog();
        }
    }

    /**
     * percent carries the error text; errors are enabled before the text is set so the layout
     * shows it.
     */
    private void setError(TextInputLayout inputLayout, String percent) {
        inputLayout.setErrorEnabled(true);
        inputLayout.setError(percent);

    }

    /**
     * Only register mode sends the conversion event; exceptions are logged so the
     * startMainAndFinish call that follows still runs.
     */
    private void sendAnalyticsEvents() {

        try {

            // send user registration analytics event
            if (REGISTRATION_TYPE.REGISTER.equals(registrationType)) {
                AnalyticsHelper.sendGA("User", "Convert Guest to registered");
            }

        } catch (Exception e) {
            Mlog.e(TAG, "Error sending analytics events", e);
        }

    }

    /**
     * CLEAR_TOP with SINGLE_TOP returns to an existing PreferencesScreenActivity, removing
     * activities above it, instead of stacking a new one; RESULT_OK goes to the caller.
     */
    private void startPreferencesAndFinish() {
        Intent i = new Intent(getApplicationContext(), PreferencesScreenActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        setResult(RESULT_OK);
        finish();
    }

    private void clearFieldErrors() {
        mInputLayoutMail.setErrorEnabled(false);
        mInputLayoutPwd.setErrorEnabled(false);
    }

    /**
     * Back cannot dismiss it; OK starts onEmailRegisterConfirmed and Cancel only closes it,
     * leaving the fields as they are.
     */
    private void showConfirmRegisterEmailDialog() {
        confirmRegisterDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.dialog_confirm_register_title)
                .setMessage(getString(R.string.dialog_confirm_register_body, mEmailEditText.getText().toString()))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onEmailRegisterConfirmed();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        confirmRegisterDialog.show();
    }

    /**
     * Progress stays shown until onLoginResult hides it.
     */
    private void startLoginProcess(User user, String password) {
        EventsHelper.debugLogin("Tap login");
        showProgress();

        LoginService.start(this, user, password);
    }

    /**
     * OK continues to confirmActiveDevice; Cancel only dismisses, ending the login with progress
     * already hidden by onPostExecute.
     */
    private void showLoginFromGuestWarning() {
        EventsHelper.debugLogin("login from within the app");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.title_warning)
                .setMessage(R.string.warning_message_guest_login_replace_data);
        builder.setIcon(R.drawable.ic_alerts_and_states_warning);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                confirmActiveDevice();
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The answer arrives in onActivityResult under CONFIRM_ACTIVE_DEVICE.
     */
    private void confirmActiveDevice() {
        // Start the explanation.
        startActivityForResult(new Intent(this, SadLoginExplanationActivity.class), CONFIRM_ACTIVE_DEVICE);
    }

    @Subscribe
    public void onLoginResult(LoginEvent ev) {

        Mlog.v(TAG, "onLoginResult");

        // hide progress dialog
        hideProgress();

        // check if login was ok
        if (ev.isOk()) {
            Mlog.v(TAG, "login ok");

            // start login after sync activity
            Intent i = new Intent(this, SyncPostLoginActivity.class);
            i.putExtras(getIntent().getExtras());
            // pass the credentials on to the next screen
            i.putExtra(EXTRA_USER_EMAIL, mEmailEditText.getText().toString());
            i.putExtra(EXTRA_USER_PWD, mPasswordEditText.getText().toString());
            startActivity(i);
            setResult(RESULT_OK);

            finish();


        } else {
            if (ev.isLogicalFail()) {

                Mlog.w(TAG, "Login failed");
                GenericMessageDialog dlg = GenericMessageDialog.newInstance(getString(R.string.toast_error_tryagain), getString(R.string.msg_login_error));
                dlg.show(getFragmentManager(), GenericMessageDialog.class.getSimpleName());
            } else if (ev.isConnectionError()) {

                Mlog.v(TAG, "Login failed - connection error");
                showConnectionErrorDialog();
            } else if (ev.isOffline()) {
                showNoNetworkDialog();
            }

            // Cleared only on failure so onResume does not show the same error again; success
            // finishes the activity instead.
            Config.deletePref("PREF_KEY_LOGIN_RESULT", this);
        }
    }


    /**
     * Hides any previous dialog first so repeated failures never stack dialogs, and logs the
     * failure as a connection timeout.
     */
    protected void showConnectionErrorDialog() {
        hideConnectionErrorDialog();
        connectionErrorDialog = new AlertDialog.Builder(this).setTitle(R.string.connection_error).setMessage(
                R.string.message_pleasetryagain).setPositiveButton(android.R.string.ok, null).create();
        connectionErrorDialog.show();

        AnalyticsHelper.sendGA("User", "Login Errors", "connection timeout");
    }

    /**
     * The reference is kept when the dialog is no longer showing; only a showing dialog is
     * cancelled and cleared.
     */
    protected void hideConnectionErrorDialog() {
        if (connectionErrorDialog != null && connectionErrorDialog.isShowing()) {
            connectionErrorDialog.cancel();
            connectionErrorDialog = null;
        }
    }

    protected void showNoNetworkDialog() {
        GenericMessageDialog dlg = GenericMessageDialog.newInstance(getString(R.string.title_network_error), getString(R.string.msg_network_error_no_connection));
        dlg.show(getFragmentManager(), GenericMessageDialog.class.getSimpleName());
    }

    /**
     * Clears old errors, then stops at the first failing field, so a bad email hides any password
     * error. Empty and malformed emails get the same message; the format check uses the trimmed
     * text.
     */
    private boolean validateFields() {
        // clear errors
        clearFieldErrors();

        // validate email
        if (TextUtils.isEmpty(mEmailEditText.getText())) {
            setError(mInputLayoutMail, getString(R.string.err_invalid_email));
            return false;
        } else if (!StringHelper.validateEmail(mEmailEditText.getText().toString().trim())) {
            setError(mInputLayoutMail, getString(R.string.err_invalid_email));
            return false;
        }

        // validate pwd
        return validatePassword(mPasswordEditText, isLogin);
    }

    /**
     * -1 means no stored result; otherwise the stored code is replayed through onLoginResult as if
     * it had just arrived.
     */
    @Override
    protected void onResume() {

        super.onResume();
        int login_result = Config.loadIntPref("PREF_KEY_LOGIN_RESULT",
                this, -1);
        if (login_result != -1) {
            onLoginResult(new LoginEvent(login_result));
        }
    }

    /**
     * Dismisses the connection dialog when the screen stops so it is not left attached to a window
     * that is gone.
     */
    @Override
    protected void onStop() {
        super.onStop();

        hideConnectionErrorDialog();

    }

    /**
     * Loads the stored pending email into the field; the intent extra applied later in onCreate
     * can override it.
     */
    private void populateDefaultEmail() {

        String mPendingEmail = Config.loadStringPref(
                "PREF_KEY_PENDING_EMAIL", this);
        mEmailEditText.setText(mPendingEmail);

    }

    /**
     * Sign-up asks through the exit popup before leaving; login leaves at once. The toolbar's home
     * button also ends up here.
     */
    @Override
    public void onBackPressed() {
        if (registrationType.equals(REGISTRATION_TYPE.REGISTER)) {
            showExitPopup();
        } else {
            finishAndReturnToPreviuosScreen();
        }

    }

    /**
     * A "pref_screen" source reopens preferences; every other case finishes with a fade
     * transition.
     */
    private void finishAndReturnToPreviuosScreen() {
        if (!TextUtils.isEmpty(mSource) && "pref_screen".equals(mSource)) {
            // go to prefs and finish
            startPreferencesAndFinish();
        } else if (getIntent().hasExtra(EXTRA_FROM_CO_BRANDING)) {
            //call finish() with fade animation
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        } else {
            // call finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();

        }
    }

    /**
     * The confirmation is cancelled and a flag saved so onCreate can rebuild it, rather than the
     * old dialog being left behind when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if (confirmRegisterDialog != null && confirmRegisterDialog.isShowing()) {
            outState.putBoolean("restoreConfirmEmailDialog", true);
            confirmRegisterDialog.cancel();
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * Shared by sign-up, password update and email update failures; an empty email is passed as ""
     * into the message format.
     */
    private void showRegisterLogicalFailedDialog() {

        String mail = mEmailEditText.getText().toString();

        GenericMessageDialog dlg = GenericMessageDialog.newInstance(
                getString(R.string.email_confirm_signed_up_user_cancelled_title),
                getString(R.string.email_confirm_register_problem_msg, mail.isEmpty() ? "" : mail));
        dlg.show(getFragmentManager(), GenericMessageDialog.class.getSimpleName());

    }

    @Subscribe
    public void onPasswordResetResult(PasswordResetEvent ev) {

        hideProgress();

        AlertDialog.Builder b = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.reset_password_dialog,
                null);
        b.setView(view);
        TextView sendFeedbackView = view
                .findViewById(R.id.reset_password_email);
        sendFeedbackView.setText(mResetPasswordEmail);
        sendFeedbackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GeneralHelper.sendFeedback(
                        LoginSignUpActivity.this,
                        getString(R.string.title_reset_password), false);
            }
        });

        b.setTitle(R.string.title_reset_password).setCancelable(true);
        b.setNegativeButton(android.R.string.ok, null);
        AlertDialog alert = b.create();
        alert.show();

    }

    /**
     * Only an OK from SadLoginExplanationActivity continues; the fields are read again now, so
     * edits made meanwhile are what gets sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // user have approved the credentials replace
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CONFIRM_ACTIVE_DEVICE) {
            if (resultCode == RESULT_OK) {

                // notify the mail matching
                User user = new User();
                user.setEmail(mEmailEditText.getText().toString().trim().toLowerCase());
                startLoginProcess(user, mPasswordEditText.getText().toString().trim());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The title uses the default user's first name. "Sign me up" only logs and leaves the user on
     * the screen; "later" logs and leaves through onUserActionNegativeClicked.
     */
    private void showExitPopup() {
        User userLoggedIn = getApplicationContext().getDefaultUser();
        UserActionDialogBuilder userActionDialogBuilder = new UserActionDialogBuilder();
        userActionDialogBuilder
                .setTag(FRAGMENT_EXIT_POP_UP)
                .setTitle(getString(R.string.hi_title, userLoggedIn.getFirstName()))
                .setMessage(getString(R.string.sign_up_wizard_exit_message))
                .setCancelable(true)
                .setNegativeButtonText(getString(R.string.btn_later))
                .setPositiveButtonText(getString(R.string.sign_me_up_btn));

        DialogFragment dialog = userActionDialogBuilder.build();
        dialog.show(getFragmentManager(), UserActionDialogFragment.class.getSimpleName());

    }

    // validate password
    public boolean validatePassword(EditText pwdField, boolean isLogin) {
        boolean passwordValid = true;
        String password = pwdField.getText().toString().trim();
        int passwordValidationErrorCode = PasswordValidator.validate(password, password, !isLogin);
        // 4 means the password passed validation
        if (passwordValidationErrorCode != 4) {
            String validationError = PasswordValidator.getValidationErrorMessage(this, passwordValidationErrorCode);
            if (!TextUtils.isEmpty(validationError)) {
                setError(mInputLayoutPwd, validationError);
            }
            passwordValid = false;
        } else {
            mInputLayoutPwd.setErrorEnabled(false);
        }
        return passwordValid;
    }

    /**
     * Logs the failure and tells the user with a short toast.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        Mlog.e(TAG, "onConnectionFailed:" + connectionResult);
        Toast.makeText(this, R.string.toast_google_connect_error, Toast.LENGTH_SHORT).show();
    }

    private boolean isLoginMode() {
        return REGISTRATION_TYPE.LOGIN.equals(registrationType);
    }

    private boolean isRegisterMode() {
        return REGISTRATION_TYPE.REGISTER.equals(registrationType);
    }

    @Subscribe
    public void onEmailUpdate(UpdateEmailEvent ev) {

        // hide progress
        hideProgress();

        if (ev.isOk()) {
            // registration is done
            Intent i = new Intent(this, PendingEmailConfirmationActivity.class);
            startActivity(i);
            finish();
        } else if (ev.isLogicalFail()) {
            Mlog.v(TAG, "onEmailUpdate fail");
            showRegisterLogicalFailedDialog();
        } else {
            showSnackBar(R.string.message_pleasetryagain);
        }
    }

    @Subscribe
    public void onPasswordUpdated(PasswordUpdatedEvent e) {

        if (e.isOk()) {
            // trigger alarm service
            Intent emailIntent = new Intent(this, AlarmService.class);
            emailIntent.putExtra("email", mEmailEditText.getText().toString().trim().toLowerCase());
            emailIntent.setAction("update_my_email");
            AlarmService.enqueueWork(this, emailIntent);
        } else {
            // hide progress
            hideProgress();

            if (e.isLogicalFail()) {
                Mlog.v(TAG, "onPasswordUpdated fail");
                showRegisterLogicalFailedDialog();

            } else if (e.isWeakPwd()) {
                Mlog.v(TAG, "onPasswordUpdated failed - weak password");
                setError(mInputLayoutPwd, getString(R.string.err_password_length));

            } else if (e.isConnectionError()) {
                Mlog.v(TAG, "onPasswordUpdated failed - connection error");
                showConnectionErrorDialog();
            } else if (e.isOffline()) {
                showNoNetworkDialog();
            }
        }
    }

    /**
     * Dispatches on the dialog tag; tags not listed are ignored.
     */
    @Override
    public void onUserActionPositiveClicked(String fragmentTag, boolean isCheckboxChecked) {
        switch (fragmentTag) {
            case SET_G_PLUS_PASS:
                openForgotPasswordDialog();
                break;
            case FRAGMENT_EXIT_POP_UP://sign me up
                sendPopupEvents("sign me up");
                break;
        }
    }

    @Override
    public void onUserActionNegativeClicked(String fragmentTag, boolean isCheckboxChecked) {
        switch (fragmentTag) {
            case FRAGMENT_EXIT_POP_UP://later
                sendPopupEvents("later");
                finishAndReturnToPreviuosScreen();
                break;
        }
    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public void onUserActionCancelDialog(String fragmentTag) {

    }

    /**
     * Sends the exit popup answer as the "action" parameter of one analytics event.
     */
    private void sendPopupEvents(String action) {
        new LocalyticsWrapper
                .Builder("exit sign up popup")
                .addParam("action", action)
                .send();
    }

    /**
     * Static nested fragment, rebuilt by the framework without the activity instance. The reset
     * button stores the email on the host, queues reset_pwd work and shows progress, which
     * onPasswordResetResult hides; it requires its host to be LoginSignUpActivity because of the
     * casts.
     */
    public static class ResetPasswordDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder b = new AlertDialog.Builder(
                    getActivity());

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.forgotpassword,
                    null);
            b.setView(view);
            b.setTitle(R.string.title_reset_password);
            final EditText emailText = view
                    .findViewById(R.id.account);

            b.setPositiveButton(R.string.button_reset, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    String email = emailText.getText().toString().trim();
                    ((LoginSignUpActivity) getActivity()).mResetPasswordEmail = email;

                    Intent i = new Intent(getActivity(), AlarmService.class);
                    i.setAction("reset_pwd");
                    i.putExtra("email", email);
                    AlarmService.enqueueWork(getActivity(), i);
                    ((LoginSignUpActivity) getActivity()).showProgress();
                }
            });

            b.setNegativeButton(android.R.string.cancel, null);
            return b.create();
        }
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    /**
     * Static and holding only the layout, so it keeps no reference to the activity. Emptying a
     * field leaves its error showing; only non-empty text clears it.
     */
    public static class ClearErrorTextWatcher extends TextWatcherAdapter {
        private TextInputLayout mTextInputLayout;

        ClearErrorTextWatcher(TextInputLayout inputLayout) {
            mTextInputLayout = inputLayout;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                mTextInputLayout.setErrorEnabled(false);
            }
        }
    }

    @Override
    public void onChangePasswordClicked(String currentPassword) {
        openForgotPasswordDialog();
    }

}
