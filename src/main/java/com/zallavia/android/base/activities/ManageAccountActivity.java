/*
 * Shows the user's email in an editable field next to a password row, and sends either change to
 * AlarmService as queued work. Results come back as UpdateEmailEvent or PasswordUpdatedEvent
 * through the Otto subscriber methods. A watcher keeps mEmail in step with the typed text. The
 * save menu item runs onSaveEmail, which either just closes the screen or checks the email and
 * queues an update. A stored flag for existing users makes save always submit the field and, on
 * success, sets one of two pending flags. A pending-email pref shows the pending address and a
 * warning that leads to the confirmation screen.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.zxing.client.android.AlarmService;
import com.zallavia.android.base.client.fragments.ChangePasswordDialog;
import com.zallavia.android.base.client.views.MaterialEditTextLayout;
import com.zallavia.android.base.client.views.TextViewLayout;
import com.zallavia.android.base.dialogs.GenericMessageDialog;
import com.zallavia.android.base.eventbus.PasswordUpdatedEvent;
import com.zallavia.android.base.eventbus.UpdateEmailEvent;
import com.zallavia.android.base.helpers.AuthHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.TextWatcherAdapter;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dataobject.User;
import com.squareup.otto.Subscribe;

public class ManageAccountActivity extends DefaultAppCompatActivity implements ChangePasswordDialog.OnPasswordChangeListener {

    private static final String TAG = ManageAccountActivity.class.getName();

    public static final String EXTRA_SCREEN_TITLE = "EXTRA_SCREEN_TITLE";
    /**
     * User loaded from the application context in onCreate; its email is the baseline for deciding
     * whether a save changed anything.
     */
    private User mUser;
    private MaterialEditTextLayout mEditTextLayoutEmail;
    /**
     * Trimmed, lower-cased field text, written only by the email watcher and by sendEmailRequest
     * in the existing-user state, so it stays null until one of them runs.
     */
    private String mEmail;
    /**
     * Set in sendEmailRequest when an existing user's submitted address differs from mUser's
     * email; onEmailUpdate uses it to pick which pending pref to save.
     */
    private boolean mExistUserEmailChanged;
    /**
     * Read once from PREF_KEY_SHOW_EMAIL_CONFIRM_DIALOG_FOR_EXIST_USER; when true, save always
     * submits instead of closing on an unchanged email.
     */
    private boolean mIsExistUserState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mUser = getApplicationContext().getDefaultUser();
        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.manage_account_layout);

        String title = getString(R.string.manage_my_account);
        // An EXTRA_SCREEN_TITLE extra replaces the default title string.
        if (getIntent().hasExtra(EXTRA_SCREEN_TITLE)) {
            title = getIntent().getStringExtra(EXTRA_SCREEN_TITLE);
        }

        mIsExistUserState = Config.loadBooleanPref("PREF_KEY_SHOW_EMAIL_CONFIRM_DIALOG_FOR_EXIST_USER", ManageAccountActivity.this);
        //Tool bar
        final Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);
        getSupportActionBar().setTitle(title);

        //Email
        mEditTextLayoutEmail = (MaterialEditTextLayout) findViewById(R.id.manage_account_layout_email_et_layout);
        TextViewLayout textViewLayoutPass = (TextViewLayout) findViewById(R.id.manage_account_layout_password_tv_layout);

        mEditTextLayoutEmail.setText(mUser.getEmail());
        //google user cant change email
        if (Config.loadBooleanPref("PREF_KEY_GOOGLE_PLUS_LOGIN", this)) {
            // The email field and the password row are disabled and greyed, and no watcher or
            // click listener is attached, so mEmail stays null on this path.
            mEditTextLayoutEmail.getEditText().setEnabled(false);
            mEditTextLayoutEmail.getEditText().setFocusable(false);
            textViewLayoutPass.setEnabled(false);
            mEditTextLayoutEmail.getEditText().setTextColor(ContextCompat.getColor(this, R.color.sgColorSecondaryText));
            textViewLayoutPass.setTextColor(ContextCompat.getColor(this, R.color.sgColorSecondaryText));

        } else {

            TextWatcherAdapter emailWatcher = new TextWatcherAdapter() {
                @Override
                public void afterTextChanged(Editable s) {
                    mEmail = s.toString().trim().toLowerCase();
                }
            };
            mEditTextLayoutEmail.getEditText().addTextChangedListener(emailWatcher);
            textViewLayoutPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog reports back through this activity's OnPasswordChangeListener
                    // methods.
                    ChangePasswordDialog changePasswordDialog = ChangePasswordDialog.newInstance(getString(R.string.label_change_password), getString(R.string.button_change), getString(R.string.button_cancel));
                    changePasswordDialog.show(getFragmentManager(), ChangePasswordDialog.class.getSimpleName());

                }
            });

        }

        // While an email change awaits confirmation, the field shows the pending address instead
        // of the account email set above.
        if (Config.loadBooleanPref("PREF_KEY_IS_EMAIL_PENDING", false, getApplicationContext())) {

            ImageView warnIcon = (ImageView) findViewById(R.id.manage_acount_alert_icon_iv);
            warnIcon.setColorFilter(StyleHelper.getAppPrimaryColor(this), PorterDuff.Mode.SRC_ATOP);
            LinearLayout pendingMsg = (LinearLayout) findViewById(R.id.manage_acount_pending_msg_container_ll);
            mEditTextLayoutEmail.setText(Config.loadStringPref("PREF_KEY_PENDING_EMAIL", getApplicationContext()));

            pendingMsg.setVisibility(View.VISIBLE);
            pendingMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analytics event whose flow parameter tells guest users apart from account
                    // users.
                    new LocalyticsWrapper.Builder("EC warning icon: tapped").addParam("flow", AuthHelper.isGuestUser(mUser) ? "sign up" : "change email").addParam("screen", "manage acount").send();

                    Intent intent = new Intent(ManageAccountActivity.this, PendingEmailConfirmationActivity.class);
                    startActivity(intent);
                }
            });

        }

        //set cursor to end of text
        mEditTextLayoutEmail.getEditText().setSelection(mEditTextLayoutEmail.getText().length());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manage_account_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item id returns true, unknown ones included, so none reach the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
            case R.id.save:
                onSaveEmail();
                break;
        }
        return true;
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onChangePasswordClicked(String newPassword) {

        // Queues the password update with AlarmService; onPasswordUpdated hides the progress shown
        // here.
        UIHelper.hideKeyboard(this);
        showProgress();
        Intent intent = new Intent(this, AlarmService.class);
        intent.putExtra("password", newPassword);
        intent.setAction("update_my_password");
        AlarmService.enqueueWork(this, intent);

    }

    private void onSaveEmail() {
        if (mIsExistUserState) {
            sendEmailRequest();
        } else {
            if (TextUtils.isEmpty(mEmail) && !mEditTextLayoutEmail.getText().isEmpty() || mUser.getEmail().equals(mEmail)) {
                finish();
            } else {
                sendEmailRequest();
            }
        }
    }

    private void sendEmailRequest() {

        //existing user: take the email from the field and remember whether it changed
        if (mIsExistUserState) {
            mEmail = mEditTextLayoutEmail.getText().trim().toLowerCase();
            //if email has not been changed, do not save it in shared preferences as changed
            if (!mUser.getEmail().equals(mEmail)) {
                mExistUserEmailChanged = true;
            } else {
                mExistUserEmailChanged = false;
            }
        }
        // Invalid or empty input only puts an error on the field; nothing is queued and no
        // progress is shown.
        if (!StringHelper.validateEmail(mEmail) || mEditTextLayoutEmail.getText().isEmpty()) {

            mEditTextLayoutEmail.getEditText().setError(getString(R.string.err_invalid_email));

        } else {
            UIHelper.hideKeyboard(this);
            showProgress();
            // Queues the "update_my_email" action with the email extra; completion arrives as
            // UpdateEmailEvent.
            Intent intent = new Intent(this, AlarmService.class);
            intent.putExtra("email", mEmail);
            intent.setAction("update_my_email");
            AlarmService.enqueueWork(this, intent);
        }


    }

    @Subscribe
    public void onEmailUpdate(UpdateEmailEvent action) {
        // Hides the progress from sendEmailRequest on both success and failure.
        hideProgress();
        if (action.isOk()) {
            //if its an existing user, flag whether the email has been changed or is just pending

            if (mIsExistUserState) {
                // Records whether the existing user sent a new address or re-sent the current one.
                // It then deletes the existing-user pref, so later opens use the normal save rule.
                if (mExistUserEmailChanged) {
                    Config.saveBooleanPref("PREF_KEY_IS_EXISTING_USER_EMAIL_CHANGED_PENDING", true, ManageAccountActivity.this);
                } else {
                    Config.saveBooleanPref("PREF_KEY_IS_EXISTING_USER_EMAIL_PENDING", true, ManageAccountActivity.this);
                }
                Config.deletePref("PREF_KEY_SHOW_EMAIL_CONFIRM_DIALOG_FOR_EXIST_USER", ManageAccountActivity.this);
            }

            // On success the user moves to the confirmation screen and this activity closes.
            Intent intent = new Intent(this, PendingEmailConfirmationActivity.class);
            startActivity(intent);
            finish();

        } else {

            // A logical failure gets a dialog naming the field's address; any other failure gets a
            // retry snackbar.
            if (action.isLogicalFail()) {
                showRegisterLogicalFailedDialog();
            } else {
                showSnackBar(R.string.message_pleasetryagain);
            }
        }
    }

    @Subscribe
    public void onPasswordUpdated(PasswordUpdatedEvent ev) {
        hideProgress();
        if (!ev.isOk()) {
            showSnackBar(R.string.message_pleasetryagain);
        } else {
            mExistUserEmailChanged = false;
            showSnackBar(R.string.password_changed);
        }
    }

    private void showRegisterLogicalFailedDialog() {
        GenericMessageDialog dialog = GenericMessageDialog.newInstance(getString(R.string.email_confirm_signed_up_user_cancelled_title), getString(R.string.email_confirm_submitting_problem_msg, mEditTextLayoutEmail.getText()));
        dialog.show(getFragmentManager(), GenericMessageDialog.class.getSimpleName());
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.MANAGE_ACCOUNT;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }


}
