/*
 * Turns a resolved link outcome into the next screen the splash activity opens.
 * LegacyStartupHelper passes a request code plus extras from LegacyBranchManager into start, which
 * picks one launch path: the provider or main flow, a named screen, template onboarding from a
 * deep-link path, or email confirmation. The bundle keys below match the strings
 * LegacyBranchManager writes, and no state is kept between calls.
 */
package com.zallavia.android.base.activities.initial.legacy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import com.zallavia.android.base.activities.EmailConfirmationActivity;
import com.zallavia.android.base.activities.ScreenLaunchDispatchActivity;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.managerobjects.ProviderDoctorInviteManager;
import com.zallavia.android.base.managerobjects.ScreenReferenceHelper;
import com.zallavia.onboarding.domain.OnboardingFlowSource;

class LegacySplashHelper {

    private static final String BRANCH_LINK_CAMPAIGN_PROJECT = "project";
    /**
     * These key values equal the ones LegacyBranchManager puts into its result bundle; if either
     * side changes, the lookups in start return null.
     */
    public static final String BRANCH_OBJECT_KEY_DEEPLINK_PATH = "deeplinkPath";
    public static final String BRANCH_RESOLVED_CO_BRANDING_CODE = "co_branding_code";
    public static final String BRANCH_RESOLVED_EMAIL_CONFIRMATION_CODE = "email_confirmation_code";
    public static final String BRANCH_RESOLVED_SCREEN_NAME = "screen_name";

    /**
     * branchIoExtras is null on the failure path, so it is read only in branches whose request
     * codes LegacyBranchManager pairs with a bundle. Codes outside the listed cases launch
     * nothing.
     */
    public static void start(ComponentActivity activity, int requestCode, Bundle branchIoExtras) {
        switch (requestCode) {
            case LegacyStartupHelper.REQUEST_CODE_DEFAULT:
            case LegacyStartupHelper.REQUEST_CODE_INVITE_MED_FRIEND:
            case LegacyStartupHelper.REQUEST_CODE_INVITE_PROJECT:
            case LegacyStartupHelper.REQUEST_CODE_INVITE_PROVIDER:
                startDefaultFlow(activity, null);
                break;

            case LegacyStartupHelper.REQUEST_CODE_DEEP_LINK:
                String screenName = (String) branchIoExtras.get(BRANCH_RESOLVED_SCREEN_NAME);
                startBranchIoDeepLinkScreen(activity, screenName);
                break;

            case LegacyStartupHelper.REQUEST_CODE_CO_BRANDING:
                String coBrandingCode = branchIoExtras.getString(BRANCH_RESOLVED_CO_BRANDING_CODE);
                String deepLink = branchIoExtras.getString(BRANCH_OBJECT_KEY_DEEPLINK_PATH);

                // A co-branding link with a deeplinkPath goes to template onboarding and its
                // co-branding code is not passed on; without a path, the code goes to MainActivity
                // as a promo extra.
                if (deepLink != null) {
                    startTemplateFlowOnBoarding(activity, deepLink);
                } else {
                    startDefaultFlow(activity, coBrandingCode);
                }

                break;

            case LegacyStartupHelper.REQUEST_CODE_EMAIL_CONFIRMATION:
                String confirmationCode = (String) branchIoExtras.get(BRANCH_RESOLVED_EMAIL_CONFIRMATION_CODE);
                startEmailConfirmation(activity, confirmationCode);
                break;
        }
    }

    private static void startDefaultFlow(Activity activity, String extraCode) {
        // should start provider flow - but if none then start main activity.
        if (ProviderDoctorInviteManager.shouldStartProviderFlow(activity)) {
            ProviderDoctorInviteManager.startProviderFlow(activity, false);
        } else {
            startMainActivity(activity, extraCode);
        }
    }

    private static void startTemplateFlowOnBoarding(ComponentActivity activity, String deepLink) {
        ScreenLaunchDispatchActivity.TemplateFlowLauncher launcher =
                new ScreenLaunchDispatchActivity.TemplateFlowLauncher();

        // The launcher takes its parameters from the deep-link path parsed as a URI and is marked
        // as an external flow source before the destination intent is requested.
        launcher.readUriParameters(Uri.parse(deepLink));
        launcher.flowSource = OnboardingFlowSource.External.INSTANCE;

        launcher.getDestinationIntent(activity);
    }

    private static void startBranchIoDeepLinkScreen(Activity activity, String branchCampaignKey) {
        Intent intent = ScreenReferenceHelper.getIntentByScreenName(branchCampaignKey, activity);

        // When no intent matches the screen name, no activity is started.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    private static void startEmailConfirmation(Activity activity, String confirmationCode) {
        Intent emailConfirmationIntent = new Intent(activity, EmailConfirmationActivity.class);
        emailConfirmationIntent.putExtra("code", confirmationCode);
        activity.startActivity(emailConfirmationIntent);
    }

    private static void startMainActivity(Activity activity, String extraCode) {
        try {
            Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and drops
            // activities above it instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Extras that launched the splash activity are copied on, so MainActivity sees the
            // same inputs; an empty bundle is skipped.
            if (activity.getIntent().getExtras() != null && !activity.getIntent().getExtras().isEmpty()) {
                intent.putExtras(activity.getIntent().getExtras());
            }

            // Null or empty codes are left out, so a plain default launch carries no promo extra.
            if (!TextUtils.isEmpty(extraCode)) {
                intent.putExtra("EXTRA_PROMO_CODE_SWITCH", extraCode);
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
        }

    }
}
