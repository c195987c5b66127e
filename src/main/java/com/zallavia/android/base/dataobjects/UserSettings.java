/*
 * Moves user settings between local preferences and the server as JSON. uploadToServer builds a
 * fresh instance, fillSettingsFromPreferences copies preference values into the nested
 * GeneralSettings, and Gson serializes it into a SettingsDto that is enqueued for the default
 * user. writeToPreferences goes the other way: it saves each GeneralSettings field that is present
 * into preferences and leaves the rest alone. The MORNING, AFTERNOON, EVENING and NIGHT keys and
 * the getHour/getMinute parsers are shared by both directions.
 */
package com.zallavia.android.base.dataobjects;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zallavia.android.base.activities.LocationPermissionActivity;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.DaysOfWeekConversionHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.managerobjects.MeasurementsManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.SettingsDto;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserSettings implements Serializable {

    private static final String TAG = "UserSettings";

    /**
     * general is created up front so fillSettingsFromPreferences can write into it without a null
     * check; writeToPreferences still returns early if it is null.
     */
    public UserSettings() {
        general = new GeneralSettings();
    }


    /**
     * The whole settings block is stored under the JSON key "gen".
     */
    @SerializedName("gen")
    public GeneralSettings general;


    private static String getUserSettingsJsonAsString(final Context context) {
        final UserSettings userSettings = new UserSettings();
        userSettings.fillSettingsFromPreferences(context);

        Gson gson = new Gson();
        return gson.toJson(userSettings, UserSettings.class);

    }


    /**
     * The application context must be a MyApplication. Its default user's server id is used both
     * in the request and in the DTO. Building the JSON happens outside the try, so errors there
     * propagate; only errors while setting up or enqueueing the request are logged and swallowed.
     */
    public static void uploadToServer(final Context context) {

        User user = ((MyApplication) context.getApplicationContext()).getDefaultUser();
        SettingsDto settingsDto = new SettingsDto();
        settingsDto.setUserId(user.getServerId());
        settingsDto.setSettings(getUserSettingsJsonAsString(context));
        try {
            ZallaviaResources.getInstance().userResource()
                    .setUserSettings(user.getServerId(), settingsDto)
                    .enqueue();

        } catch (Exception e) {
            Mlog.e(TAG, "Error on setUserSettings enqueue", e);
        }
    }


    /**
     * Reads every setting from Config into general. Reminder times are filled only when their
     * feature is on, and pillbox hours only when the type is not "timeline".
     */
    private void fillSettingsFromPreferences(final Context context) {
        general.pillboxType = Config.loadPillboxType(context);
        if (!"timeline".equals(general.pillboxType)) {
            general.pillboxHours = new HashMap<>();
            // One Calendar is reused for all four slots; this works because get24HrTimeString sets
            // both hour and minute before reading them back.
            final Calendar cal = Calendar.getInstance();

            // Minutes are fixed at 0, so a morning start hour of 8 becomes "08:00".
            general.pillboxHours.put(GeneralSettings.MORNING, get24HrTimeString(cal,  Config.loadMorningStartHourPref(context), 0));
            general.pillboxHours.put(GeneralSettings.AFTERNOON, get24HrTimeString(cal,  Config.loadAfternoonStartHourPref(context), 0));
            general.pillboxHours.put(GeneralSettings.EVENING, get24HrTimeString(cal,  Config.loadEveningStartHourPref(context), 0));
            general.pillboxHours.put(GeneralSettings.NIGHT, get24HrTimeString(cal,  Config.loadNightStartHourPref(context), 0));
        }

        MeasurementsManager mManager = new MeasurementsManager(context);

        general.measurementsUnits = mManager.getDefaultUnitsMap(context);

        general.maxReminder = Config.loadMaxAlarmsPref(context);
        general.reminderText = Config.loadStringPref("notification_text", context);

        general.eveningReminderEnable = Config.loadEveningReminderPref(context);
        general.morningReminderEnable = Config.loadMorningReminderPref(context);

        // The preference holds epoch milliseconds; only the local hour and minute are kept. For
        // example, a stored 21:30 becomes TimeHelper.format(21, 30).
        if (general.eveningReminderEnable) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Config.loadEveningReminderHourPref(context));
            general.eveningReminderTime = TimeHelper.format(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        }

        if (general.morningReminderEnable) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Config.loadMorningReminderHourPref(context));
            general.morningReminderTime = TimeHelper.format(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        }

        general.snoozeDuration = Config.loadStringPref("snooze_min", context);
        general.vibrate = Config.loadBooleanPref("vibration", context);
        general.light = Config.loadBooleanPref("ledlight", context);
        general.showMedNames = Config.loadBooleanPref("notification_med_names", context);
        general.shakeToTake = Config.loadBooleanPref("shake_to_take", context);

        general.showPopupOnLastReminder = Config.loadBooleanPref("show_popup_on_last_reminder", context);
        general.popupNotification = Config.loadStringPref("show_popup", context);

        general.weeklySummary = Config.loadPositiveFeedbackReminderPref(context);
        if (general.weeklySummary) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Config.loadPositiveFeedbackReminderHourPref(context));
            general.weeklySummaryTime = TimeHelper.format(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        }

        general.weekendMode = Config.loadBooleanPref("settings_weekend_mode_toggle", context);
        // Weekend time and days are read only when weekend mode is on.
        if (general.weekendMode) {
            general.weekendModeTime = Config.loadStringPref("PREF_KEY_WEEKEND_MODE_HOUR", context);

            try {
                // The days preference is a flag set, turned here into a list of day numbers; if
                // the conversion throws, the list stays null and is left out of the JSON.
                int flags = Config.loadWeekendModeDaysPref(context);
                general.weekendModeDays = DaysOfWeekConversionHelper.convertDaysToIntList(flags);
            } catch (Exception ex) {

            }
        }

        // Read from the current permission state rather than from a preference.
        general.locationPermissionApproved = LocationPermissionActivity.Companion.isPermissionApproved(context);
    }

    /**
     * Saves each present setting to preferences, where present means non-null, or non-empty for
     * strings. Settings data that carries only some fields therefore overrides only those and
     * keeps the other local values.
     */
    public void writeToPreferences(final Context context) {
        final GeneralSettings settings = general;

        if(settings == null){
            return;
        }

        // getHour returns -1 for hours outside 0..23, and those slots are skipped. A non-numeric
        // or missing slot value throws instead, and because one try covers all four, every slot
        // after the failing one is skipped too. Only the hour is saved, as unpadded text: "08:00"
        // is saved as "8".
        if (settings.pillboxHours != null) {
            try {
                int hour = getHour(settings.pillboxHours.get(GeneralSettings.MORNING)); //in 24H format
                if (hour > -1) {
                    Config.saveStringPref("morning_hour", "" + hour, context);
                }

                hour = getHour(settings.pillboxHours.get(GeneralSettings.AFTERNOON)); //in 24H format
                if (hour > -1) {
                    Config.saveStringPref("afternoon_hour", "" + hour, context);
                }

                hour = getHour(settings.pillboxHours.get(GeneralSettings.EVENING)); //in 24H format
                if (hour > -1) {
                    Config.saveStringPref("evening_hour", "" + hour, context);
                }

                hour = getHour(settings.pillboxHours.get(GeneralSettings.NIGHT)); //in 24H format
                if (hour > -1) {
                    Config.saveStringPref("night_hour", "" + hour, context);
                }
            } catch (Exception e) {
                Mlog.e(TAG, "Failed to parse server pillbox hours into int and save to preferences", e);
            }
        }

        // The pillbox type is applied through StyleHelper rather than saved directly here.
        if (!TextUtils.isEmpty(settings.pillboxType)) {
            StyleHelper.changePillbox(context, settings.pillboxType);
        }

        if (settings.measurementsUnits != null) {
            MeasurementsManager mManager = new MeasurementsManager(context);
            mManager.saveDefaultUnitsFromMap(context, settings.measurementsUnits);
        }

        // Integer.valueOf checks that the value is numeric and normalizes it, so "05" is saved as
        // "5"; a non-numeric value is logged and not saved.
        if (!TextUtils.isEmpty(settings.maxReminder)) {
            try {
                Config.saveStringPref("max_alarms", "" + Integer.valueOf(settings.maxReminder), context);
            } catch (Exception e) {
                Mlog.e(TAG, e.getMessage(), e);
            }
        }
        if (!TextUtils.isEmpty(settings.reminderText)) {
            Config.saveStringPref("notification_text", settings.reminderText, context);
        }

        // The Boolean wrapper lets a missing value leave the stored flag unchanged instead of
        // setting it to false.
        if (settings.morningReminderEnable != null) {
            Config.saveBooleanPref("morning_reminder", settings.morningReminderEnable, context);
        }

        if (!TextUtils.isEmpty(settings.morningReminderTime)) {
            // A null Calendar from the conversion leaves the stored time unchanged.
            Calendar c = TimeHelper.convertStringTimeToCalendar(settings.morningReminderTime);
            if (c != null) {
                Config.saveMorningReminderHourPref(context, c.getTimeInMillis());
            }
        }

        if (settings.eveningReminderEnable != null) {
            Config.saveBooleanPref("evening_reminder", settings.eveningReminderEnable, context);
        }

        if (!TextUtils.isEmpty(settings.eveningReminderTime)) {
            Calendar c = TimeHelper.convertStringTimeToCalendar(settings.eveningReminderTime);
            if (c != null) {
                Config.saveEveningReminderHourPref(context, c.getTimeInMillis());
            }
        }

        if (!TextUtils.isEmpty(settings.snoozeDuration)) {
            Config.saveStringPref("snooze_min", settings.snoozeDuration, context);
        }

        if (settings.vibrate != null) {
            Config.saveBooleanPref("vibration", settings.vibrate, context);
        }

        if (settings.light != null) {
            Config.saveBooleanPref("ledlight", settings.light, context);
        }

        if (settings.showMedNames != null) {
            Config.saveBooleanPref("notification_med_names", settings.showMedNames, context);
        }

        if (settings.shakeToTake != null) {
            Config.saveBooleanPref("shake_to_take", settings.shakeToTake, context);
        }

        if (settings.showPopupOnLastReminder != null) {
            Config.saveBooleanPref("show_popup_on_last_reminder", settings.showPopupOnLastReminder, context);
        }

        // The weekly summary time is only looked at when the flag itself is present.
        if (settings.weeklySummary != null) {
            Config.saveBooleanPref("positive_feedback_reminder", settings.weeklySummary, context);
            if (settings.weeklySummaryTime != null) {
                int hour;
                // getHour throws on non-numeric text, while getMinute catches its own errors,
                // which is why only the hour needs a try here.
                try {
                    hour = getHour(settings.weeklySummaryTime);
                } catch (Exception e) {
                    Mlog.e(TAG, String.valueOf(e.getMessage()), e);
                    hour = -1;
                }
                // For "19:45", hour is 19 and min is 45. An empty string gives -1 for both
                // (Integer.valueOf("") throws, and the split has no second part), so nothing is
                // saved.
                int min = getMinute(settings.weeklySummaryTime);

                if (hour > -1 && min > -1) {
                    // Today's date with the given hour and minute; seconds and milliseconds keep
                    // their current values.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, hour);
                    cal.set(Calendar.MINUTE, min);
                    Config.saveLongPref("positive_feedback_reminder_long", cal.getTimeInMillis(), context);
                }
            }
        }

        if (settings.weekendMode != null) {
            Config.saveBooleanPref("settings_weekend_mode_toggle", settings.weekendMode, context);
            if (!TextUtils.isEmpty(settings.weekendModeTime)) {
                Config.saveStringPref("PREF_KEY_WEEKEND_MODE_HOUR", settings.weekendModeTime, context);
            }

            // An empty day list is skipped, so the stored days stay as they are; otherwise the
            // list is turned back into a flag set.
            if (settings.weekendModeDays != null && !settings.weekendModeDays.isEmpty()) {
                try {
                    int flags = DaysOfWeekConversionHelper.calculateDays(settings.weekendModeDays);
                    Config.saveIntPref("settings_weekend_mode_days", flags, context);
                } catch (Exception ex) {
                    Mlog.e(TAG, String.valueOf(ex.getMessage()), ex);
                }

            }
        }

        if (!TextUtils.isEmpty(settings.popupNotification)) {
            Config.saveStringPref("show_popup", settings.popupNotification, context);
        }

        // Refreshes the field from the current permission state, so an incoming value is never
        // written to preferences and only this object changes.
        general.locationPermissionApproved = LocationPermissionActivity.Companion.isPermissionApproved(context);
    }


    /**
     * Serialized under "gen". Nullable wrapper types let a missing value be told apart from false
     * or empty, which writeToPreferences relies on to skip absent settings.
     */
    private static class GeneralSettings {


        /**
         * Key names for the pillbox hour map, used when both filling and reading it.
         */
        private static final String MORNING = "morning";

        private static final String AFTERNOON = "afternoon";

        private static final String EVENING = "evening";

        private static final String NIGHT = "night";

        @Nullable
        private Boolean shakeToTake;

        @Nullable
        private Boolean showPopupOnLastReminder;

        @Nullable
        private Boolean weeklySummary;

        @Nullable
        private Boolean weekendMode;

        @Nullable
        private String weeklySummaryTime;

        @Nullable
        private List<Integer> weekendModeDays;

        @Nullable
        private String weekendModeTime;

        @Nullable
        private String popupNotification;

        @Nullable
        private Boolean showMedNames;

        @Nullable
        private String snoozeDuration;

        @Nullable
        private Boolean vibrate;

        @Nullable
        private Boolean light;

        @Nullable
        private Boolean eveningReminderEnable;

        @Nullable
        private Boolean morningReminderEnable;

        @Nullable
        private String eveningReminderTime;

        @Nullable
        private String morningReminderTime;

        /**
         * Kept as a String; writeToPreferences checks that it parses as an integer before saving.
         */
        private String maxReminder;

        private String reminderText;


        @SerializedName("pillboxType")
        private String pillboxType;

        @SerializedName("measurementsUnits")
        private Map<String, String> measurementsUnits;
        /**
         * Sent with uploads but not saved to preferences by writeToPreferences.
         */
        @Nullable
        private Boolean locationPermissionApproved;
        /**
         * Maps a slot key to "HH:mm" text; it is filled only when the pillbox type is not
         * "timeline".
         */
        @SerializedName("pillboxHours")
        private Map<String, String> pillboxHours;
    }

    /**
     * Sets the hour and minute on the given Calendar, which changes it, then reads them back and
     * zero-pads them. For example, (8, 0) gives "08:00"; Locale.US keeps the digits ASCII on any
     * device locale.
     */
    private String get24HrTimeString(final Calendar cal, final int hourOfDay, final int minute) {
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);

        return String.format(Locale.US, "%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    /**
     * Takes the text before the first colon: "23:15" gives 23, and "7" with no colon gives 7.
     * Values outside 0..23 give -1, and null or non-numeric input throws, so callers must catch.
     */
    private int getHour(final String str) {
        // e.g. 23:15
        int ret = Integer.valueOf(str.split(":")[0]);
        if(ret < 0 || ret > 23){
            ret = -1;
        }

        return ret;
    }

    /**
     * Takes the text after the first colon: "23:15" gives 15, and "23:15:30" also gives 15. A
     * missing part or non-numeric text gives -1, and the value is not range-checked.
     */
    private int getMinute(final String str) {

        try {
            return Integer.valueOf(str.split(":")[1]);
        } catch (Exception ex) {
            return -1;
        }
    }


}
