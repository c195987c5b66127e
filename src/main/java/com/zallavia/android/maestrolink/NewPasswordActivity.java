/*
 * Lets a user set a new password from a link that carries an id query parameter. onCreate reads
 * that id from the launch intent's data, and when it is missing an error dialog closes the screen.
 * The reset button validates the two fields and, when they pass, starts ResetHttpASync. That task
 * shows a progress dialog, sends the id and password in the background, and then, on the main
 * thread, opens the login screen on success or shows an expired-request dialog otherwise. Both
 * outcomes end at the login screen, because the error dialog's OK button also calls onResetOK.
 */
package com.zallavia.android.maestrolink;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.activities.DefaultAppCompatActivity;
import com.zallavia.android.base.activities.LoginSignUpActivity;
import com.zallavia.android.base.helpers.PasswordValidator;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.common.Mlog;
import com.zallavia.common.ui.Screen;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.NewPasswordDto;
import com.zallavia.network.v3.queue.QueueCall;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class NewPasswordActivity extends DefaultAppCompatActivity {

    /**
     * Set once in onCreate from the link's id parameter; null when the link has none.
     */
    private String mParamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.newpass);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);
        getSupportActionBar().setTitle(R.string.enter_password_title);


        final EditText passwordTxt = (EditText) findViewById(R.id.password);
        final EditText confirmTxt = (EditText) findViewById(R.id.retype_password);
        Button resetButton = (Button) findViewById(R.id.reset_button);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validatePassword(passwordTxt, confirmTxt, false)) {
                    final String newPassword = passwordTxt.getText().toString();
                    // A new task is created on each valid click. The ProgressDialog passed here is
                    // replaced by the one shown in onPreExecute.
                    ResetHttpASync async = new ResetHttpASync(new ProgressDialog(NewPasswordActivity.this), newPassword, mParamId, NewPasswordActivity.this);
                    async.execute();
                }

            }

        });

        // Get the intent that started this activity
        Intent intent = getIntent();
        // Null when the activity is started without data; the catch below then leaves id null.
        Uri data = intent.getData();

        String id = null;
        // Any failure here is swallowed and treated as a missing id: no data, no id parameter
        // (get(0) on an empty list), or a non-hierarchical URI.
        try {
            List<String> idParameters = data.getQueryParameters("id");
            // Only the first value is used, so a link ending in ?id=abc&id=def yields abc.
            id = idParameters.get(0);
        } catch (Exception e) {

        }

        mParamId = id;
        // Both null and an empty string count as missing.
        if (TextUtils.isEmpty(mParamId)) {
            showUnknownErrorMsg();
        }
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.NEW_PASSWORD;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    private void onResetOK() {
        startRegisterNewActivity();
    }

    private void startRegisterNewActivity() {
        Intent registrationIntent = new Intent(this, LoginSignUpActivity.class);
        // If LoginSignUpActivity is already in the task, CLEAR_TOP removes the activities above
        // it. finish then closes this screen as well.
        registrationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        registrationIntent.putExtra("registrationType", LoginSignUpActivity.REGISTRATION_TYPE.LOGIN);
        startActivity(registrationIntent);
        finish();
    }

    /**
     * Reached for any response that NetworkUtils.isOk rejects, including the null result left by a
     * network failure.
     */
    private void onResetError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewPasswordActivity.this);
        builder.setTitle(R.string.pwd_reset_request_expired);
        builder.setMessage(R.string.pwd_reset_request_password_again);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming the dialog still leads to the login screen.
                onResetOK();
            }
        });
        builder.show();
    }

    private void showUnknownErrorMsg() {

        // Show the error message
        AlertDialog.Builder builder = new AlertDialog.Builder(NewPasswordActivity.this);
        builder.setMessage(R.string.toast_error_tryagain);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.show();


    }

    /**
     * Returns true only when the validator reports success. On failure, the validator's handler
     * marks the fields; on success, any earlier errors on both fields are cleared.
     */
    public boolean validatePassword(EditText pwdField, EditText reTypePwdField, boolean isLogin) {
        boolean valid = true;

        String password = pwdField.getText().toString();
        String retypedPassword = reTypePwdField.getText().toString();

        if (password != null) password.trim();
        if (retypedPassword != null) retypedPassword.trim();

        // The third argument is the inverse of isLogin. This screen calls the method only with
        // false, so true is passed here.
        int errorCode = PasswordValidator.validate(password, retypedPassword, !isLogin);

        // 4 is the validator's success code
        if (errorCode != 4) {
            PasswordValidator.handleValidationError(this, errorCode, pwdField, reTypePwdField);
            valid = false;
        } else {
            pwdField.setError(null);
            reTypePwdField.setError(null);
        }

        return valid;
    }

    /**
     * An inner class, so it can call the activity's result handlers. It holds the activity both
     * through the outer reference and through the context field.
     */
    public class ResetHttpASync extends AsyncTask<Void, Void, Response> {
        ProgressDialog progress;
        String newPassword;
        private String id;
        Context context;

        public ResetHttpASync(ProgressDialog progress, String newPwd, String id, Context context) {
            this.progress = progress;
            this.newPassword = newPwd;
            this.id = id;
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            // Replaces the dialog given to the constructor with one that ProgressDialog.show
            // creates and displays.
            progress = ProgressDialog.show(context, NewPasswordActivity.this.getString(R.string.connecting_server), NewPasswordActivity.this.getString(R.string.message_pleasewait));
        }

        @Override
        public Response doInBackground(Void... arguments) {
            NewPasswordDto model = new NewPasswordDto();
            model.setId(id);
            model.setPassword(newPassword);

            try {
                QueueCall<Void> voidCall = ZallaviaResources.getInstance().passwordResource().sendNewPassword(model);
                return voidCall.execute();
            } catch (IOException e) {
                Mlog.e("NewPasswordActivity", "error sending new password", e);
                return null;
            }

        }


        @Override
        protected void onPostExecute(final Response result) {
            super.onPostExecute(result);
            // The dialog is cancelled only while it is still showing.
            if (context != null && progress != null && progress.isShowing()) {
                progress.cancel();
            }
            // A null result from doInBackground is passed to isOk as well, and anything it rejects
            // goes to the error dialog.
            if (NetworkUtils.isOk(result)) {
                NewPasswordActivity.this.onResetOK();
            } else {
                NewPasswordActivity.this.onResetError();
            }
        }
    }

}
