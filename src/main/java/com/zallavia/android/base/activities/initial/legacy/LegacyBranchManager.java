package com.zallavia.android.base.activities.initial.legacy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.AcceptMedfriendInviteHandler;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ConnectProjectUserResponseHandler;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.ConnectProjectDto;

import java.util.Locale;
import java.util.Map;

/**
 * This class handles links from legacy branch.io
 */
class LegacyBranchManager {

    private static final String TAG = "LegacyBranchManager";

    public static final String BRANCH_OBJECT_KEY_CONFIRMATION_CODE = "code";
    public static final String BRANCH_OBJECT_KEY_PATIENT_ID = "patient_id";
    public static final String BRANCH_OBJECT_KEY_PROJECT_CODE = "project_code";
    public static final String BRANCH_OBJECT_KEY_DEEPLINK_PATH = "deeplinkPath";
    public static final String BRANCH_RESOLVED_CO_BRANDING_CODE = "co_branding_code";
    public static final String BRANCH_RESOLVED_EMAIL_CONFIRMATION_CODE = "email_confirmation_code";
    public static final String BRANCH_RESOLVED_SCREEN_NAME = "screen_name";
    public static final String BRANCH_LINK_CAMPAIGN_EMAIL_CONFIRMATION = "email_verification";

    private static final String BRANCH_FEATURE_DEFAULT = "non";
    private static final String BRANCH_CAMPAIGN_DEFAULT = "organic";
    private static final String BRANCH_CHANNEL_DEFAULT = "organic";

    private static final String BRANCH_PARAM_FEATURE = "~feature";
    private static final String BRANCH_PARAM_CAMPAIGN = "~campaign";
    private static final String BRANCH_PARAM_CHANNEL = "~channel";

    private static final String BRANCH_PARAM_CLICKED_BRANCH_LINK = "+clicked_branch_link";

    private static final String BRANCH_OBJECT_KEY_MEDFRIEND_INVITE_CODE = "invite_code";
    private static final String BRANCH_OBJECT_KEY_SCREEN = "screen";
    // this one is taken from Branch's object (no campaign)
    private static final String BRANCH_OBJECT_KEY_PROVIDER_CODE = "invite_code";

    private static final String BRANCH_PARAM_ADD_DOCTOR = "addDoctor";
    private static final String BRANCH_PARAM_SHOW_PROVIDER_WELCOME = "showProviderWelcome";

    private static final String BRANCH_LINK_CAMPAIGN_PROJECT = "project";
    private static final String BRANCH_OBJECT_KEY_PROJECT_NAME = "project_name";

    private static final String BRANCH_LINK_CAMPAIGN_PROVIDER = "provider";

    private static final String BRANCH_LINK_FEATURE_MEDFRIEND = "medfriend";

    private static final String BRANCH_LINK_CAMPAIGN_CO_BRANDING = "cobranding";
    private static final String BRANCH_LINK_CHANNEL_SMS = "sms";
    private static final String BRANCH_LINK_MAYZENT = "mayzent";
    // from JSON object
    private static final String BRANCH_OBJECT_KEY_CO_BRANDING_CODE = "code";
    private static final String BRANCH_OBJECT_KEY_CO_BRANDING_BACKGROUND_COLOR = "backgroundColor";
    private static final String BRANCH_OBJECT_KEY_CO_BRANDING_LOGO_URL = "logoUrl";
    private static final String BRANCH_OBJECT_KEY_CO_BRANDING_TEXT_COLOR = "textColor";
    private static final String BRANCH_OBJECT_KEY_CO_BRANDING_WAITING_TEXT = "waitingText";

    /**
     * Shared preference marker. indicates that this device was notified to branch.io
     */
    private static final String NOTIFIED_PREFERENCE_KEY = "branch_was_notified_on_installation";

    /**
     * This callback is called when branch.io resolved a deep link.
     */
    public interface DeepLinkListener {
        void resolved(int requestCode, Bundle branchIoExtras);

        void failed();
    }

    /**
     * Saves the link data for later use, marks the installation as notified once,
     * then resolves the link.
     * Possible incoming scenarios:
     * <p>
     * 1. Nothing. ("organic" installation)
     * 2. Invite to be a medication friend
     * 3. Generic deep link to a screen
     * 4. Project link
     * 5. Co-branding link
     * 6. Doctor link
     * 7. Email confirmation link
     *
     * @param context context
     */
    public static void runLegacyBranchLogic(Context context, @NonNull Map<String, Object> sessionReferringParams, final DeepLinkListener deepLinkListener) {

        // first, we are getting data from before user login and save it for later use
        String campaign = getString(sessionReferringParams, BRANCH_PARAM_CAMPAIGN, BRANCH_CAMPAIGN_DEFAULT);
        String channel = getString(sessionReferringParams, BRANCH_PARAM_CHANNEL, BRANCH_CHANNEL_DEFAULT);
        String feature = getString(sessionReferringParams, BRANCH_PARAM_FEATURE, BRANCH_FEATURE_DEFAULT);
        boolean addDoctor = getBoolean(sessionReferringParams, BRANCH_PARAM_ADD_DOCTOR);
        boolean showProviderWelcome = getBoolean(sessionReferringParams, BRANCH_PARAM_SHOW_PROVIDER_WELCOME);

        String finalCode = null;
        try {
            finalCode = (String) sessionReferringParams.get(BRANCH_OBJECT_KEY_CONFIRMATION_CODE);
        } catch (Exception e) {
            Mlog.e("LegacybranchManager", String.valueOf(e.getMessage()), e);
        }

        Config.saveBooleanPref("PREF_KEY_BRANCH_SHOULD_ADD_DOCTOR", addDoctor, context);
        Config.saveBooleanPref("PREF_KEY_BRANCH_SHOULD_SHOW_PROVIDER_WELCOME", showProviderWelcome, context);

        String providerCode = getString(sessionReferringParams, BRANCH_OBJECT_KEY_PROVIDER_CODE, null);
        if (!TextUtils.isEmpty(finalCode)) {
            Config.saveStringPref("PREF_KEY_BRANCH_CO_BRANDING_CODE", finalCode, context);
        } else {
            Config.deletePref("PREF_KEY_BRANCH_CO_BRANDING_CODE", context);
        }

        if (!hasNotifiedInstallation()) {
            notifyInstallation(channel, campaign, feature);
        }

        // IMPORTANT we should respect the priority of deep linking! We should check the code and feature values first

        // check if came from a medfriend invite deep link
        if (sessionReferringParams.containsKey(BRANCH_OBJECT_KEY_MEDFRIEND_INVITE_CODE) && feature.equals(BRANCH_LINK_FEATURE_MEDFRIEND)) {
            String medFriendInviteCode = (String) sessionReferringParams.get(BRANCH_OBJECT_KEY_MEDFRIEND_INVITE_CODE);
            Mlog.v(TAG, String.format(Locale.US, "This user was invited to be a medfriend. (invite code: %s)", medFriendInviteCode));
            startMedFriendFlow(medFriendInviteCode);
            deepLinkListener.resolved(LegacyStartupHelper.REQUEST_CODE_INVITE_MED_FRIEND, null);
            return;
        }

        // check if came from a generic deep link
        if (sessionReferringParams.containsKey(BRANCH_OBJECT_KEY_SCREEN)) {
            String screenName = (String) sessionReferringParams.get(BRANCH_OBJECT_KEY_SCREEN);
            Mlog.v(TAG, String.format(Locale.US, "Link has deep link to screen: %s", screenName));
            Bundle bundle = new Bundle();
            bundle.putString(BRANCH_RESOLVED_SCREEN_NAME, screenName);

            deepLinkListener.resolved(LegacyStartupHelper.REQUEST_CODE_DEEP_LINK, bundle);
            return;
        }

        // check if came from a project deep link
        if (campaign.equals(BRANCH_LINK_CAMPAIGN_PROJECT) && sessionReferringParams.containsKey(BRANCH_OBJECT_KEY_PROJECT_NAME) && sessionReferringParams.containsKey(BRANCH_OBJECT_KEY_PROJECT_CODE)) {
            String projectName = (String) sessionReferringParams.get(BRANCH_OBJECT_KEY_PROJECT_NAME);
            String projectCode = (String) sessionReferringParams.get(BRANCH_OBJECT_KEY_PROJECT_CODE);
            Mlog.v(TAG, String.format(Locale.US, "This user was invited to project: %s (code: %s)", projectName, projectCode));
            startProject(projectName, projectCode, true);
            deepLinkListener.resolved(LegacyStartupHelper.REQUEST_CODE_INVITE_PROJECT, null);
            return;
        }


        // check if came from a co-branding deep link
        if (shouldStartCoBrandingFlow(campaign, sessionReferringParams)) {

            Mlog.i(TAG, "co-branding");
            String coBrandingCode = startCoBranding(sessionReferringParams);

            // save the doctor code if the link carried one
            if (!TextUtils.isEmpty(providerCode)) {
                startDoctorInviteFlow(providerCode);
            }

            Bundle bundle = new Bundle();
            bundle.putString(BRANCH_RESOLVED_CO_BRANDING_CODE, coBrandingCode);

            if(sessionReferringParams.containsKey(BRANCH_OBJECT_KEY_PATIENT_ID)) {
                bundle.putString(BRANCH_OBJECT_KEY_PATIENT_ID, (String)sessionReferringParams.get(BRANCH_OBJECT_KEY_PATIENT_ID));
            }
            if(sessionReferringParams.containsKey(BRANCH_OBJECT_KEY_DEEPLINK_PATH)) {
                bundle.putString(BRANCH_OBJECT_KEY_DEEPLINK_PATH, (String)sessionReferringParams.get(BRANCH_OBJECT_KEY_DEEPLINK_PATH));
            }

            deepLinkListener.resolved(LegacyStartupHelper.REQUEST_CODE_CO_BRANDING, bundle);
            return;
        }

        // check if came from a doctor deep link
        if (campaign.equals(BRANCH_LINK_CAMPAIGN_PROVIDER)) {
            Mlog.v(TAG, String.format(Locale.US, "This user was invited to connect with doctor. (invite code: %s)", providerCode));
            startDoctorInviteFlow(providerCode);
            deepLinkListener.resolved(LegacyStartupHelper.REQUEST_CODE_INVITE_PROVIDER, null);
            return;
        }

        // check if came from a email confirmation deep link
        if (campaign.equals(BRANCH_LINK_CAMPAIGN_EMAIL_CONFIRMATION)) {
            Mlog.i(TAG, "email confirmation");
            String confirmationCode = (String) sessionReferringParams.get(BRANCH_OBJECT_KEY_CONFIRMATION_CODE);

            Bundle bundle = new Bundle();
            bundle.putString(BRANCH_RESOLVED_EMAIL_CONFIRMATION_CODE, confirmationCode);

            deepLinkListener.resolved(LegacyStartupHelper.REQUEST_CODE_EMAIL_CONFIRMATION, bundle);
            return;
        }

        Mlog.w(TAG, "Failed to resolve branch params");
        deepLinkListener.failed();
    }

    private static boolean shouldStartCoBrandingFlow(String campaign, Map<String, Object> sessionReferringParams) {
        // co-branding link while not yet connected to a program
        return !ProjectCoBrandingManager.getInstance().isConnectedToProgram() && campaign.equals(BRANCH_LINK_CAMPAIGN_CO_BRANDING) ||
                // provider link that also carries a co-branding code
                (sessionReferringParams.containsKey(BRANCH_OBJECT_KEY_PROVIDER_CODE) && campaign.equals(BRANCH_LINK_CAMPAIGN_PROVIDER) && sessionReferringParams.containsKey(BRANCH_OBJECT_KEY_CONFIRMATION_CODE));
    }

    private static String getString(Map<String, Object> sessionReferringParams, String key, String defaultVal) {
        Object o = sessionReferringParams.get(key);
        if (o instanceof String) {
            return (String) o;
        }
        return defaultVal;
    }

    // defaults to true when the value is missing or not a boolean
    private static boolean getBoolean(Map<String, Object> sessionReferringParams, String key) {
        boolean value = true;

        try {
            value = (Boolean) sessionReferringParams.get(key);
        } catch (Exception ignored) {
        }

        return value;
    }

    /**
     * start medfriend flow
     */
    private static void startMedFriendFlow(String medFriendInviteCode) {

        try {
            EventsHelper.sendMedFriendEvent("Medfriend invitee - launch app from branch link");

            // saving the invite code so after user connects to account - pending request will be sent with this value.
            String deviceToken = medFriendInviteCode;
            Context context = MyApplication.sContext;
            Config.saveStringPref("pending_invite_code", deviceToken, context);
            // sending a pending request to add the user to the awaiting list.
            AcceptMedfriendInviteHandler.addPendingUserRequest(context);
        } catch (Exception e) {
            Mlog.e(TAG, "error: " + e.getMessage());
        }
    }

    /**
     * Start doctor invitation flow on the patient's side
     *
     * @param providerCode invite code
     */
    private static void startDoctorInviteFlow(String providerCode) {
        Config.saveStringPref("PREF_KEY_DOCTOR_INVITE_CODE", providerCode, MyApplication.sContext);
    }

    private static void startProject(String projectName, String projectCode, boolean isServerRequired) {

        try {
            ProjectCoBrandingManager.getInstance().setProjectCode(MyApplication.sContext, projectCode);
            if (isServerRequired) {
                User user = MyApplication.sInstance.getAppComponent().getUserDao().getDefault();
                if (user != null) {
                    ZallaviaResources.getInstance().projectResource()
                            .connectToProject(user.getServerId(), new ConnectProjectDto(projectName, projectCode), CountryPropertiesHelper.getUserCountry(MyApplication.sContext))
                            .enqueue(ConnectProjectUserResponseHandler.class);
                }

            }
        } catch (Exception e) {
            Mlog.e(TAG, String.valueOf(e.getMessage()), e);
        }


    }

    /**
     * Start flow when pt comes from co-branding
     *
     * @param sessionReferringParams object
     */
    private static String startCoBranding(Map<String, Object> sessionReferringParams) {

        String coBrandingCode = null;
        String patientId = null;
        String deeplinkPath = null;



        try {
            Context context = MyApplication.sContext;
            coBrandingCode = (String) sessionReferringParams.get(BRANCH_OBJECT_KEY_CO_BRANDING_CODE);
            String backgroundColor = (String) sessionReferringParams.get(BRANCH_OBJECT_KEY_CO_BRANDING_BACKGROUND_COLOR);
            String logoUrl = (String) sessionReferringParams.get(BRANCH_OBJECT_KEY_CO_BRANDING_LOGO_URL);
            String textColor = (String) sessionReferringParams.get(BRANCH_OBJECT_KEY_CO_BRANDING_TEXT_COLOR);
            String waitingText = (String) sessionReferringParams.get(BRANCH_OBJECT_KEY_CO_BRANDING_WAITING_TEXT);

            if(sessionReferringParams.containsKey(BRANCH_OBJECT_KEY_PATIENT_ID)) {
                patientId = (String) sessionReferringParams.get(BRANCH_OBJECT_KEY_PATIENT_ID);
            }

            if (sessionReferringParams.containsKey(LegacyBranchManager.BRANCH_OBJECT_KEY_DEEPLINK_PATH)) {
                deeplinkPath = (String) sessionReferringParams.get(LegacyBranchManager.BRANCH_OBJECT_KEY_DEEPLINK_PATH);
            }

            Glide.with(context).load(logoUrl).downloadOnly(0, 0);


            Config.saveStringPref("PREF_KEY_CO_BRANDING_CODE", coBrandingCode, context);
            Config.saveStringPref("PREF_KEY_CO_BRANDING_SPLASH_BACKGROUND_COLOR", "#" + backgroundColor, context);
            Config.saveStringPref("PREF_KEY_CO_BRANDING_LOGO_URL", logoUrl, context);
            Config.saveStringPref("PREF_KEY_CO_BRANDING_TEXT_COLOR", "#" + textColor, context);
            Config.saveStringPref("PREF_KEY_CO_BRANDING_WAITING_TEXT", waitingText, context);
            Config.saveStringPref("PREF_KEY_CO_BRANDING_PATIENT_ID", patientId, context);
            Config.saveStringPref("PREF_KEY_CO_BRANDING_DEEP_LINK_PATH", deeplinkPath, context);

            startProject(coBrandingCode, coBrandingCode, false);
            LocalyticsWrapper.setProfileAttribute("tag", coBrandingCode);

        } catch (Exception e) {
            Mlog.e(TAG, String.valueOf(e.getMessage()), e);
        }

        return coBrandingCode;
    }

    /**
     * return if app have already notified branch.io about install
     *
     * @return true or false
     */
    private static boolean hasNotifiedInstallation() {
        return Config.loadBooleanPref(NOTIFIED_PREFERENCE_KEY, MyApplication.sContext);
    }

    /**
     * Logs the install referral and marks the installation as notified
     *
     * @param channel  - referrer channel if tag was passed from click side eg: "add doctor"
     * @param campaign - link campaign if exists in the link eg. project or provider
     * @param feature  -  link feature eg "medfriend"
     */
    private static void notifyInstallation(String channel, String campaign, String feature) {
        Mlog.v(TAG, String.format(Locale.US, "channel:%s,campaign:%s,feature:%s", channel, campaign, feature));
        Config.saveBooleanPref(NOTIFIED_PREFERENCE_KEY, true, MyApplication.sContext);
    }
}
