/*
 * Answers feature and behavior switches from debug-menu values in the default SharedPreferences,
 * but only for users flagged as internal. init() must run first: it builds the single instance,
 * whose flag is true when either internal-user preference is set, and it forces debug logging when
 * that flag and the show-logs switch are both on. Most boolean getters return false for everyone
 * else. The exceptions are useTrueTime, which returns true; the string and experiment getters,
 * which are not gated; and the two timeout checks, which also turn on in test mode.
 */
package com.zallavia.android.base.helpers.debug;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.model.utils.TestsHelper;

public class DebugHelper {

    // zallavia account user
    public static final String PREF_KEY_ZALLAVIA_ACCOUNT_USER = "PREF_KEY_ZALLAVIA_ACCOUNT_USER";
    private static final String KEY_DEBUG_MENU_SHOW_LOGS = "debug_menu_show_log";
    public static final String KEY_DEBUG_MENU_WRITE_LOGS_TO_FILE = "debug_menu_write_loge_to_file";
    public static final String KEY_DEBUG_MENU_SHOW_WHATS_NEW = "show_whatsnew_every_time";
    private static final String TAG = "DebugHelper";

    private static final String KEY_DEBUG_MENU_US_USER = "debug_menu_us_user";
    private static final String KEY_DEBUG_MENU_PREMIUM_USER = "debug_menu_premium_user";
    private static final String KEY_DEBUG_MENU_PAID_PREMIUM_USER = "debug_menu_paid_premium_user";
    private static final String KEY_DEBUG_MENU_IAP_USER = "debug_menu_iap_user";
    private static final String KEY_DEBUG_MENU_PE_USER = "debug_menu_pe_user";
    private static final String KEY_DEBUG_MENU_CL_USER = "debug_menu_cl_user";
    private static final String KEY_DEBUG_MENU_DE_USER = "debug_menu_de_user";
    private static final String KEY_DEBUG_MENU_AT_USER = "debug_menu_at_user";
    private static final String KEY_DEBUG_MENU_RU_USER = "debug_menu_ru_user";
    private static final String KEY_DEBUG_MENU_BR_USER = "debug_menu_br_user";
    private static final String KEY_DEBUG_MENU_MX_USER = "debug_menu_mx_user";
    private static final String KEY_DEBUG_MENU_NEURA_USER = "debug_menu_neura_user";
    private static final String KEY_DEBUG_MENU_NEURA_ALWAYS_FIRE_EVENTS = "debug_menu_neura_always_fire_events";
    private static final String KEY_DEBUG_MENU_PHARMACY_USER = "debug_menu_pharmacy_user";

    private static final String KEY_DEBUG_MENU_THEME_STYLE = "debug_menu_theme_style";
    private static final String KEY_DEBUG_MENU_TIME_ZONE_EVENT = "debug_menu_time_zone_event";

    private static final String KEY_DEBUG_MENU_IAP_X_USER = "debug_menu_iap_x_user";
    private static final String KEY_DEBUG_MENU_UNLIMITED_SKIP_SURVEY = "debug_menu_skip_survey";
    private static final String KEY_DEBUG_MENU_UNLIMITED_REMINDER_EXPERIMENT = "debug_menu_reminder_experiment";
    private static final String KEY_DEBUG_MENU_SHOW_PROMO_CODE = "debug_menu_show_promo_code";
    private static final String KEY_DEBUG_MENU_DEBUG_MARKS = "debug_menu_debug_marks";
    private static final String KEY_DEBUG_MENU_SHOW_ALL_TOOLTIPS = "debug_menu_show_all_tooltips";
    //--------------------------------------------
    // Auto snooze duration
    //--------------------------------------------
    private static final String KEY_DEBUG_MENU_ENABLE_AUTO_SNOOZE_DURATION = "debug_menu_enable_speed_up_auto_snooze";
    private static final String KEY_DEBUG_MENU_AUTO_SNOOZE_DURATION = "debug_menu_speed_up_auto_snooze";
    private static final String KEY_DEBUG_MENU_PASSCODE_CHECK_PERIOD = "debug_menu_passcode_check_period";
    private static final String KEY_DEBUG_MENU_HOOK_TIMEOUT_PERIOD = "debug_menu_hook_timeout_period";

    //--------------------------------------------
    // Send/prevent adverse events
    //--------------------------------------------
    private static final String KEY_DEBUG_MENU_SEND_ADVERSE = "debug_menu_send_adverse";
    private static final String KEY_DEBUG_MENU_PREVENT_ADVERSE_MEASUREMENTS = "debug_menu_prevent_adverse_measurements";
    private static final String KEY_DEBUG_MENU_SHOW_ITEM_ID = "debug_menu_show_item_id";
    private static final String KEY_DEBUG_MENU_SHOW_TIMELINE_DAY_DATE = "debug_menu_show_timeline_day_date";

    //--------------------------------------------
    // Worker experiment - run worker every 15min
    //--------------------------------------------
    public static final String KEY_DEBUG_MENU_RUN_WORKER_EVERY_15_MINUTES = "run_worker_every_15_minutes";

    /**
     * Null until init() runs, so isEnabled, and with it every gated getter, throws
     * NullPointerException before then.
     */
    private static DebugHelper instance;

    /**
     * Read once in the constructor, so a flag saved later, for example by DebugAppReceiver, counts
     * only after init() runs again.
     */
    private final boolean zallaviaUser;

    private DebugHelper() {
        // Either preference is enough: the one DebugAppReceiver saves after a handshake, or the
        // account-user key.
        zallaviaUser = Config.loadBooleanPref("PREF_KEY_IS_ZALLAVIA_USER", false, MyApplication.sContext) || Config.loadBooleanPref(PREF_KEY_ZALLAVIA_ACCOUNT_USER, false, MyApplication.sContext);
    }

    public static void init() {
        instance = new DebugHelper();

        // override logging
        if(isEnabled() && isShowLogs()) {
            Config.DEBUG_FLAG = true;
            Mlog.setDebugMode(true);
        }
	}
    /**
     * Defaults to true only for internal users with no stored value; for anyone else the overload
     * returns false.
     */
    public static boolean isSendAdverseEventsAllowed() {
		return getBooleanDebugValue(KEY_DEBUG_MENU_SEND_ADVERSE, true);
	}
	/**
	 * Defaults to false, so prevention needs an explicitly stored true from an internal user.
	 */
	public static boolean isPreventAdverseEventsMeasurements() {
		return getBooleanDebugValue(KEY_DEBUG_MENU_PREVENT_ADVERSE_MEASUREMENTS, false);
	}
    /**
     * Reads the cached flag from the single instance and does not reread preferences.
     */
    public static boolean isEnabled() {
        return instance.zallaviaUser;
    }

    public static boolean isShowLogs() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_SHOW_LOGS);
    }

    public static boolean isWriteLogsTofile() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_WRITE_LOGS_TO_FILE);
    }

    /**
     * Same gating as above: an internal user with no stored value sees true, and everyone else
     * sees false.
     */
    public static boolean showPromoCode() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_SHOW_PROMO_CODE, true);
    }

    /**
     * Lowercases with the default locale and replaces only spaces, so "Dose Timing" becomes
     * "debug_menu_exp_dose_timing".
     */
    public static String getExperimenKey(String experimentName) {
        return "debug_menu_exp_" + experimentName.toLowerCase().replace(' ', '_');
    }

    /**
     * Not gated by isEnabled. The value is stored as a string and is -1 when absent, and a
     * non-numeric value makes Integer.valueOf throw NumberFormatException.
     */
    public static int getExperimentSelection(String experimentName) {
        String preferenceName = getExperimenKey(experimentName);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.sContext);
        return Integer.valueOf(sharedPreferences.getString(preferenceName, "-1"));
    }


    /**
     * Each region getter reads its own key, so more than one can be true at the same time.
     */
    public static boolean isUS() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_US_USER);
    }

    public static boolean isPeru() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_PE_USER);
    }

    public static boolean isChile() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_CL_USER);
    }

    public static boolean isGermany() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_DE_USER);
    }

    public static boolean isAustria() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_AT_USER);
    }

    public static boolean isRussia() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_RU_USER);
    }

    public static boolean isMexico() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_MX_USER);
    }

    public static boolean isBrazil() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_BR_USER);
    }

    /**
     * Not gated, so any user with a stored value gets it; an unset key gives an empty string.
     */
    public static String getThemeColor() {
        return getStringDebugValue(KEY_DEBUG_MENU_THEME_STYLE);
    }

    /**
     * return the stored value of the key, or false when debug is not enabled
     */
    private static boolean getBooleanDebugValue(String key) {
        // Returns before reading preferences, so non-internal users get false whatever is stored.
        if (!isEnabled()) {
            return false;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.sContext);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * return the stored value of the key (or defaultValue), or false when debug is not enabled
     */
    private static boolean getBooleanDebugValue(String key, boolean defaultValue) {
        // Reads first and then ANDs with isEnabled, so defaultValue matters only for internal
        // users: with no stored value an internal user gets defaultValue, and anyone else gets
        // false.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.sContext);
        return isEnabled() && sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * return current value of the key into DebugMenu/Advanced Options
     */
    private static String getStringDebugValue(String key) {
        // Unlike the boolean helpers, this one ignores isEnabled and returns an empty string for a
        // missing key.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.sContext);
        return sharedPreferences.getString(key, "");
    }

    public static boolean isPremium() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_PREMIUM_USER);
    }

    public static boolean isPaidPremium() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_PAID_PREMIUM_USER);
    }

    public static boolean isIap() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_IAP_USER);
    }

    public static boolean isIapX() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_IAP_X_USER);
    }

    /**
     * Gated by isEnabled and defaults to true, so a debug user with no stored value gets true.
     */
    public static boolean showDebugMarks() {
        // Gives the same result as getBooleanDebugValue(KEY_DEBUG_MENU_DEBUG_MARKS, true), written
        // inline.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.sContext);
        return isEnabled() && sharedPreferences.getBoolean(KEY_DEBUG_MENU_DEBUG_MARKS, true);
    }

    public static boolean isNeura() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_NEURA_USER);
    }

    public static boolean isNeuraAlwaysFireEvents() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_NEURA_ALWAYS_FIRE_EVENTS);
    }

    public static boolean isTimeZoneEventOn() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_TIME_ZONE_EVENT);
    }

    /**
     * Inverted gate: non-internal users always get true, and an internal user gets false only when
     * the preference is stored as false.
     */
    public static boolean useTrueTime() {
        if (!isEnabled()) {
            return true;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.sContext);
        return sharedPreferences.getBoolean("debug_use_true_time", true);
    }

    public static boolean showNewAddMed() {
        // Uses a literal key rather than one of the constants above.
        return getBooleanDebugValue("debug_use_new_add_med");
    }

    public static boolean showAllTooltips() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_SHOW_ALL_TOOLTIPS);
    }

    /**
     * Only this flag is gated; getAutoSnoozeDuration reads its value whether or not this is on.
     */
    public static boolean isAutoSnoozeDurationEnabled() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_ENABLE_AUTO_SNOOZE_DURATION);
    }

    public static int getAutoSnoozeDuration() {
        // Not gated. The stored string must be a decimal integer, because an empty or missing
        // value makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(getStringDebugValue(KEY_DEBUG_MENU_AUTO_SNOOZE_DURATION));
    }

    public static boolean unlimitedSkipSurvey() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_UNLIMITED_SKIP_SURVEY);
    }

    public static boolean unlimitedReminderExperiment() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_UNLIMITED_REMINDER_EXPERIMENT);
    }

    public static boolean fiveSecondPasscodeCheckPeriod() {
        // The test-mode check is ORed in, so under tests this is true even for non-internal users.
        return getBooleanDebugValue(KEY_DEBUG_MENU_PASSCODE_CHECK_PERIOD) || TestsHelper.isTestMode(MyApplication.sContext);
    }

    public static boolean isHookLongTimeoutPeriod() {
        // Same as above: test mode alone makes this true.
        return getBooleanDebugValue(KEY_DEBUG_MENU_HOOK_TIMEOUT_PERIOD) || TestsHelper.isTestMode(MyApplication.sContext);
    }

    public static boolean isPharmacyUser() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_PHARMACY_USER);
    }

    public static boolean showItemId() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_SHOW_ITEM_ID);
    }

    public static boolean showTimelineDayDate() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_SHOW_TIMELINE_DAY_DATE);
    }

    /**
     * Its key is public, as are the write-logs and what's-new keys; the other menu keys are
     * private to this class.
     */
    public static boolean runWorkerEvery15Minutes() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_RUN_WORKER_EVERY_15_MINUTES);
    }


    public static boolean showWhatsNew() {
        return getBooleanDebugValue(KEY_DEBUG_MENU_SHOW_WHATS_NEW);
    }
}
