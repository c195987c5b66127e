/*
 * Shows a pending med-friend invitation (name, avatar, invite code) for the User passed in
 * EXTRA_USER, and pushes the invite out straight away. openShareScreen builds the subject and
 * message, then openShareIntentByType tries SMS, then email, then a generic share picker, stopping
 * at the first that reports success. Deleting goes through a confirmation dialog whose callback
 * starts DeleteMedFriendTask. That task asks the server to drop the invite and, on success,
 * removes the user locally before the activity finishes. The running task is kept in
 * mMedfriendTask so a new delete or onDestroy can cancel it.
 */
package com.zallavia.android.base.activities;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.client.fragments.ConfirmationDeleteDialogFragment;
import com.zallavia.android.base.dialogs.GenericMessageDialog;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.common.ui.Screen;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.ZallaviaResources;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Response;

public class InvitationCodeSentActivity extends DefaultAppCompatActivity implements ConfirmationDeleteDialogFragment.OnFragmentInteractionListener {
    /**
     * Key for the Serializable User shown here. onCreate reads it and dereferences it without a
     * null check, so callers must supply it.
     */
    public static String EXTRA_USER = "EXTRA_USER";
    /**
     * Request code handed to the share picker intent.
     */
    private final static int LAUNCH_SHARE_PICKER = 1;

    /**
     * Filled by the app component's inject call in onCreate, and used only by DeleteMedFriendTask
     * on its background thread.
     */
    @Inject
    UserDao userDao;

    private User user;
    private Button sendBtn;
    /**
     * Last started delete task, or null if none has run.
     */
    private DeleteMedFriendTask mMedfriendTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication)getApplication()).getAppComponent().inject(this);

        // Injection happens before any use of userDao. The user is read from the intent on every
        // creation, including after recreation.
        user = (User)getIntent().getSerializableExtra(EXTRA_USER);

        // Sent only on first creation, so a rotation does not repeat the confirmation event.
        if (savedInstanceState == null) {
            EventsHelper.sendMedFriendEvent("Medfriend - confirmation shown");
        }

        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.send_invite_code_screen);

        Toolbar toolbar = (Toolbar)findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.label_med_friend_pending_user);

        // set background layout background color
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.send_invite_background);
        // Portrait paints the background with the app's action bar color; landscape uses the
        // transparent color resource.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layout.setBackgroundColor(StyleHelper.getAppActionBarColor(this));
        }
        else {
            layout.setBackgroundResource(R.color.transparent);
        }

        findViewById(R.id.sendinvitecode_btn_progress).setVisibility(View.INVISIBLE);

        ((TextView)findViewById(R.id.pending_user_name)).setText(getString(R.string.message_pending_user, user.getName()));
        ((TextView)findViewById(R.id.pending_user_name)).setText(user.getName());
        ((TextView)findViewById(R.id.sendinvitecode_code)).setText(user.getInviteCode());

        ImageView avatarIv = (ImageView) findViewById(R.id.pending_user_avatar);
        Drawable avatarDr = UIHelper.getAvatar(user, this);
        avatarIv.setImageDrawable(avatarDr);

        sendBtn = (Button)findViewById(R.id.resend_invitation);
        // Each resend logs two analytics events and repeats the same share flow that onCreate
        // starts.
        sendBtn.setOnClickListener(view -> {
            new LocalyticsWrapper.Builder("Medfriend - resend invite").send();
            AnalyticsHelper.sendGA("User", "Add Med-Friend", "send link to MF");
            openShareScreen();
        });

        TextView exaplanationText = (TextView) findViewById(R.id.msg_explain_med_friend);
        exaplanationText.setText(getString(R.string.msg_explain_med_friend, getString(R.string.app_inapp_name)));

        // go ahead and launch the share screen, on first creation only
        if (savedInstanceState == null) {
            openShareScreen();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling an unfinished delete means AsyncTask skips onPostExecute, so finish or a
        // dialog is not triggered on a destroyed activity.
        if (mMedfriendTask != null)
            mMedfriendTask.cancel(true);

        super.onDestroy();
    }

    public void openShareScreen() {
        // Re-enables the resend button and resets its label every time sharing starts.
        sendBtn.setEnabled(true);
        sendBtn.setText(getString(R.string.resend_invitation));

        String shareSubject = getString(R.string.subject_invite_a_friend, getString(R.string.app_inapp_name));
        String shareMessage = getString(R.string.message_invite_a_friend);
        // The template's format arguments are, in order, the user's branch URL, the invite code
        // and the app name.
        shareMessage = String.format(shareMessage, user.getBranchUrl(), user.getInviteCode(), getString(R.string.app_inapp_name));

        openShareIntentByType(shareSubject, shareMessage);
    }

    private void openShareIntentByType(String shareSubject, String shareMessage) {

        boolean shareDone = false;

        //try to share via message, if relevant:
        if (!TextUtils.isEmpty(user.getPhone()) && user.getPhone().length() > 3) {
            // The phone must be non-empty and longer than 3 characters. For example, "123" skips
            // SMS while "1234" tries it, and the helper's boolean result decides whether email is
            // tried.
            shareDone = GeneralHelper.openSmsIntent(user.getPhone(), shareMessage, false, this);
        }

        //try to share via email, if relevant:
        if (!shareDone && StringHelper.validateEmail(user.getMedFriendEmail())) {
            // Reached only if SMS was skipped or reported failure, and only for an address that
            // validateEmail accepts.
            shareDone = GeneralHelper.openEmailIntent(user.getMedFriendEmail(), shareSubject, shareMessage, false, this);
        }

        //if sharing via other options failed, show share picker:
        if (!shareDone) {
            // Fallback when neither direct channel reported success, so some share UI is attempted
            // on every call.
            GeneralHelper.openShareZallaViaPickerIntent(shareMessage, getString(R.string.send_invite_code_picker_title), shareSubject, LAUNCH_SHARE_PICKER, this);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pending_user_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled cases return true, and any other item is also reported as handled.
        switch (item.getItemId()) {
            case R.id.delete:
                onDeleteClicked();
                break;

            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    private void onDeleteClicked() {
        // Nothing is deleted here. Deletion waits for the onConfirmDeleteClicked callback of the
        // listener interface this activity implements.
        final ConfirmationDeleteDialogFragment df = ConfirmationDeleteDialogFragment.newInstance(null, getString(R.string.msg_delete_med_friend_sure));
        df.show(getFragmentManager(), "confirm_delete");
    }


    @Override
    public void onConfirmCancelClicked() {
    }

    @Override
    public void onConfirmDeleteClicked() {
        // Progress is shown before the task starts and hidden in onPostExecute. An earlier
        // unfinished task is cancelled first, so only the newest one can finish the activity.
        showProgress();

        EventsHelper.sendMedFriendEvent("Medfriend - cancel after sending");
        //delete the med friend:
        if (mMedfriendTask != null)
            mMedfriendTask.cancel(true);
        mMedfriendTask = new DeleteMedFriendTask();
        mMedfriendTask.execute();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("user", user);
        super.onSaveInstanceState(outState);
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.INVITE_CODE_SENT;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    /**
     * Runs the server-side invite deletion off the main thread. It returns true only when
     * NetworkUtils.isOk accepts the response.
     */
    private class DeleteMedFriendTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Check connectivity:
            if (!NetworkUtils.isOnline(InvitationCodeSentActivity.this)) {
                return false;
            }

            Response<Void> response = null;
            // handle server request/response
            try {
                // request
                response = ZallaviaResources.getInstance().medfriendInviteResource()
                        .deleteInvite(getDefaultUser().getServerId(), user.getInviteCode())
                        .execute();

            } catch (IOException e) {
                // The IOException is logged and response stays null for the isOk check below.
                Mlog.e("DeleteMedFriendTask", "error on delete invite request", e);
            }

            // Once the server confirms, the task reports success even if the local userDao.delete
            // throws; that exception is only logged.
            if (NetworkUtils.isOk(response)) {
                try {
                    // response
                    userDao.delete(user);
                }
                catch (Exception e) {
                    Mlog.e("DeleteMedFriendTask", "error on delete invite response", e);
                }
                return true;
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            hideProgress();
            // Success closes the screen. Any failure, including being offline, shows a connection
            // error dialog and keeps the screen open.
            if (result) {
                finish();
            }
            else {
                GenericMessageDialog msgDialog = GenericMessageDialog.newInstance(getString(R.string.connection_error), getString(R.string.message_pleasetryagain));
                msgDialog.show(getFragmentManager(), GenericMessageDialog.class.getSimpleName());
            }
        }

    }
}
