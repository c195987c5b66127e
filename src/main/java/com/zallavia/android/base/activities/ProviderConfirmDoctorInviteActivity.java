/*
 * Shows the provider who sent an invite and lets the user accept or decline it. On a fresh start
 * it reads the invite code, shows a spinner, requests the doctor's details and posts a 20-second
 * timeout; the reply arrives as a DoctorFetchedEvent on the Otto bus, which cancels the timeout
 * and fills in the layout. Accepting or confirming a decline sends the answer to the server
 * through sendResponseInviteRequest, then routes new users to AddFirstMedActivity and existing
 * users through dialogs. Four flags record which spinner or dialog is open; they are saved with
 * the doctor so restoreActivityState can reopen the same UI after recreation.
 */
package com.zallavia.android.base.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ConnectProviderDoctorResponseHandler;
import com.zallavia.android.base.eventbus.DoctorFetchedEvent;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.managerobjects.ProviderDoctorInviteManager;
import com.zallavia.android.base.modules.addfirstmed.AddFirstMedActivity;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.common.ui.Screen;
import com.zallavia.db.base.dao.DoctorDao;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.ProviderInviteApproveDto;
import com.squareup.otto.Subscribe;

public class ProviderConfirmDoctorInviteActivity extends DefaultAppCompatActivity {

    public static final String EXTRA_DOCTOR = "doctor";
    public static final String EXTRA_NEW_USER = "new_user";
    /**
     * Delay before showErrMsgRunnable runs: 20000 ms, or 20 seconds.
     */
    public static final int WAIT_FOR_RESPONSE_MILLIS = 20000;
    private static final String TAG = ProviderConfirmDoctorInviteActivity.class.getSimpleName();
    /**
     * Resolved from the application component when the class loads and shared by every instance;
     * only saveDoctor uses it.
     */
    private static DoctorDao doctorDao = MyApplication.sInstance.getAppComponent().getDoctorDao();
    private ImageView mDoctorImageView;
    private TextView mTitleTxv;
    private TextView mMsgTxv;
    private boolean mIsNewUser;
    private Doctor mDoctor;
    /**
     * Bundle keys paired one-to-one with the four flags below; onSaveInstanceState writes them and
     * onCreate reads them back.
     */
    public static final String RESTORE_PARAM_EXISTING_USER_ACCEPT_MSG = "existing_user_accept_msg";
    public static final String RESTORE_PARAM_EXISTING_USER_DENY_MSG = "existing_user_deny_msg";
    public static final String RESTORE_PARAM_PROGRESS_BAR = "progress_bar";
    public static final String RESTORE_PARAM_ERR_MSG = "error_msg";
    /**
     * Each show method sets its flag. Only dismissLoadingProgress and the decline dialog's Cancel
     * button ever clear one, so the accept and error flags stay set until the activity finishes.
     */
    private boolean mIsAcceptMsgOpen;
    private boolean mIsDenyMsgOpen;
    private boolean mIsProgressBarOpen;
    private boolean mIsErrMsgOpen;
    /**
     * Created in onCreate, so it posts to the main thread; it only ever carries the timeout
     * runnable, which removeCallbacksAndMessages(null) cancels.
     */
    private Handler mHandler;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the most recently created dialog so onDestroy can dismiss it.
     */
    private AlertDialog mShownDialog;
    /**
     * Acts only while no doctor has been loaded, so a timeout that fires after a successful fetch
     * does nothing.
     */
    private Runnable showErrMsgRunnable = new Runnable() {
        public void run() {
            if (mDoctor == null) {
                dismissLoadingProgress();
                showErrorMsg();
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StyleHelper.applyAppThemeNoActionBarNoStatusBar(this);
        // Registers before any fetch starts so the @Subscribe method can receive the result;
        // onDestroy unregisters it.
        disableBusProvider();
        BusProvider.getInstance().register(this);
        setContentView(R.layout.provider_invitation_activity);
        mTitleTxv = findViewById(R.id.providerTitle);
        mTitleTxv.setVisibility(View.INVISIBLE);
        mMsgTxv = findViewById(R.id.providerMessage);
        String formattedMsg = getString(R.string.provider_invitation_activity_msg, getString(R.string.app_inapp_name));
        mMsgTxv.setText(formattedMsg);
        mMsgTxv.setVisibility(View.INVISIBLE);
        TextView hipaaTv = findViewById(R.id.textViewHipaa);
        String hipaaMsg = getString(R.string.confirm_doctor_invite_hipaa, getString(R.string.app_inapp_name));
        hipaaTv.setText(hipaaMsg);
        mDoctorImageView = (ImageView) findViewById(R.id.roundedImageView);
        Intent intent = getIntent();
        // A missing extra counts as an existing user, who gets confirmation dialogs instead of
        // being sent to AddFirstMedActivity.
        mIsNewUser = intent.getBooleanExtra(EXTRA_NEW_USER, false);
        mHandler = new Handler();
        // Must run before restoreActivityState or fetchDoctorInfo, since both can call
        // showLoadingProgress.
        initLoadingProgressBar();
        // On recreation the saved doctor and flags are used and no new fetch is made.
        if (savedInstanceState != null) {
            mDoctor = (Doctor) savedInstanceState.getSerializable(EXTRA_DOCTOR);
            mIsAcceptMsgOpen = savedInstanceState.getBoolean(RESTORE_PARAM_EXISTING_USER_ACCEPT_MSG);
            mIsDenyMsgOpen = savedInstanceState.getBoolean(RESTORE_PARAM_EXISTING_USER_DENY_MSG);
            mIsProgressBarOpen = savedInstanceState.getBoolean(RESTORE_PARAM_PROGRESS_BAR);
            mIsErrMsgOpen = savedInstanceState.getBoolean(RESTORE_PARAM_ERR_MSG);
            restoreActivityState();
        } else {
            fetchDoctorInfo();
        }
        // These events fire on every onCreate, including recreation after a configuration change.
        AnalyticsHelper.sendGA("App usage", "provider", "invite_appeared");
        AloomaWrapper.trackUserEventWithDesc("provider", "invite_appeared");
    }

    private void initLoadingProgressBar() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.provider_invitation_activity_loading));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
    }

    /**
     * The accept and decline dialogs format mDoctor.getName(), so they reopen only when a doctor
     * was saved. A restored spinner gets a fresh full 20-second timeout. The error dialog reopens
     * only when the spinner was not open.
     */
    private void restoreActivityState() {
        if (mDoctor != null) {
            updateLayout();
            if (mIsAcceptMsgOpen) {
                showAcceptMsgForExistUser();
            }
            if (mIsDenyMsgOpen) {
                showDenyMsgForExistUser();
            }
        }
        if (mIsProgressBarOpen) {
            showLoadingProgress();
            setTimeoutErrMsg();
        } else if (mIsErrMsgOpen) {
            showErrorMsg();
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(EXTRA_DOCTOR, mDoctor);
        outState.putBoolean(RESTORE_PARAM_EXISTING_USER_ACCEPT_MSG, mIsAcceptMsgOpen);
        outState.putBoolean(RESTORE_PARAM_EXISTING_USER_DENY_MSG, mIsDenyMsgOpen);
        outState.putBoolean(RESTORE_PARAM_PROGRESS_BAR, mIsProgressBarOpen);
        outState.putBoolean(RESTORE_PARAM_ERR_MSG, mIsErrMsgOpen);
        super.onSaveInstanceState(outState);
    }

    /**
     * With an empty code, no request is made and no spinner is shown, but the timeout is still
     * posted; because mDoctor stays null, the error dialog appears after 20 seconds.
     */
    private void fetchDoctorInfo() {
        // Fetch Inviting doctor info from server
        String invitingDoctorId = ProviderDoctorInviteManager.getProviderCode(this);

        if (TextUtils.isEmpty(invitingDoctorId) == false) {
            showLoadingProgress();
            ProviderDoctorInviteManager.fetchDoctorInfo(this, invitingDoctorId);
        }

        setTimeoutErrMsg();
    }

    /**
     * Any exception from posting is swallowed, and then no timeout is set.
     */
    private void setTimeoutErrMsg() {
        try {
            mHandler.postDelayed(showErrMsgRunnable, WAIT_FOR_RESPONSE_MILLIS);
        } catch (Exception e) {
        }
    }

    /**
     * The flag is cleared even when the dialog was not showing, so it tracks the intended state.
     */
    private void dismissLoadingProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mIsProgressBarOpen = false;
    }

    private void showLoadingProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        mIsProgressBarOpen = true;
    }

    /**
     * The response is sent first, and that call deletes the stored invite code. For a new user the
     * activity finishes with the doctor attached; an existing user is asked whether to send a
     * report.
     */
    public void onAcceptBtnClicked(View v) {
        sendResponseInviteRequest(true);
        sendEventOnAccept();
        Config.saveBooleanPref("PREF_KEY_BRANCH_SHOULD_HAVE_SAVED_DOCTOR", true, this);
        if (mIsNewUser) {
            openAddFirstMed(true);
        } else {
            showAcceptMsgForExistUser();
        }
    }

    private void sendEventOnAccept() {
        // The suffix separates audiences: a new user logs "invite_accept", an existing one
        // "invite_accept_existing".
        String s = mIsNewUser ? "" : "_existing";
        AnalyticsHelper.sendGA("App usage", "provider", "invite_accept" + s);
        AloomaWrapper.trackUserEventWithDesc("provider", "invite_accept" + s);
    }

    /**
     * Declining only opens a confirmation dialog, for new and existing users alike; nothing is
     * sent until the user presses Deny in it.
     */
    public void onDenyBtnClicked(View v) {
        sendEventOnDeny();
        showDenyMsgForExistUser();
    }

    private void sendEventOnDeny() {
        String s = mIsNewUser ? "" : "_existing";
        AnalyticsHelper.sendGA("App usage", "provider", "invite_deny" + s);
        AloomaWrapper.trackUserEventWithDesc("provider", "invite_deny" + s);
    }

    /**
     * Removing the timeout first ensures the error dialog cannot appear once a result arrives. On
     * failure the stored invite code is deleted and the user is sent to MainActivity without any
     * answer being sent.
     */
    @Subscribe
    public void DoctorFetchedEvent(DoctorFetchedEvent event) {
        mHandler.removeCallbacksAndMessages(null);
        dismissLoadingProgress();
        if (event.isSuccess()) {
            mDoctor = event.getDoctor();
            updateLayout();
        } else {
            Mlog.e(TAG, "Error while trying to fetch inviting doctor info");
            Config.deletePref("PREF_KEY_DOCTOR_INVITE_CODE", this);
            startMainActivity();
        }
    }


    /**
     * Unregistering stops bus delivery to a dead activity, and removing handler messages stops the
     * timeout from opening a dialog on it. onSaveInstanceState has already run by now, so clearing
     * the spinner flag here does not change the saved state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        dismissLoadingProgress();
        mHandler.removeCallbacksAndMessages(null);
        if (mShownDialog != null && mShownDialog.isShowing()) {
            mShownDialog.dismiss();
        }
    }

    /**
     * Requires a non-null mDoctor. The photo loads only when its URL is non-empty; otherwise the
     * image view keeps its layout default.
     */
    private void updateLayout() {
        if(TextUtils.isEmpty(mDoctor.getPhotoUrl()) == false) {
            Glide.with(this)
                    .load(mDoctor.getPhotoUrl())
                    .placeholder(R.drawable.ic_no_doctor)
                    .into(mDoctorImageView);
        }

        mTitleTxv.setText(getString(R.string.provider_invitation_activity_title, mDoctor.getName(), getDoctorTitleString()));
        mTitleTxv.setVisibility(View.VISIBLE);
        mMsgTxv.setVisibility(View.VISIBLE);
    }

    /**
     * A title of "MD" gives ", MD", so the text reads like "Name, MD". A null or empty title gives
     * "".
     */
    @NonNull
    private String getDoctorTitleString() {
        String providerTitle = ", " + mDoctor.getTitle();
        return TextUtils.isEmpty(mDoctor.getTitle()) ? "" : providerTitle;
    }

    /**
     * The doctor is attached only when the invite was accepted. It is stored under the literal key
     * "EXTRA_DOCTOR", not under this class's EXTRA_DOCTOR constant, whose value is "doctor".
     */
    private void openAddFirstMed(boolean isConnected) {
        Intent intent = new Intent(this, AddFirstMedActivity.class);
        //finish any other activities behind
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isConnected){
            intent.putExtra("EXTRA_DOCTOR", mDoctor);
        }

        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out_long);

        finish();
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out_long);

        finish();
    }

    /**
     * Tags the launch with sentFrom "confirm_doctor_invite" and passes the doctor under "doctor",
     * then finishes this screen.
     */
    private void startSendReportActivity(Doctor doctor) {
        Intent intent = new Intent(this, SendReportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sentFrom", "confirm_doctor_invite");
        intent.putExtra("doctor", doctor);
        startActivity(intent);

        finish();
    }

    /**
     * Unlike openAddFirstMed, this keeps the default transition animation.
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        finish();
    }

    /**
     * With no user, only an error is logged and the invite code is kept. Otherwise the call is
     * enqueued asynchronously, its result going to ConnectProviderDoctorResponseHandler, and the
     * code is deleted straight after enqueueing, whether or not the request later succeeds.
     */
    private void sendResponseInviteRequest(boolean isAccepted) {
        User user = getApplicationContext().getDefaultUser();

        if (user != null) {
            String invitingDoctorId = Config.loadStringPref("PREF_KEY_DOCTOR_INVITE_CODE", ProviderConfirmDoctorInviteActivity.this);

            ProviderInviteApproveDto requestBody = new ProviderInviteApproveDto(isAccepted);
            try {
                ZallaviaResources.getInstance().providerInviteResource()
                        .respondToProviderInvitation(user.getServerId(), invitingDoctorId, requestBody)
                        .enqueue(ConnectProviderDoctorResponseHandler.class);
            } catch (Exception e) {
                Mlog.e(TAG, "unable to send provider invite approve", e);
            }

            Config.deletePref("PREF_KEY_DOCTOR_INVITE_CODE", ProviderConfirmDoctorInviteActivity.this);
        } else {
            Mlog.e(TAG, "Error while trying to create accept doctor invite request, user is NULL");
        }
    }

    private void saveDoctor(Doctor newDoctor) {
        doctorDao.addDoctor(newDoctor);
    }

    /**
     * Requires a loaded doctor. The dialog cannot be cancelled, so the user must choose: Yes opens
     * SendReportActivity and Later opens MainActivity, and both finish this screen.
     */
    private void showAcceptMsgForExistUser() {
        mIsAcceptMsgOpen = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.confirm_doctor_invite_accept_title))
                .setMessage(getString(R.string.provider_invitation_activity_dialog_msg, mDoctor.getName(), getDoctorTitleString()))
                .setCancelable(false)
                .setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        AnalyticsHelper.sendGA("App usage", "provider", "invite_send_report");
                        AloomaWrapper.trackUserEventWithDesc("provider", "invite_send_report");
                        startSendReportActivity(mDoctor);
                    }
                })
                .setNegativeButton(R.string.btn_later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        AnalyticsHelper.sendGA("App usage", "provider", "invite_later");
                        AloomaWrapper.trackUserEventWithDesc("provider", "invite_later");
                        startMainActivity();
                    }
                });
        AlertDialog alert = builder.create();
        mShownDialog = alert;
        alert.show();
    }

    /**
     * Deny sends the decline and leaves the screen. Cancel clears the flag and returns to the
     * invite unchanged.
     */
    private void showDenyMsgForExistUser() {
        mIsDenyMsgOpen = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.provider_activity_decline_dialog_title))
                .setMessage(getString(R.string.provider_activity_decline_dialog_msg, mDoctor.getName()))
                .setCancelable(false)
                .setPositiveButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        sendResponseInviteRequest(false);
                        if(mIsNewUser) {
                            openAddFirstMed(false);
                        } else {
                            startMainActivity();
                        }
                    }

                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mIsDenyMsgOpen = false;
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        mShownDialog = alert;
        alert.show();
    }

    /**
     * Reached only through the timeout, and no answer is sent to the server. OK sends a new user
     * to AddFirstMedActivity without a doctor and an existing user to MainActivity.
     */
    private void showErrorMsg() {
        mIsErrMsgOpen = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.provider_invitation_activity_error_title)
                .setMessage(R.string.provider_invitation_activity_error_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if(mIsNewUser) {
                            openAddFirstMed(false);
                        } else {
                            startMainActivity();
                        }
                    }
                });
        AlertDialog alert = builder.create();
        mShownDialog = alert;
        alert.show();
    }

    /**
     * super finishes the activity, and MainActivity is then launched as well; the invite stays
     * unanswered and its stored code is kept.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startMainActivity();
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.CONFIRM_DOCTOR_INVITE;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

}
