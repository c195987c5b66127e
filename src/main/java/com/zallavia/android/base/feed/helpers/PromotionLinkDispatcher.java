/*
 * Opens a feed promotion's action URL by choosing one of four routes in goToUrl. Deep links go
 * through DeepLinkLauncher, tel: and mailto: URLs go to the system dialer and mail composer, and
 * any other URL opens in WebViewActivity after the user's auth token is substituted into it. The
 * URL, title and share text are set at construction, but the web route rewrites mActionUrl in
 * place. Failures inside goToUrl are logged and reported to Crashlytics instead of thrown.
 */
package com.zallavia.android.base.feed.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.activities.WebViewActivity;
import com.zallavia.android.base.activities.lauchers.DeepLinkLauncher;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.network.EndpointsHelper;
import com.zallavia.onboarding.domain.OnboardingFlowSource;

public class PromotionLinkDispatcher {
    private static final String TAG = "PromotionLinkDispatcher";
    private static final String DEEPLINK_URL = "zallavia://";
    private static final String PHONE_PREFIX = "tel:";
    private static final String MAIL_PREFIX = "mailto:";
    private String mActionUrl;
    private String mTitle;
    private String mShareText;

    public PromotionLinkDispatcher(String actionUrl, String title, String text) {
        mActionUrl = actionUrl;
        mTitle = title;
        mShareText = text;
    }

    public void goToUrl(Context context, @Nullable String actionPayload) {
        try {
            // Checks run in this order, so a URL containing the deep-link scheme anywhere is
            // treated as a deep link even if it also starts with tel: or mailto:. Example:
            // "tel:5551234" fails the first test and opens the dialer.
            if (!TextUtils.isEmpty(mActionUrl)) {
                if (isDeepLinkURL()) {
                    goToDispatcherActivity(context, actionPayload);
                } else if (isPhoneURL()) {
                    goToSystemDialActivity(context);
                } else if(isEmailURL()) {
                    goToSystemMailActivity(context);
                } else {
                    // Must run before goToWebActivity, which reads mActionUrl; since the field is
                    // overwritten, a later call on the same instance starts from the replaced URL.
                    replaceAuthToken(context);
                    goToWebActivity(context);
                }
            }
            else {
                Mlog.e(TAG, "No button url");
            }
        }
        catch (Exception ex) {
            Mlog.e(TAG, "Failed to open url", ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    private void goToSystemMailActivity(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(mActionUrl));
        context.startActivity(intent);
    }

    private boolean isDeepLinkURL() {
        // Matches anywhere in the string, unlike the prefix checks below.
        return mActionUrl.contains(DEEPLINK_URL);
    }

    private boolean isPhoneURL() {
        return mActionUrl.startsWith(PHONE_PREFIX);
    }

    private boolean isEmailURL() {
        return mActionUrl.startsWith(MAIL_PREFIX);
    }

    private void replaceAuthToken(Context context) {
        // Requires the context's application object to be MyApplication; otherwise the cast throws
        // and goToUrl logs it.
        mActionUrl = EndpointsHelper.replaceAuthTokenKeyWithUserToken(((MyApplication) context.getApplicationContext())
                .getDefaultUser(), mActionUrl);
    }

    private void goToWebActivity(Context context) {
        Intent intent = getNewTaskIntent(context, WebViewActivity.class);
        // The toolbar always shows the updates string, while mTitle and mShareText travel as the
        // subject and share text.
        intent.putExtra("EXTRA_TOOL_BAR_TITLE", context.getString(R.string.updates));
        intent.putExtra("url", mActionUrl);
        intent.putExtra("EXTRA_SUBJECT", mTitle);
        intent.putExtra("EXTRA_SHARE_TEXT", mShareText);
        intent.putExtra("EXTRA_FROM_CARD", true);
        context.startActivity(intent);
    }

    private void goToDispatcherActivity(Context context, String actionPayload) {
        Intent newIntent = new Intent();
        newIntent.setData(Uri.parse(mActionUrl));
        if (!TextUtils.isEmpty(actionPayload)) {
            newIntent.putExtra("EXTRA_ACTION_PAYLOAD", actionPayload);
        }
        newIntent.putExtra("EXTRA_FLOW_SOURCE", OnboardingFlowSource.Feed.INSTANCE);

        // context must be a ComponentActivity; any other Context fails this cast, and goToUrl
        // catches and logs the exception. The payload extra above is added only when it is
        // non-empty.
        DeepLinkLauncher deepLinkLauncher = new DeepLinkLauncher((ComponentActivity)context);
        deepLinkLauncher.launch(newIntent);
    }

    private <A extends Activity> Intent getNewTaskIntent(Context context, Class<A> cls) {
        Intent newTaskIntent = new Intent(context, cls);
        // FLAG_ACTIVITY_NEW_TASK lets the web view start from a non-activity context such as the
        // application.
        newTaskIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return newTaskIntent;
    }

    private void goToSystemDialActivity(Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(mActionUrl));
        context.startActivity(intent);
    }
}
