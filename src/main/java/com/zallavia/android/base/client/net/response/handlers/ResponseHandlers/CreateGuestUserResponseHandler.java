/*
 * Completes guest user creation. onResponse passes the returned user DTO to handleUserResponse,
 * which converts it, makes it the default user under the existing local id and color, and saves
 * it; if the save fails it stops and returns null. After a successful save it starts the follow-up
 * work in order: provider invite lookup, push token refresh, crash reporting data, clearing the
 * registration flag, the pending med-friend invite, user tags, feed reload, shortcuts, project
 * sync, client input, attribution, settings upload, themes and feature flags.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zallavia.android.base.BuildTypeApplication;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.dataobjects.UserSettings;
import com.zallavia.android.base.helpers.AuthHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.helpers.FeatureFlagManager;
import com.zallavia.android.base.helpers.ThemeFetchHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.helpers.appsflyer.AppsFlyerHelper;
import com.zallavia.android.base.managerobjects.AppShortcutManager;
import com.zallavia.android.base.managerobjects.ApplicationInitializer;
import com.zallavia.android.base.managerobjects.ProviderDoctorInviteManager;
import com.zallavia.android.base.service.FirebaseInstanceToken;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.converters.UserToUserDtoConverter;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.NetworkRequestManager;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.ClientInputDto;
import com.zallavia.network.v3.dt.LoginResponse;
import com.zallavia.network.v3.dt.UserDto;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import retrofit2.Response;

public class CreateGuestUserResponseHandler implements ResponseHandler<LoginResponse> {
    public static final String TAG = CreateGuestUserResponseHandler.class.getSimpleName();


    @Override
    public ResponseHandlerResult onResponse(Response<LoginResponse> response, Context context) {
        Mlog.v(TAG, ".onResponse()");
        MyApplication app = (MyApplication) context.getApplicationContext();

        if (NetworkUtils.isOk(response) && response.body() != null) {
            User user = handleUserResponse(response.body().getUser(), app);
            // A null user means the local save failed, so the response is left for further
            // processing.
            if (user == null) {
                return ResponseHandlerResult.CONTINUE_PROCESSING;
            }
            return ResponseHandlerResult.SUCCESS;
        }

        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }

    @Nullable
    public static User handleUserResponse(UserDto userDto, MyApplication app) {
        User user = UserToUserDtoConverter.fromDto(userDto, app);
        user.setDefaultUser(true);

        if (!TextUtils.isEmpty(user.getCountry())) {
            CountryPropertiesHelper.saveCountry(app, user.getCountry());
        }

        if (TextUtils.isEmpty(user.getImageName())) {
            user.setImageName(UIHelper.getRandomAvatarName());
        }

        User curUser = app.getDefaultUser();
        // Keeping the current local id makes updateUser overwrite the existing default user row
        // rather than add a new one.
        user.setId(curUser.getId());
        user.setColorId(curUser.getColorId());

        try {
            MyApplication.sInstance.getAppComponent().getUserDao().updateUser(user);
            app.updateUser(user);
            Config.saveDefaultUserServerId(app, user.getServerId());
        } catch (Exception e) {
            Mlog.e(TAG, "Error updating user in local db, userSid: " + user.getServerId(), e, true);
            // Returning here, before any follow-up step, means no requests are queued and no flags
            // change when the local save fails.
            return null;
        }

        String inviteCode = ProviderDoctorInviteManager.getProviderCode(app);
        // The provider lookup is queued only when an invite code is stored and the invite manager
        // says the doctor should be added; GetProviderDetailsHandler handles the reply.
        if (!TextUtils.isEmpty(inviteCode) && ProviderDoctorInviteManager.shouldAddDoctor(app)) {
            try {
                ZallaviaResources.getInstance()
                        .providerInviteResource()
                        .getProviderInfoByInviteCode(user.getServerId(), inviteCode)
                        .enqueue(GetProviderDetailsHandler.class);
            } catch (Exception e) {
                Mlog.e(TAG, "Error getting provider details", e);
            }
        }

        FirebaseInstanceToken.refresh();

        ApplicationInitializer.setCrashlyticsUserData(user);
        ApplicationInitializer.setBugSnagUserData(app);

        // Cleared before the med-friend step, because addPendingUserRequest sends the stored
        // invite only once registration is no longer needed.
        AuthHelper.setNeedToRegister(false, app);

        AcceptMedfriendInviteHandler.addPendingUserRequest(app);

        String newUserTags = userDto.getTags();
        if (newUserTags != null) {
            Config.saveStringPref("PREF_KEY_USER_TAGS_FROM_SERVER", newUserTags, app);
        }

        Core.getFeedController().reloadCards();

        AppShortcutManager.loadShortcuts(app);

        // Set before the project sync and client input requests below are queued.
        NetworkRequestManager.setDefaultUserId(user.getServerId());

        try {
            ZallaviaResources.getInstance()
                    .projectResource()
                    .syncProject(user.getServerId())
                    .enqueue(ProjectSyncHandler.class);
        } catch (Exception e) {
            Mlog.e(TAG, "Error adding project sync request to queue", e);
        }

        try {
            boolean hasPlaces = Config.isAnyPlaceSaved(app);
            // The geo snooze status reports whether any place has been saved.
            ClientInputDto input = ClientInputDto.Companion.createForGeoSnoozeStatus(hasPlaces);
            ZallaviaResources.getInstance().userResource().sendClientInput(user.getServerId(), input).enqueue();
        } catch (Exception e) {
            Mlog.e(TAG, "Failed to send geoSnoozeStatus", e);
        }

        AppsFlyerHelper.sendAppsFlyerRequest(app, user);

        BuildTypeApplication.markDebug();

        UserSettings.uploadToServer(app);

        ThemeFetchHelper.INSTANCE.fetchAllThemes();
        FeatureFlagManager.INSTANCE.init(false);
        // An exception while queuing one of the requests is logged and skipped, so it does not
        // stop later steps or change the returned user.
        return user;
    }

    @Override
    public ResponseHandlerResult onFailure(Throwable error, Context context) {
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }
}
