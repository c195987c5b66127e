/*
 * Finishes a default-user update. A non-200 response gives RECOVERABLE_ERROR. Otherwise the
 * passed-in user is written to the database, the app is handed the stored default user, pending
 * user requests are added, and the server's tags are saved. An exception in any of those steps is
 * logged and also yields RECOVERABLE_ERROR.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.dt.UserDto;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import retrofit2.Response;

public class StaticUpdateDefaultUserHandler {
    private static final String TAG = "StaticUpdateDefaultUserHandler";

    public static ResponseHandlerResult onResponse(Context ctx, Response<UserDto> response, User user) {
        if(!NetworkUtils.isCode200(response)) {
            return ResponseHandlerResult.RECOVERABLE_ERROR;
        }

        try {
            UserDto userDto = response.body();
            UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
            // The record saved is the caller's User, not the response DTO; the DTO supplies only
            // the tags saved below.
            userDao.updateUser(user);
            ((MyApplication)ctx.getApplicationContext()).updateUser(userDao.getDefault());

            AcceptMedfriendInviteHandler.addPendingUserRequest(ctx);

            Config.saveStringPref("PREF_KEY_USER_TAGS_FROM_SERVER", userDto.getTags(), ctx);

            return ResponseHandlerResult.SUCCESS;

        } catch (Exception e) {
            Mlog.e(TAG, "onUserUpdated", e);
            return ResponseHandlerResult.RECOVERABLE_ERROR;
        }
    }
}
