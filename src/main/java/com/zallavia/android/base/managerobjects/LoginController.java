/*
 * Logs a user in against the server and then brings local state in line with that account. login()
 * checks connectivity and calls loginSync. It stores the returned user as the default user,
 * persists it, resolves any promo-code project and enqueues a project sync. It then runs a full
 * sync, whose response onFullSyncResponse applies to settings, feed cards, scheduling and
 * analytics. Progress and failures are reported two ways: an integer result code kept in
 * PREF_KEY_LOGIN_RESULT, and LoginEvent posts carrying a code on the event bus. createLoginDto
 * builds the request body, including a description of this installation.
 */
package com.zallavia.android.base.managerobjects;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zallavia.android.base.actions.ActionResetScheduling;
import com.zallavia.android.base.actions.upgrade.ActionRestoreProjectFeedCards;
import com.zallavia.android.base.actions.upgrade.ActionUpgradeStrengthAndDosage;
import com.zallavia.android.base.activities.initial.InitialActivity;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.AcceptMedfriendInviteHandler;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ProjectSyncHandler;
import com.zallavia.android.base.dataobjects.UserSettings;
import com.zallavia.android.base.ddi.DdiManager;
import com.zallavia.android.base.eventbus.LoginEvent;
import com.zallavia.android.base.eventbus.SyncProgressEvent;
import com.zallavia.android.base.helpers.AuthHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.helpers.FeatureFlagManager;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.ThemeFetchHelper;
import com.zallavia.android.base.helpers.appsflyer.AppsFlyerHelper;
import com.zallavia.android.base.helpers.projects.RoomHelper;
import com.zallavia.android.base.service.FirebaseInstanceToken;
import com.zallavia.android.base.utils.MeasurementsUtils;
import com.zallavia.android.maestrolink.BuildConfig;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.converters.UserToUpdateUserRequestDtoConverter;
import com.zallavia.converters.UserToUserDtoConverter;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.NetworkRequestManager;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.FullSyncDto;
import com.zallavia.network.v3.dt.InstallationDto;
import com.zallavia.network.v3.dt.LoginDto;
import com.zallavia.network.v3.dt.LoginResponse;
import com.zallavia.network.v3.dt.OperationSystemDto;
import com.zallavia.network.v3.dt.ProjectCodeDto;
import com.zallavia.network.v3.dt.UpdateUserRequestDto;
import com.zallavia.network.v3.dt.UserDto;

import java.lang.reflect.Type;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public class LoginController {
    private static final String TAG = "LoginController";

    /**
     * Callers only learn pass or fail here; the reason travels separately as the LoginEvent code
     * (0, 3, 4, 5 or 6 on failure, 2 then 7 on the success path).
     */
    public enum LoginResult {
        SUCCESS,
        FAILED
    }

    /**
     * Runs the whole login on the calling thread. The promo-code lookup uses Retrofit's blocking
     * execute(), so the method returns only after that request has finished.
     */
    public LoginResult login(Context context,LoginDto loginDto, boolean resetAllDataOn) {
        // Code 1 marks login as started. The failure branches overwrite it with 3, 4 or 5, and
        // onFullSyncResponse deletes it and then writes 7.
        Config.saveIntPref("PREF_KEY_LOGIN_RESULT", 1, context);

        // When offline, event code 0 is posted but the saved code is left at 1.
        if (!NetworkUtils.isOnline(context)) {
            GeneralHelper.postOnEventBus(new LoginEvent(0));
            return LoginResult.FAILED;
        }

        Response<LoginResponse> loginResponse = null;
        try {
            loginResponse = ZallaviaResources.getInstance().loginSync(loginDto);
        } catch (Exception e) {
            Mlog.e(TAG, "Error on login -> loginSync", e);
            // A thrown exception, such as a failed connection, is reported as code 3, the same
            // code as a non-credential server error.
            Config.saveIntPref("PREF_KEY_LOGIN_RESULT", 3, context);
            GeneralHelper.postOnEventBus(new LoginEvent(3));
            return LoginResult.FAILED;
        }

        if (!NetworkUtils.isOk(loginResponse)) {

            // The error body text decides the code. Exactly "Wrong credentials" gives 5; any other
            // text gives 3, and so does an unreadable body, which becomes "Other".
            String errorMessage = "";
            try {
                errorMessage = loginResponse.errorBody().string();
            } catch (Exception e) {
                Mlog.i(TAG, "Could not get response error message");
                errorMessage = "Other";
            }

            int result = "Wrong credentials".equals(errorMessage) ? 5 : 3;

            Config.saveIntPref("PREF_KEY_LOGIN_RESULT", result, context);

            GeneralHelper.postOnEventBus(new LoginEvent(result));
            return LoginResult.FAILED;
        }
        // Once isOk passes, the body and its user are used without null checks.
        final LoginResponse loginDtoResponse = loginResponse.body();

        final UserDto serverDefaultUserDto = loginDtoResponse.getUser();
        final User resultUser = UserToUserDtoConverter.fromDto(serverDefaultUserDto, context);
        // The user is flagged as default and installed on the application before any reset or
        // database write, so later steps can read it from there.
        resultUser.setDefaultUser(true);
        MyApplication app = (MyApplication)context.getApplicationContext();
        app.setDefaultUser(resultUser);

        FirebaseInstanceToken.refresh();

        ApplicationInitializer.setCrashlyticsUserData(resultUser);

        // The wipe runs after the new user is set on the application but before it is saved. The
        // user row is therefore written into the freshly cleared store.
        if (resetAllDataOn) {

            Mlog.d(TAG, "reset app after login from guest");
            AppReset.removeAllData(context, true);
        }

        // An empty country leaves any previously saved country in place.
        if (!TextUtils.isEmpty(resultUser.getCountry()))
            CountryPropertiesHelper.saveCountry(context, resultUser.getCountry());

        // Every later request made through NetworkRequestManager carries this user id and app
        // version.
        NetworkRequestManager.setDefaultUserId(resultUser.getServerId());
        NetworkRequestManager.setAppVersion(BuildConfig.VERSION_NAME);

        Config.saveStringPref("PREF_KEY_USER_TAGS_FROM_SERVER", serverDefaultUserDto.getTags(), context);

        // This only ever sets the IAP flag to true; nothing here clears it for untagged users.
        if (PremiumFeaturesManager.isUserTaggedWithIapX(context)) {
            Config.saveBooleanPref("PREF_KEY_IAP_EXISTING", true, context);
        }

        LocalyticsWrapper.sendEvent("Customer ID set");

        // If saving fails, local data is wiped again and code 6 is posted. Unlike the other
        // failures, no result code is written to preferences.
        try {
            MyApplication.sInstance.getAppComponent().getUserDao().addUserOrUpdateByEmail(resultUser);
            Config.saveDefaultUserServerId(context, resultUser.getServerId());
        } catch (Exception e) {
            Mlog.e(TAG, e.getMessage(), e);
            AppReset.removeAllData(context, false);
            GeneralHelper.postOnEventBus(new LoginEvent(6));
            return LoginResult.FAILED;
        }

        StyleHelper.updateLocalUserTheme(context, resultUser);
        AuthHelper.setNeedToRegister(false, context);
        Config.saveIsMainInstructionsShownPref(true, context);

        // Any project lookup finishes before the sync is enqueued. If the lookup fails,
        // handleUserProject restarts InitialActivity, yet login still continues below.
        handleUserProject(resultUser, context);
        try {
            // The project sync is asynchronous and its errors are only logged, so it never decides
            // the LoginResult.
            ZallaviaResources.getInstance().projectResource().syncProject(resultUser.getServerId())
                    .enqueue(ProjectSyncHandler.class);
        } catch (Exception e) {
            Mlog.e(TAG, "Error on call to syncProject", e);
        }

        // Code 2 reports that the account step succeeded and the full sync is about to start.
        BusProvider.getInstance().post(new LoginEvent(2));

        BusProvider.getInstance().post(new SyncProgressEvent(SyncProgressEvent.SyncProgress.REGISTERING_DEVICE));
        Response<FullSyncDto> response;
		// Any exception thrown by the full sync or by applying its response turns into code 4.
		// Only a ResponseException carries a DTO that is logged to Crashlytics.
		try {
            response = FullSyncManager.doFullLoginSync(resultUser, context);
            onFullSyncResponse(context, resultUser, response);
            // This Room update, the theme fetch and the feature-flag init run only after
            // onFullSyncResponse has finished without throwing.
            if (ProjectCoBrandingManager.getInstance().isCosentyx()){
                RoomHelper.Companion.updateProjectDataForRoomUpgrade("cosentyx");
            }
            ThemeFetchHelper.INSTANCE.fetchAllThemes();
            FeatureFlagManager.INSTANCE.init(false);
            return LoginResult.SUCCESS;
		} catch (Exception e) {
			String error = e.getMessage();
			Mlog.e(TAG, String.valueOf(error), e, true);

			if(e instanceof FullSyncManager.ResponseException){
                sendEventOnResponseError(resultUser, ((FullSyncManager.ResponseException) e).getFullSyncDto(), "full sync");
            }

			Config.saveIntPref("PREF_KEY_LOGIN_RESULT", 4, context);
			GeneralHelper.postOnEventBus(new LoginEvent(4));
            return LoginResult.FAILED;
        }
    }

    /**
     * Applies the full-sync response in a fixed order, ending with DONE and then code 7. The
     * response body is read without a null check.
     */
    private void onFullSyncResponse(Context context, User resultUser, Response<FullSyncDto> response) {

        // save settings from server local
        BusProvider.getInstance().post(new SyncProgressEvent(SyncProgressEvent.SyncProgress.SETTINGS));
        Gson gson = new Gson();
        Type userSettingsType = new TypeToken<UserSettings>() {}.getType();
        String json = response.body().getSettings();
        // Settings stored on the server overwrite local preferences. When the server has none, the
        // local settings are uploaded instead.
        if (!TextUtils.isEmpty(json)) {
            UserSettings serverSettings = gson.fromJson(json, userSettingsType);
            serverSettings.writeToPreferences(context);
        }
        else {
            UserSettings.uploadToServer(context);
        }

        AcceptMedfriendInviteHandler.addPendingUserRequest(context);

        enqueueAppVersionUpdateRequest(context, resultUser);

        if (DdiManager.isEnabled(context)) {
            DdiManager.addMedsInteractionsFeedCardsIfNeeded(context);
        }

        // Between this delete and the write of 7 below, PREF_KEY_LOGIN_RESULT is absent. A crash
        // in between leaves no saved code at all.
        Config.deletePref("PREF_KEY_LOGIN_RESULT", context);
        new ActionRestoreProjectFeedCards().start(context);
        if (ProjectCoBrandingManager.getInstance().isGilead()){
            MeasurementsUtils.switchOnGileadMeasurement(context, resultUser.getId());
        }

        // The migration flag is set before ActionUpgradeStrengthAndDosage starts, so that action
        // sees it as pending.
        Config.saveBooleanPref("PREF_KEY_SHOULD_DO_GROUP_DOSAGE_STRENGTH_MIGRATION", true, context);
        new ActionUpgradeStrengthAndDosage().start(context);

        // DONE is posted before scheduling is reset and the AppsFlyer request is sent.
        GeneralHelper.postOnEventBus(new SyncProgressEvent(SyncProgressEvent.SyncProgress.DONE));

        new ActionResetScheduling().start(context);

        AppsFlyerHelper.sendAppsFlyerRequest(context, resultUser);

        Config.saveIntPref("PREF_KEY_LOGIN_RESULT", 7, context);
        GeneralHelper.postOnEventBus(new LoginEvent(7));
    }

    /**
     * Only writes a breadcrumb to the Crashlytics log; no exception is recorded.
     */
    private void sendEventOnResponseError(User user, Response<?> response, String operation) {
        FirebaseCrashlytics.getInstance().log("Login error occurred for user " + user.getServerId() + "at operation: " + operation + " response: " + getResponseErrorReport(response));
    }

    /**
     * Saves the promo code as the project code before asking the server. The code therefore stays
     * stored even when the request fails. The method returns null if the call throws; otherwise it
     * returns the response, successful or not.
     */
    private static Response<ProjectCodeDto> handleUserPromoCode(Context context, String promoCode) {

        ProjectCoBrandingManager projectCoBrandingManager = ProjectCoBrandingManager.getInstance();

        Response<ProjectCodeDto> projectResponse = null;
        projectCoBrandingManager.setProjectCode(context, promoCode);

        String deviceLanguage = Locale.getDefault().getLanguage();
        // The trigger id comes from preferences and is sent with the device language and the
        // user's country.
        int triggerId = Config.loadIntPref("PREF_KEY_TRIGGER_ID", context);

        try {
            projectResponse = ZallaviaResources.getInstance().projectInfoResource()
                    .getProjectInfo(promoCode, "android", deviceLanguage, triggerId, CountryPropertiesHelper.getUserCountry(context))
                    .execute();
        } catch (Exception e) {
            Mlog.e(TAG, "Error on handleUserPromoCode", e);
        }

        return projectResponse;
    }

    /**
     * Writes the installed versionName to preferences, then reads it back through
     * loadAppVersionPref to build the update DTO. Any exception, including a package lookup
     * failure, is logged and the update is skipped.
     */
    private void enqueueAppVersionUpdateRequest(Context context, User resultUser) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(),
                    0);
            Config.saveAppVersionPref(info.versionName, context.getApplicationContext());

        UpdateUserRequestDto requestDto = UserToUpdateUserRequestDtoConverter.toDto(resultUser,
                Config.loadStringPref("PREF_KEY_GOOGLE_ADVERTISING_ID", context),
                Config.loadAppVersionPref(context),
                Config.loadLongPref("PREF_KEY_SAFETYNET_JOINED_TIME_STAMP", context)
        );

        // enqueue() sends the update in the background, so its outcome does not affect login.
        ZallaviaResources.getInstance().userResource()
                .updateUser(resultUser.getServerId(), requestDto).enqueue();
    } catch (Exception e) {
        Mlog.e(TAG, "enqueueAppVersionUpdateRequest", e);
    }
    }

    /**
     * Returns the error body text, or "Unrecognized error" when it cannot be read. For example,
     * handleUserProject can pass a null response; the resulting exception is caught and the
     * fallback text is returned.
     */
    private String getResponseErrorReport(Response<?> response) {
        try {
            String errorReport = response.errorBody().string();
            return errorReport;
        } catch (Exception e) {
            return "Unrecognized error";
        }
    }

    /**
     * All three credentials are nullable and are passed through unchanged. Every request also
     * carries an InstallationDto built from the current device.
     */
    public static LoginDto createLoginDto(@Nullable String email, @Nullable String password, @Nullable String token, Context context){

        return new LoginDto(email, password, createInstallationDto(context), token);
    }

    /**
     * The OS version is the API level as text, so SDK_INT 33 becomes "33". The device model is
     * built as BRAND (MANUFACTURER): MODEL (DEVICE), for example "brandA (makerB): modelC
     * (deviceD)".
     */
    @NotNull
    private static InstallationDto createInstallationDto(Context context) {
        OperationSystemDto osDto = new OperationSystemDto();
        osDto.setName("android");
        osDto.setVersion(String.valueOf(android.os.Build.VERSION.SDK_INT));
        // The installation id is read from preferences as stored; it is not generated here.
        String installationId = Config.loadStringPref("PREF_KEY_INSTALLATION_ID", context);
        InstallationDto installationDto = new InstallationDto();
        installationDto.setInstallationId(installationId);
        installationDto.setOs(osDto);
        installationDto.setDeviceModel(android.os.Build.BRAND + " (" + android.os.Build.MANUFACTURER + "): " +
                android.os.Build.MODEL + " (" + android.os.Build.DEVICE + ")");
        installationDto.setApplicationVersion(BuildConfig.VERSION_NAME);
        return installationDto;
    }

    /**
     * Users without a promo code skip the project step entirely. With one, a successful response
     * with a body saves the co-branding info.
     */
    private void handleUserProject(final User resultUser, Context context) {
        String promoCode = resultUser.getPromoCode();
        if (TextUtils.isEmpty(promoCode)) {
            return;
        }
        Response<ProjectCodeDto> projectCodeResponse = handleUserPromoCode(context, promoCode);
        if (projectCodeResponse != null && projectCodeResponse.isSuccessful() && projectCodeResponse.body() != null) {
            ProjectCodeDto body = projectCodeResponse.body();
            ProjectCoBrandingManager projectCoBrandingManager = ProjectCoBrandingManager.getInstance();
            projectCoBrandingManager.saveCoBrandingInfo(context, body);
        } else {
            // Any other outcome (null response, HTTP error or empty body) is logged.
            // InitialActivity is then launched with NEW_TASK and CLEAR_TASK, which replaces the
            // current task's activities.
            sendEventOnResponseError(resultUser, projectCodeResponse, "get project info");
            Intent projectFailIntent = new Intent(context, InitialActivity.class);
            projectFailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(projectFailIntent);
        }
    }
}
