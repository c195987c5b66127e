/*
 * Wraps SharedPreferences in typed load and save pairs, grouped by feature: pillbox day parts,
 * reminders, app state, users, passcode, places, appointments and calendar, time zone, and
 * language. Nearly every read and write goes through prefs(), which uses the application context,
 * so any Context may be passed. The inactive-app flag is read from its own file instead. The
 * generic loaders accept values stored as another type: booleans and longs fall back to parsing a
 * string, and list-preference ints are parsed from their string form. Writes use apply(), which
 * updates the in-memory copy at once and saves to disk in the background.
 */
package com.zallavia.android.base.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zallavia.android.base.client.fragments.ConnectedToUserDialog;
import com.zallavia.common.Mlog;

import org.json.JSONArray;

import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The app's settings and constants. Values live in the default SharedPreferences; the keys of the
 * settings screens ("vibration", "snooze_min", "morning_hour" ...) are the ones the preference XML
 * files use. Missing int and long values read as -1, strings as null and booleans as false unless
 * a default is given.
 */
public class Config {

    /**
     * Log tag for the Mlog warnings and errors written by the parsing helpers.
     */
    private static final String TAG = "Config";

    /**
     * Verbose logging; the debug menu and the debug app handshake switch it on at run time.
     */
    public static boolean DEBUG_FLAG = false;

    /**
     * Version of the add-med screen model this client understands, and the oldest one it accepts.
     */
    private static final int MODEL_VERSION = 1;
    public static final int MIN_MODEL_VERSION = 1;

    /**
     * Vibration pattern of reminder notifications: off/on durations in milliseconds.
     */
    public static final long[] NOTIF_VIBRATION = new long[]{0, 500, 250, 500};

    /**
     * Drawable names offered in the avatar picker for users and for doctors.
     */
    public static final String[] avatarResources = new String[]{"man", "woman", "default_avatar"};
    public static final String[] doctorAvatarResources = new String[]{"man_doctor"};

    // settings screen keys
    private static final String KEY_MORNING_HOUR = "morning_hour";
    private static final String KEY_AFTERNOON_HOUR = "afternoon_hour";
    private static final String KEY_EVENING_HOUR = "evening_hour";
    private static final String KEY_NIGHT_HOUR = "night_hour";
    private static final String KEY_MAX_ALARMS = "max_alarms";
    private static final String KEY_SNOOZE_MIN = "snooze_min";
    private static final String KEY_VIBRATION = "vibration";
    private static final String KEY_LED = "ledlight";
    private static final String KEY_SHAKE_TO_TAKE = "shake_to_take";
    private static final String KEY_SHOW_POPUP = "show_popup";
    private static final String KEY_SHOW_POPUP_ON_LAST = "show_popup_on_last_reminder";
    private static final String KEY_NOTIFICATION_TEXT = "notification_text";
    private static final String KEY_NOTIFICATION_SOUND = "notification_sound";
    private static final String KEY_MORNING_REMINDER = "morning_reminder";
    private static final String KEY_MORNING_REMINDER_TIME = "morning_reminder_hour_long";
    private static final String KEY_EVENING_REMINDER = "evening_reminder";
    private static final String KEY_EVENING_REMINDER_TIME = "evening_reminder_hour_long";
    private static final String KEY_POSITIVE_FEEDBACK = "positive_feedback_reminder";
    private static final String KEY_POSITIVE_FEEDBACK_TIME = "positive_feedback_reminder_long";
    private static final String KEY_WEEKEND_MODE_HOUR = "PREF_KEY_WEEKEND_MODE_HOUR";
    private static final String KEY_WEEKEND_MODE_DAYS = "settings_weekend_mode_days";
    private static final String KEY_PILLBOX_TYPE = "settings_pillbox_type";
    private static final String KEY_REFILL_PILLS = "refill_reminder_pills";
    private static final String KEY_MISSED_MEDS = "missed_meds";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_DARK_MODE = "dark_mode";
    private static final String KEY_FEED_USER = "is_feed_user";

    // Inactive-app state lives in its own file, which AppReset clears with the rest.
    private static final String INACTIVE_APP_FILE_NAME = "PREF_INACTIVE_APP_FILE_NAME";

    /**
     * The application context is used whatever Context is passed, so every key lives in the app's
     * single default preferences file.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    // ---------------------------------------------------------------- generic values

    public static boolean checkPrefKeyExists(String key, Context context) {
        // Returns true for a value of any stored type, including a string under a key that a typed
        // loader expects.
        return prefs(context).contains(key);
    }

    public static void deletePref(String key, Context context) {
        // Removing a key that is absent does nothing. The value then reads as the loader's default
        // (for example -1, null or false).
        prefs(context).edit().remove(key).apply();
    }

    public static void saveBooleanPref(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean loadBooleanPref(String key, Context context) {
        // A missing key reads as false.
        return loadBooleanPref(key, false, context);
    }

    public static boolean loadBooleanPref(String key, boolean defaultValue, Context context) {
        try {
            // When the key holds a string, getBoolean throws ClassCastException and the catch
            // parses the string. Only "true", in any letter case, gives true, so "1" or "yes"
            // reads as false rather than as the default.
            return prefs(context).getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            // a value written as a string by an older screen
            return Boolean.parseBoolean(prefs(context).getString(key, String.valueOf(defaultValue)));
        }
    }

    public static void saveStringPref(String key, String value, Context context) {
        // With SharedPreferences, putString with a null value removes the key, just as deletePref
        // does.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String loadStringPref(String key, Context context) {
        return loadStringPref(key, null, context);
    }

    public static String loadStringPref(String key, String defaultValue, Context context) {
        // The default is returned only when the key is absent, so an empty stored string is
        // returned as it is.
        return prefs(context).getString(key, defaultValue);
    }

    public static void saveIntPref(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int loadIntPref(String key, Context context) {
        // A missing key reads as -1.
        return loadIntPref(key, context, -1);
    }

    public static int loadIntPref(String key, Context context, int defaultValue) {
        // This has no string fallback. Settings kept as strings by list preferences are read
        // through loadIntFromStringPref instead.
        return prefs(context).getInt(key, defaultValue);
    }

    public static void saveLongPref(String key, long value, Context context) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long loadLongPref(String key, Context context) {
        return loadLongPref(key, context, -1);
    }

    public static long loadLongPref(String key, Context context, long defaultValue) {
        try {
            // A long stored as a string, for example " 36000000 ", is trimmed and parsed to
            // 36000000. An empty, non-numeric or out-of-range string gives the default.
            return prefs(context).getLong(key, defaultValue);
        } catch (ClassCastException e) {
            // time pickers and the 1.2.7 upgrade store times as strings
            return parseLong(prefs(context).getString(key, null), defaultValue);
        }
    }

    /**
     * Package-private, so only helpers in this package write float values.
     */
    static void saveFloatPref(String key, float value, Context context) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static float loadFloatPref(String key, Context context) {
        // A missing key reads as 0f, not -1 as with the int and long loaders.
        return prefs(context).getFloat(key, 0f);
    }

    /**
     * Adds one value to the string set stored under the key.
     */
    public static void saveStringSetPref(String key, String value, Context context) {
        // The set from getStringSet must not be edited in place, so a copy gets the new value.
        // Adding a value already present leaves the stored set unchanged.
        Set<String> values = new HashSet<>(loadStringSetPref(key, context));
        values.add(value);
        prefs(context).edit().putStringSet(key, values).apply();
    }

    public static Set<String> loadStringSetPref(String key, Context context) {
        // A missing key gives a new empty set. Otherwise the stored instance is returned and must
        // not be modified.
        return prefs(context).getStringSet(key, new HashSet<String>());
    }

    private static int loadIntFromStringPref(String key, int defaultValue, Context context) {
        try {
            // A value stored as an int is returned directly; only a string value reaches the
            // catch.
            return prefs(context).getInt(key, defaultValue);
        } catch (ClassCastException e) {
            // list preferences keep their values as strings
            String value = prefs(context).getString(key, null);
            // A missing or empty string gives the default.
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            try {
                // Trimmed first, so " 15" parses to 15.
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException nfe) {
                Mlog.w(TAG, "not a number in " + key + ": " + value);
                // A non-numeric value such as "abc" is logged, and the default is used.
                return defaultValue;
            }
        }
    }

    private static long parseLong(String value, long defaultValue) {
        // A null or empty string gives the default.
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // Trimmed before parsing. A value outside the long range throws NumberFormatException
            // and also gives the default.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // ---------------------------------------------------------------- pillbox day parts

    public static int loadMorningStartHourPref(Context context) {
        // Each day part falls back to its own start hour (6, 12, 17 and 21) when the setting is
        // missing or not a number.
        return loadIntFromStringPref(KEY_MORNING_HOUR, 6, context);
    }

    public static int loadAfternoonStartHourPref(Context context) {
        return loadIntFromStringPref(KEY_AFTERNOON_HOUR, 12, context);
    }

    public static int loadEveningStartHourPref(Context context) {
        return loadIntFromStringPref(KEY_EVENING_HOUR, 17, context);
    }

    public static int loadNightStartHourPref(Context context) {
        return loadIntFromStringPref(KEY_NIGHT_HOUR, 21, context);
    }

    public static String loadPillboxType(Context context) {
        // "timeline" when the setting was never chosen.
        return loadStringPref(KEY_PILLBOX_TYPE, "timeline", context);
    }

    // ---------------------------------------------------------------- reminders

    /**
     * Number of times a dose alarm rings (the first one and its automatic snoozes).
     */
    public static int getMaxAlarm(Context context) {
        // Stored as a string by a list preference, so "3" reads as 3. It is 4 when missing or
        // unparsable.
        return loadIntFromStringPref(KEY_MAX_ALARMS, 4, context);
    }

    public static String loadMaxAlarmsPref(Context context) {
        // The same number as getMaxAlarm in string form, so the default 4 becomes "4".
        return String.valueOf(getMaxAlarm(context));
    }

    public static int loadSnoozeTimerMinutesPref(Context context) {
        // The snooze length in minutes, 10 by default.
        return loadIntFromStringPref(KEY_SNOOZE_MIN, 10, context);
    }

    public static boolean loadVibrationPref(Context context) {
        // Vibration and the LED default to on, while shake to take defaults to off.
        return loadBooleanPref(KEY_VIBRATION, true, context);
    }

    public static boolean loadNotificationLed(Context context) {
        return loadBooleanPref(KEY_LED, true, context);
    }

    public static boolean loadShakeToTakePref(Context context) {
        return loadBooleanPref(KEY_SHAKE_TO_TAKE, false, context);
    }

    /**
     * Index in show_popup_entries: 0 notification only, any other value opens the reminder screen.
     */
    public static int loadShowOnlyPopupPref(Context context) {
        // Defaults to 1, so the reminder screen opens unless the user picked 0.
        return loadIntFromStringPref(KEY_SHOW_POPUP, 1, context);
    }

    public static void saveShowOnlyPopupPref(Context context, boolean showPopup) {
        // Written as "1" or "0" strings, the same form the list preference stores;
        // loadShowOnlyPopupPref parses them back to 1 or 0.
        saveStringPref(KEY_SHOW_POPUP, showPopup ? "1" : "0", context);
    }

    /**
     * Reminders are shown as notifications only: no full-screen popup, not even on the last alarm.
     */
    public static void dontShowReminder(Context context) {
        // Both prefs are cleared: the popup choice becomes "0" and the last-reminder popup becomes
        // false.
        saveShowOnlyPopupPref(context, false);
        saveBooleanPref(KEY_SHOW_POPUP_ON_LAST, false, context);
    }

    public static String loadNotificationSoundPref(Context context) {
        // Empty string, not null, when no sound was chosen.
        return loadStringPref(KEY_NOTIFICATION_SOUND, "", context);
    }

    public static void saveNotificationSoundPref(String sound, Context context) {
        saveStringPref(KEY_NOTIFICATION_SOUND, sound, context);
    }

    public static String getMedReminderNotificationTextPref(Context context) {
        // Null while the user has not set a text.
        return loadStringPref(KEY_NOTIFICATION_TEXT, context);
    }

    public static boolean loadMissedMedsPref(Context context) {
        // The missed-meds reminder defaults to on.
        return loadBooleanPref(KEY_MISSED_MEDS, true, context);
    }

    public static int loadRefillReminderPillsPref(Context context) {
        // The refill threshold defaults to 5 pills.
        return loadIntFromStringPref(KEY_REFILL_PILLS, 5, context);
    }

    public static boolean loadMorningReminderPref(Context context) {
        // The morning, evening and positive feedback reminders all default to off.
        return loadBooleanPref(KEY_MORNING_REMINDER, false, context);
    }

    /**
     * The morning summary time (only its hour and minute count): the start of the morning
     * (pillbox hours) unless set.
     */
    public static long loadMorningReminderHourPref(Context context) {
        // The default is rebuilt on every call from today's date. With a morning start of 6 it is
        // today at 06:00, keeping the current seconds. A saved value is a string, so it is read
        // through loadLongPref's string fallback.
        return loadLongPref(KEY_MORNING_REMINDER_TIME, context, todayAt(loadMorningStartHourPref(context)));
    }

    public static void saveMorningReminderHourPref(Context context, long time) {
        // Saved as a string, not a long. loadMorningReminderHourPref parses it back through the
        // ClassCastException fallback.
        saveStringPref(KEY_MORNING_REMINDER_TIME, String.valueOf(time), context);
    }

    public static boolean loadEveningReminderPref(Context context) {
        return loadBooleanPref(KEY_EVENING_REMINDER, false, context);
    }

    /**
     * The evening summary time: the start of the evening (pillbox hours) unless set.
     */
    public static long loadEveningReminderHourPref(Context context) {
        // The default follows the evening start hour, for example today at 17:00 when that setting
        // is unset.
        return loadLongPref(KEY_EVENING_REMINDER_TIME, context, todayAt(loadEveningStartHourPref(context)));
    }

    private static long todayAt(int hour) {
        // Only the hour and minute are set, so the seconds and milliseconds of the current moment
        // remain in the result.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis();
    }

    public static void saveEveningReminderHourPref(Context context, long time) {
        // Stored as a string, like the morning time, and parsed back by loadLongPref's fallback.
        saveStringPref(KEY_EVENING_REMINDER_TIME, String.valueOf(time), context);
    }

    public static boolean loadPositiveFeedbackReminderPref(Context context) {
        return loadBooleanPref(KEY_POSITIVE_FEEDBACK, false, context);
    }

    /**
     * The weekly summary time of day, as the milliseconds of that hour and minute on 2 January
     * 1970 in the default time zone, so a Calendar set to it gives back the hour and minute.
     * 19:00 unless set.
     */
    public static int loadPositiveFeedbackReminderHourPref(Context context) {
        Calendar saved = Calendar.getInstance();
        long time = loadLongPref(KEY_POSITIVE_FEEDBACK_TIME, context);
        // A missing key reads as -1, and any value of 0 or less falls back to 19:00.
        if (time > 0) {
            saved.setTimeInMillis(time);
        } else {
            saved.set(Calendar.HOUR_OF_DAY, 19);
            saved.set(Calendar.MINUTE, 0);
        }
        Calendar timeOfDay = Calendar.getInstance();
        // clear() empties every field, so the seconds and milliseconds are 0 and only the date,
        // hour and minute set next count.
        timeOfDay.clear();
        // For 19:00 in a UTC zone the result is one day (86,400,000) plus 19 hours (68,400,000),
        // which is 154,800,000 ms. On 2 January the value is positive in every time zone and far
        // below Integer.MAX_VALUE.
        timeOfDay.set(1970, Calendar.JANUARY, 2, saved.get(Calendar.HOUR_OF_DAY), saved.get(Calendar.MINUTE));
        // The cast to int keeps the exact value, because it is always under three days of
        // milliseconds.
        return (int) timeOfDay.getTimeInMillis();
    }

    public static int loadWeekendModeHourPref(Context context) {
        // A missing or empty value gives 10.
        String value = loadStringPref(KEY_WEEKEND_MODE_HOUR, context);
        if (TextUtils.isEmpty(value)) {
            return 10;
        }
        // "10" or "10:00"
        String hour = value.split(":")[0].trim();
        // Only the part before the first colon counts, so "10:30" gives 10. A part that is not a
        // number, such as "ten", gives 10 too.
        try {
            return Integer.parseInt(hour);
        } catch (NumberFormatException e) {
            return 10;
        }
    }

    /**
     * Weekend days as DaysOfWeekConversionHelper flags; Saturday and Sunday unless set.
     */
    public static int loadWeekendModeDaysPref(Context context) {
        // Sunday (day 1) is bit 1 and Saturday (day 7) bit 64
        return loadIntFromStringPref(KEY_WEEKEND_MODE_DAYS, 1 + 64, context);
    }

    public static float loadReminderStartHour(Context context) {
        // Kept as a float, unlike the int day-part hours, and read without a string fallback. It
        // is 8 when unset.
        return prefs(context).getFloat("PREF_KEY_REMINDER_START_HOUR", 8f);
    }

    public static void saveReminderStartHour(float hour, Context context) {
        prefs(context).edit().putFloat("PREF_KEY_REMINDER_START_HOUR", hour).apply();
    }

    public static float loadReminderEndHour(Context context) {
        // 20 when unset.
        return prefs(context).getFloat("PREF_KEY_REMINDER_END_HOUR", 20f);
    }

    public static void saveAlarmLastLaunch(long time, Context context) {
        // Stored as a long. loadAlarmLastLaunch gives -1 until the first save.
        saveLongPref("PREF_KEY_ALARM_LAST_LAUNCH", time, context);
    }

    public static long loadAlarmLastLaunch(Context context) {
        return loadLongPref("PREF_KEY_ALARM_LAST_LAUNCH", context);
    }

    public static void saveShouldAskToDisplayOverApps(boolean shouldAsk, Context context) {
        saveBooleanPref("PREF_KEY_SHOULD_ASK_DISPLAY_OVER_APPS", shouldAsk, context);
    }

    public static boolean loadShouldAskToDisplayOverApps(Context context) {
        // False until something saves it.
        return loadBooleanPref("PREF_KEY_SHOULD_ASK_DISPLAY_OVER_APPS", context);
    }

    public static void saveTroubleshootDontShowAgainPref(boolean dontShow, Context context) {
        saveBooleanPref("PREF_KEY_TROUBLESHOOT_DONT_SHOW_AGAIN", dontShow, context);
    }

    public static boolean loadTroubleshootDontShowAgainPref(Context context) {
        return loadBooleanPref("PREF_KEY_TROUBLESHOOT_DONT_SHOW_AGAIN", context);
    }

    // ---------------------------------------------------------------- app state

    public static String loadAppVersionPref(Context context) {
        // Null before the first save.
        return loadStringPref("app_version", context);
    }

    public static void saveAppVersionPref(String version, Context context) {
        saveStringPref("app_version", version, context);
    }

    public static int getModelVersion() {
        // MODEL_VERSION is private and can only be read through this method.
        return MODEL_VERSION;
    }

    public static int getLastSdkVersionCode(Context context) {
        // -1 while no SDK version code was saved.
        return loadIntPref("PREF_KEY_SDK_VERSION_CODE", context);
    }

    public static int getLaunchCount(Context context) {
        // Counts from 0 when the key is missing, unlike the other int loaders, which give -1.
        return loadIntPref("PREF_KEY_SESSION_COUNTER", context, 0);
    }

    public static boolean loadMedSavedOncePref(Context context) {
        return loadBooleanPref("med_saved_once", context);
    }

    public static void saveMedSavedOncePref(boolean saved, Context context) {
        saveBooleanPref("med_saved_once", saved, context);
    }

    public static boolean isMedTakenOnce(Context context) {
        return loadBooleanPref("PREF_KEY_MED_TAKEN_ONCE", context);
    }

    public static void setMedTakenOnce(boolean taken, Context context) {
        saveBooleanPref("PREF_KEY_MED_TAKEN_ONCE", taken, context);
    }

    public static void saveAsNeededExistsPref(boolean exists, Context context) {
        saveBooleanPref("PREF_KEY_AS_NEEDED_EXISTS", exists, context);
    }

    public static void saveCheckDuplatesPref(boolean check, Context context) {
        saveBooleanPref("PREF_KEY_CHECK_DUPLICATES", check, context);
    }

    public static void saveIsMainInstructionsShownPref(boolean shown, Context context) {
        saveBooleanPref("PREF_KEY_MAIN_INSTRUCTIONS_SHOWN", shown, context);
    }

    public static void saveFirstMedFriendConnection(Context context, boolean connected) {
        saveBooleanPref("PREF_KEY_FIRST_MED_FRIEND_CONNECTION", connected, context);
    }

    public static void setUpgradeServiceRunning(Context context) {
        // Together with setUpgradeServiceNotRunning this forms a single flag, and
        // isUpgradeServiceRunning reads false until it is set.
        saveBooleanPref("PREF_KEY_UPGRADE_SERVICE_RUNNING", true, context);
    }

    public static void setUpgradeServiceNotRunning(Context context) {
        saveBooleanPref("PREF_KEY_UPGRADE_SERVICE_RUNNING", false, context);
    }

    public static boolean isUpgradeServiceRunning(Context context) {
        return loadBooleanPref("PREF_KEY_UPGRADE_SERVICE_RUNNING", context);
    }

    public static boolean isAppInactive(Context context) {
        // Read from the separate inactive-app file rather than the default preferences, and false
        // unless set there.
        return context.getApplicationContext()
                .getSharedPreferences(INACTIVE_APP_FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean("PREF_KEY_APP_INACTIVE", false);
    }

    public static boolean isFeedActivated(Context context) {
        return loadBooleanPref(KEY_FEED_USER, context);
    }

    public static boolean isCoBranding(Context context) {
        // Any non-empty saved code counts as co-branding, and an empty string counts as none.
        return !TextUtils.isEmpty(loadStringPref("PREF_KEY_CO_BRANDING_CODE", context));
    }

    public static String createStoreRatePath(Context context) {
        // The store page of this app, built from its package name.
        return "market://details?id=" + context.getPackageName();
    }

    public static String getZallaviaThemeSoundUri(Context context, String resourceName) {
        return "android.resource://" + context.getPackageName() + "/raw/" + resourceName;
    }

    public static void saveRingtonesTimeStampDialog(Context context, long time) {
        saveLongPref("PREF_KEY_RINGTONES_DIALOG_TIME_STAMP", time, context);
    }

    public static void saveShareDialogTimeStampDialog(Context context, long time) {
        saveLongPref("PREF_KEY_SHARE_DIALOG_TIME_STAMP", time, context);
    }

    /**
     * The tags the server gave the default user, a JSON array or a comma separated list.
     */
    public static boolean isUserTaggedWith(String tag, Context context) {
        String tags = loadStringPref("PREF_KEY_USER_TAGS_FROM_SERVER", context);
        // Empty tags, or an empty tag to look for, always give false.
        if (TextUtils.isEmpty(tags) || TextUtils.isEmpty(tag)) {
            return false;
        }
        try {
            // JSON path: each array entry is trimmed and compared ignoring case, so ["VIP"]
            // matches "vip".
            JSONArray array = new JSONArray(tags);
            for (int i = 0; i < array.length(); i++) {
                if (tag.equalsIgnoreCase(array.optString(i).trim())) {
                    return true;
                }
            }
            return false;
        } catch (Exception notJson) {
            // Any failure to parse the JSON array falls back to splitting on commas with quotes
            // stripped, so a, "B" matches "b".
            for (String t : tags.split(",")) {
                if (tag.equalsIgnoreCase(t.replace("\"", "").trim())) {
                    return true;
                }
            }
            return false;
        }
    }

    // ---------------------------------------------------------------- users

    public static int getDefaultUserServerId(Context context) {
        // -1 until a server id is saved.
        return loadIntPref("PREF_KEY_DEFAULT_USER_SERVER_ID", context);
    }

    public static void saveDefaultUserServerId(Context context, int serverId) {
        saveIntPref("PREF_KEY_DEFAULT_USER_SERVER_ID", serverId, context);
    }

    public static void setShowHorrayDialogForUser(String medFriendJson, Context context) {
        saveStringPref("PREF_KEY_SHOW_HORRAY_DIALOG_FOR_USER", medFriendJson, context);
    }

    public static ConnectedToUserDialog.MedFriendObject getShowHorrayDialogForUser(Context context) {
        String json = loadStringPref("PREF_KEY_SHOW_HORRAY_DIALOG_FOR_USER", context);
        // Returns null when no data is stored; JSON that Gson cannot read is logged and also gives
        // null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ConnectedToUserDialog.MedFriendObject.class);
        } catch (Exception e) {
            Mlog.e(TAG, "bad med friend dialog data", e);
            return null;
        }
    }

    public static void saveMeasurementMapForUser(Context context, LinkedHashMap<String, Boolean> measurementsMap, int userClientId) {
        // Stored per user under a key ending in the client id, so user 3 uses
        // PREF_KEY_SELECTED_MEASUREMENTS_3.
        saveStringPref("PREF_KEY_SELECTED_MEASUREMENTS_" + userClientId, new Gson().toJson(measurementsMap), context);
    }

    public static LinkedHashMap<String, Boolean> getSelectedMeasurementsMapByUserClientId(Context context, int userClientId) {
        String json = loadStringPref("PREF_KEY_SELECTED_MEASUREMENTS_" + userClientId, context);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The TypeToken makes Gson build a LinkedHashMap of Boolean values, which keeps the saved
        // order. Null when never saved, and unlike getShowHorrayDialogForUser, a parse failure is
        // not caught here.
        return new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, Boolean>>() {}.getType());
    }

    public static void clearPendingEmailConfirmationData(Context context) {
        // All three pending-email keys are removed together, so their checks read as absent.
        deletePref("PREF_KEY_PENDING_EMAIL", context);
        deletePref("PREF_KEY_IS_EMAIL_PENDING", context);
        deletePref("PREF_KEY_EMAIL_REQUEST_TIME_STAMP", context);
    }

    // ---------------------------------------------------------------- passcode

    public static String getPasscode(Context context) {
        return loadStringPref("PREF_KEY_PASSCODE", context);
    }

    public static void setPasscode(Context context, String passcode) {
        // Null removes the key. An empty string is saved, but isAppProtectedByPasscode treats it
        // the same as no passcode.
        if (passcode == null) {
            deletePref("PREF_KEY_PASSCODE", context);
        } else {
            saveStringPref("PREF_KEY_PASSCODE", passcode, context);
        }
    }

    public static boolean isAppProtectedByPasscode(Context context) {
        // Protected only when the stored passcode is neither null nor empty.
        return !TextUtils.isEmpty(getPasscode(context));
    }

    // ---------------------------------------------------------------- my places

    public static boolean isAnyPlaceSaved(Context context) {
        // True when the home coordinates, the work coordinates, or both are saved.
        return !TextUtils.isEmpty(loadStringPref("PREF_KEY_MY_PLACES_HOME_LATLNG", context))
                || !TextUtils.isEmpty(loadStringPref("PREF_KEY_MY_PLACES_WORK_LATLNG", context));
    }

    // ---------------------------------------------------------------- appointments & calendar

    public static int getAppointmentSerialNumber(Context context) {
        // Starts at 1 when the key is missing.
        return loadIntPref("PREF_KEY_APPOINTMENT_SERIAL_NUMBER", context, 1);
    }

    public static void incrementAppointmentSerialNumber(Context context) {
        // Reads and then writes: when unset it reads 1 and saves 2.
        saveIntPref("PREF_KEY_APPOINTMENT_SERIAL_NUMBER", getAppointmentSerialNumber(context) + 1, context);
    }

    public static String getCalendarAccountName(Context context) {
        return loadStringPref("PREF_KEY_CALENDAR_ACCOUNT_NAME", context);
    }

    public static void setCalendarAccountName(Context context, String accountName) {
        saveStringPref("PREF_KEY_CALENDAR_ACCOUNT_NAME", accountName, context);
    }

    public static boolean isSaveAppointmentToCalendar(Context context) {
        // False until the user turns saving to the calendar on.
        return loadBooleanPref("PREF_KEY_SAVE_APPOINTMENT_TO_CALENDAR", context);
    }

    public static void setSaveAppointmentToCalendar(Context context, boolean save) {
        saveBooleanPref("PREF_KEY_SAVE_APPOINTMENT_TO_CALENDAR", save, context);
    }

    public static boolean wasAppointmentCalendarPermissionRequested(Context context) {
        return loadBooleanPref("PREF_KEY_APPOINTMENT_CALENDAR_PERMISSION_REQUESTED", context);
    }

    public static void setAppointmentCalendarPermissionRequested(Context context, boolean requested) {
        saveBooleanPref("PREF_KEY_APPOINTMENT_CALENDAR_PERMISSION_REQUESTED", requested, context);
    }

    // ---------------------------------------------------------------- time zone

    public static String loadSavedTimeZone(Context context) {
        return loadStringPref("PREF_KEY_SAVED_TIME_ZONE", context);
    }

    public static void saveTimeZone(Context context, String timeZoneId) {
        saveStringPref("PREF_KEY_SAVED_TIME_ZONE", timeZoneId, context);
    }

    /**
     * The id of a time zone change that is waiting for TimeZoneChangeJobService; null when none.
     */
    public static String loadNewTimeZoneId(Context context) {
        return loadStringPref("PREF_KEY_NEW_TIME_ZONE_ID", context);
    }

    public static void saveNewTimeZoneId(Context context, String timeZoneId) {
        saveStringPref("PREF_KEY_NEW_TIME_ZONE_ID", timeZoneId, context);
    }

    public static void setIsTmzChangeRecievedWhileWaiting(Context context, boolean received) {
        saveBooleanPref("PREF_KEY_TMZ_CHANGE_RECEIVED_WHILE_WAITING", received, context);
    }

    public static boolean isTmzChangeRecievedWhileWaiting(Context context) {
        // False unless a change was flagged while one was waiting.
        return loadBooleanPref("PREF_KEY_TMZ_CHANGE_RECEIVED_WHILE_WAITING", context);
    }

    // ---------------------------------------------------------------- language & display

    public static String loadLanguagePref(Context context) {
        // Null when no language was chosen, and setLocale ignores null.
        return loadStringPref(KEY_LANGUAGE, context);
    }

    public static void saveLanguagePref(String language, Context context) {
        saveStringPref(KEY_LANGUAGE, language, context);
    }

    /**
     * The locales the app is translated to, as "language_COUNTRY", with their display names.
     */
    public static Map<String, String> getTranslatedLocales(Context context) {
        // A LinkedHashMap keeps the insertion order, so English is listed first.
        Map<String, String> locales = new LinkedHashMap<>();
        locales.put("en_US", "English");
        locales.put("iw_IL", "עברית");
        return locales;
    }

    /**
     * Applies a "language_COUNTRY" locale to the process and to the context's resources.
     */
    public static void setLocale(String localeName, Context context) {
        // A null or empty name leaves the locale unchanged.
        if (TextUtils.isEmpty(localeName)) {
            return;
        }
        String[] parts = localeName.split("_");
        // "en_US" gives Locale("en", "US"), and "en" gives Locale("en"). Parts after the second
        // are ignored.
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        // Locale.setDefault changes the process-wide default, which affects formatting everywhere,
        // not only this context.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // The current configuration is copied, so the Resources' own configuration object is not
        // altered before updateConfiguration applies the change.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Only this context's Resources receive the new locale; other contexts keep theirs until
        // they are updated too.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static String getRequestedServerLocalization(Context context) {
        return loadStringPref("PREF_KEY_REQUESTED_SERVER_LOCALIZATION", context);
    }

    public static void saveRequestedServerLocalization(Context context, String language) {
        saveStringPref("PREF_KEY_REQUESTED_SERVER_LOCALIZATION", language, context);
    }

    /**
     * "dark", "light" or null to follow the system.
     */
    public static String getDarkModeStateSetting(Context context) {
        return loadStringPref(KEY_DARK_MODE, context);
    }

    public static void setDarkModeStateSetting(Context context, String state) {
        // Passing null removes the key through putString, so the app follows the system again.
        saveStringPref(KEY_DARK_MODE, state, context);
    }
}
