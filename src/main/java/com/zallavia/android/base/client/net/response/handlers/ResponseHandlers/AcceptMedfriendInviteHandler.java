/*
 * Finishes a med-friend invite acceptance. addPendingUserRequest reads the stored pending invite
 * code and, once a registered default user exists, sends the accept request with a new instance of
 * this handler. onResponse then does one of three things: it marks the user as trial, or it turns
 * the returned user into a med friend that is saved locally, notified and synced, or it maps a
 * failure body to an error code. In each case it clears the pending code and posts a
 * ConnectedToUserEvent.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.zallavia.android.base.client.fragments.ConnectedToUserDialog;
import com.zallavia.android.base.eventbus.ConnectedToUserEvent;
import com.zallavia.android.base.helpers.AuthHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.NotificationHelper;
import com.zallavia.android.base.helpers.SyncHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.RELATION_TYPE;
import com.zallavia.common.events.BusProvider;
import com.zallavia.converters.UserMiniDtoToUserConverter;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.ConnectToUserResponse;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class AcceptMedfriendInviteHandler implements ResponseHandler<ConnectToUserResponse> {
    public static final String TAG = AcceptMedfriendInviteHandler.class.getSimpleName();
    /**
     * Loaded at the start of onResponse and copied onto the saved med friend as its invite code,
     * so saveMedFriend depends on that load having run first.
     */
    private String pendingCode;


    public static final String ERR_CODE_NOTFOUND = "code not found";
    public static final String ERR_CODE_USED = "code already used";
    public static final String ERR_CONNECT_TO_YOURSELF = "you're trying to connect to yourself";
    public static final String USER_TYPE_TRIAL = "trial_user";
    public static final String USER_TYPE_MEDFRIEND = "medfriend";

    @Override
    public ResponseHandlerResult onResponse(Response<ConnectToUserResponse> response, Context ctx) {
        ConnectedToUserEvent event = new ConnectedToUserEvent();
        // Read before the try block so the value is set even if a later step throws.
        pendingCode = Config.loadStringPref("pending_invite_code", ctx);
        try {

            Mlog.v(TAG, response.toString());

            if (NetworkUtils.isOk(response)) {
                String userType = response.body().getUserType();
                // Only the two known user types act here; any other type on a successful response
                // posts an event with no user and no error code set.
                if (USER_TYPE_TRIAL.equals(userType)) {
                    Config.saveBooleanPref("PREF_KEY_TRIAL_USER_FLAG", true, ctx);
                    Mlog.v(TAG, "User marked as 'trial'");
                } else if (USER_TYPE_MEDFRIEND.equals(userType)) {
                    User medFriend = UserMiniDtoToUserConverter.fromDto(response.body().getUser(), ctx);
                    medFriend.setDefaultUser(false);
                    medFriend.setRelationType(RELATION_TYPE.MED_FRIEND);
                    event.user = saveMedFriend(medFriend, ctx);
                }

            } else {
                // Falls back to "Other" when the error body cannot be read, which matches none of
                // the known messages and so yields error code 1.
                String errBody = "Other";
                try {
                    errBody = response.errorBody().string();
                } catch (Exception ignored) { }
                // Exact string match on the body: "code not found" gives 2, "code already used"
                // gives 3, the self-connect message gives 4, and anything else gives 1.
                if (ERR_CODE_NOTFOUND.equals(errBody)) {
                    event.errorCode = 2;
                } else if (ERR_CODE_USED.equals(errBody)) {
                    event.errorCode = 3;
                } else if (ERR_CONNECT_TO_YOURSELF.equals(errBody)) {
                    event.errorCode = 4;
                } else {
                    event.errorCode = 1;
                }
                event.successs = false;
            }

            // Removed after success and after a server error alike, so addPendingUserRequest does
            // not send the same code again; an exception thrown earlier in the try skips this
            // removal.
            if (!TextUtils.isEmpty(pendingCode)) {
                Config.deletePref("pending_invite_code", ctx);
            }
        } catch (Exception e) {
            Mlog.e(TAG, "handleResponse error", e);
        }

        // Posted even when an exception was caught above, so listeners always get a result.
        GeneralHelper.postOnEventBus(event);
        BusProvider.getInstance().unregister(this);
        Mlog.v(TAG, getClass().getSimpleName() + ".handleResponse() done: ");
        // Returns SUCCESS on every path, so a server error is reported only through the event.
        return ResponseHandlerResult.SUCCESS;
    }

    @Override
    public ResponseHandlerResult onFailure(Throwable error, Context context) {
        // A transport failure leaves the pending code stored and posts no event.
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }

    /**
     * Marks the user as an active, non-default med friend carrying the pending invite code. If a
     * local row with the same server id exists, it updates that row's flags instead of inserting a
     * duplicate; otherwise it inserts the user. A database error is only logged, and the in-memory
     * user is still used for the dialog flag, the notification and the sync.
     */
    private User saveMedFriend(User medFriend, Context ctx) {
        medFriend.setRelationType(RELATION_TYPE.MED_FRIEND);
        medFriend.setDefaultUser(false);
        medFriend.setActive(true);
        medFriend.setRelationType(RELATION_TYPE.MED_FRIEND);
        medFriend.setInviteCode(pendingCode);

        User tempUser;
        UserDao dao = MyApplication.sInstance.getAppComponent().getUserDao();
        try {
            tempUser = dao.getUserByServerId(medFriend.getServerId());
            if (tempUser != null) {
                tempUser.setDefaultUser(false);
                tempUser.setActive(true);
                tempUser.setRelationType(RELATION_TYPE.MED_FRIEND);
                tempUser.setInviteCode(pendingCode);

                dao.updateUser(tempUser);
                // From here on the stored row is returned and notified, so its local id and other
                // saved fields are kept.
                medFriend = tempUser;
            } else {
                dao.addUserOrUpdateById(medFriend);
            }
        } catch (Exception e) {
            Mlog.e(TAG, e.getMessage());
        }

        // Flags the connected-to-user dialog to be shown later for this server id.
        Config.setShowHorrayDialogForUser(ConnectedToUserDialog.mfToString(medFriend.getServerId(), false), ctx);
        showConnectedToUserNotifictaiont(medFriend, ctx);

        // Load Med Friend data from server
        SyncHelper.getUserData(ctx, medFriend.getServerId()).subscribeOn(Schedulers.io())
                .subscribe((fullSyncDtoResponse, throwable) -> { });

        return medFriend;
    }

    /*
     * Android notification
     */
    private void showConnectedToUserNotifictaiont(User user, Context context) {
        String message = context.getString(R.string.message_connected, user.getName());
        BitmapDrawable bd = (BitmapDrawable) UIHelper.getAvatar(user, context);
        Bitmap icon = null;
        if (bd != null) icon = bd.getBitmap();

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 1 with FLAG_UPDATE_CURRENT means a later call replaces the extras of an
        // earlier pending intent that has the same request code and intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationHelper.showNotification("", message, 6,
                R.drawable.ic_stat_icon_status_bar2, icon, null, context, pendingIntent, false, 0);
    }

    /**
     * Does nothing when there is no default user, no stored pending code, or the user still needs
     * to register; in those cases the code stays stored for a later call.
     */
    public static void addPendingUserRequest(Context ctx) {
        MyApplication app = (MyApplication) ctx.getApplicationContext();
        User user = app.getDefaultUser();

        if (user == null) {
            return;
        }

        String pendingInviteCode = Config.loadStringPref("pending_invite_code", ctx);
        boolean isRegistered = !AuthHelper.isNeedToRegister(ctx);


        Log.i("install", "addPendingUserRequest");
        Log.i("install", "pendingCode: " + pendingInviteCode);
        Log.i("install", "isRegistered: " + isRegistered);

        if (!TextUtils.isEmpty(pendingInviteCode) && isRegistered) {

            ZallaviaResources.getInstance()
                    .medfriendInviteResource()
                    .acceptInvite(user.getServerId(), pendingInviteCode)
                            .execute(ctx, new AcceptMedfriendInviteHandler());
        }
    }
}
