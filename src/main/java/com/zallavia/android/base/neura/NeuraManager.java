/*
 * Keeps the SafetyNet/Neura connection state in preferences through Config and applies the side
 * effects of joining and leaving. setAsActive stores the join time and connected flag, turns off
 * the evening reminder and its alarm, reports an analytics event, removes the feed card and
 * refreshes the user. setAsInactive deletes those flags, reports the change and refreshes the
 * user. The startup popup logic sets a show flag at most once, optionally only after five days.
 */
package com.zallavia.android.base.neura;

import android.content.Context;

import com.zallavia.android.base.feed.cards.SafetyNetFeedCard;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.EventSender;
import com.zallavia.android.base.utils.AlarmUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.TimeHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NeuraManager {

    private static final String TAG = NeuraManager.class.getSimpleName();

    /**
     * Source-only marker annotations with no members; they tag String parameters holding event
     * names and preference keys and leave no trace in compiled code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public  @interface NeuraEvent {
    }

    @Retention(RetentionPolicy.SOURCE)
    public  @interface FeatureKey {
    }

    public static boolean isConnected(Context context) {
        boolean result = Config.loadBooleanPref("PREF_KEY_IS_SAFETY_NET_CONNECTED", context);
        Mlog.d(TAG, "Neura " + (result ? "isConnected" : "isDisconnected"));
        return result;
    }

    public static boolean isAvailable(Context context) {
        return false;
    }

    public static boolean isNeuraFeatureEnabled(Context context, @NeuraManager.FeatureKey String featureKey) {
        return Config.loadBooleanPref(featureKey, context);
    }

    public static void setAsActive(Context context) {
        Config.saveLongPref("PREF_KEY_SAFETYNET_JOINED_TIME_STAMP", System.currentTimeMillis(), context);
        Config.saveBooleanPref("PREF_KEY_IS_SAFETY_NET_CONNECTED", true, context);
        activateGoToSleepMode(context);

        new EventSender(context)
                .withLocalytics("SafetyNet2 turned on")
                .send();

        SafetyNetFeedCard.removeCard();
        updateUser(context);
    }

    public static void setAsInactive(Context context) {
        Config.deletePref("PREF_KEY_IS_SAFETY_NET_CONNECTED", context);
        Config.deletePref("PREF_KEY_SAFETYNET_JOINED_TIME_STAMP", context);

        new EventSender(context)
                .withLocalytics("SafetyNet2 turned off")
                .send();

        updateUser(context);
    }


    public static void disconnectSafetyNet(Context context) {
        try {
            // The removed-popup flag is only set when a connection existed, while the feed card is
            // removed either way; any exception is logged and swallowed, so callers never see it.
            if (isConnected(context)) {
                setAsInactive(context);
                Config.saveBooleanPref("PREF_KEY_SHOW_SAFETY_NET_REMOVED_POPUP", true, context);
            }

            SafetyNetFeedCard.removeCard();

            Mlog.d(TAG, "SafetyNet disconnected");

        } catch (Exception ex) {
            Mlog.e(TAG, "Failed to disconnect SafetyNet", ex);
        }
    }

    public static void forgetNeura(Context context) {
        // Unlike disconnectSafetyNet, this always deactivates and never sets the removed-popup
        // flag.
        setAsInactive(context);
    }

    private static void updateUser(Context context) {
        ((MyApplication) context.getApplicationContext()).getDefaultUser();
    }

    private static void activateGoToSleepMode(Context context) {
        Config.saveBooleanPref("evening_reminder", false, context);
        AlarmUtils.enableEveningAlarm(context, false);
    }

    /**
     * Set parameters so that popup of safety net will appear
     */
    public static void checkIfShowSafetyNetPopupOnStartup(Context context, boolean shouldWait5Days) {
        // make sure it check only once
        if (!Config.loadBooleanPref("PREF_KEY_SAFETYNET_CHECK_ONCE_IF_SHOW_POPUP", context)) {

            // The once flag is set only inside showPopUpOnStartup, so a call that decides not to
            // show leaves it unset, and a later call checks again.
            if (!shouldWait5Days) {
                showPopUpOnStartup(context);
            } else {
                // perform the check only if 5 days has passed since the first
                // time the app was installed
                long firstInstall = TimeHelper.getTimeFirstAppInstallationInMs(context);
                long now = System.currentTimeMillis();
                // 5 × 24 × 60 × 60 × 1000 = 432,000,000 ms; for example, an install 3 days old
                // gives 259,200,000, which is below that, so nothing is set yet, while a
                // first-install time of -1 shows the popup at once.
                long fiveDaysMS = 5 * 24 * 60 * 60 * 1000L;
                if (now - firstInstall >= fiveDaysMS || firstInstall == -1) {
                    showPopUpOnStartup(context);
                }
            }
        }
    }

    private static void showPopUpOnStartup(Context context) {
        // show popup on startup
        Config.saveBooleanPref("PREF_KEY_SAFETY_NET_DIALOG_SHOULD_SHOW", true, context);
        Config.saveBooleanPref("PREF_KEY_SAFETYNET_CHECK_ONCE_IF_SHOW_POPUP", true, context);

    }
}
