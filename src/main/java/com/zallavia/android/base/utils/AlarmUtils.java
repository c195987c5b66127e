/*
 * Schedules, replaces and cancels the app's AlarmManager alarms (widget refresh, morning, single
 * morning, evening, weekly positive feedback, appointment and pending-friend reminders) and
 * decides whether weekend mode is on now. Each alarm is tied to a PendingIntent that a create*PI
 * helper rebuilds with the same receiver and request code on every call, so the same helper's
 * result both schedules and cancels. Most scheduling methods cancel first and then read the stored
 * time from Config. They keep only its hour and minute and move it forward when it is already
 * past. updateScheduleItemsOnChange is the one path that writes schedule items and then refreshes
 * alarms, upload, feed and widget in turn.
 */
package com.zallavia.android.base.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.client.android.AlarmService;
import com.google.zxing.client.android.EveningAlarmReceiver;
import com.google.zxing.client.android.MorningAlarmReciever;
import com.google.zxing.client.android.SingleMorningAlarmReceiver;
import com.zallavia.android.base.client.views.WidgetDailyListReceiver;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.DaysOfWeekConversionHelper;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.android.base.managealarms.utils.ItemAlarmServiceStarter;
import com.zallavia.android.base.neura.NeuraManager;
import com.zallavia.android.base.recievers.PositiveFeedbackAlarmReceiver;
import com.zallavia.android.base.recievers.UpdateWidgetReceiver;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.Appointment;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Calendar;
import java.util.List;

public class AlarmUtils {
    private static final String TAG = "AlarmUtils";

    /**
     * Creation and lookup must use this same request code and receiver intent; otherwise
     * isWidgetPiExist would never find the PendingIntent built by createUpdateWidgetAlarmPI.
     */
    private static final int REQUEST_CODE_WIDGET_UPDATE = 28;

    /**
     * Starts a daily repeating broadcast at the stored morning start hour of today. The start is
     * not moved to tomorrow when that hour has passed, so AlarmManager delivers the first
     * broadcast promptly and repeats every day from that base time.
     */
    public static void setUpdateWidgetAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = createUpdateWidgetAlarmPI(context);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Config.loadMorningStartHourPref(context));
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pi);
    }

    /**
     * FLAG_UPDATE_CURRENT returns the same PendingIntent on every call, so calling setRepeating
     * again replaces the existing widget alarm instead of adding a second one.
     */
    private static PendingIntent createUpdateWidgetAlarmPI(Context context) {
        Intent intent = new Intent(context, UpdateWidgetReceiver.class);
        return PendingIntent.getBroadcast(context, REQUEST_CODE_WIDGET_UPDATE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * FLAG_NO_CREATE makes getBroadcast return null instead of creating one. This only tells
     * whether a matching PendingIntent is registered, not whether AlarmManager still holds an
     * alarm for it.
     */
    public static boolean isWidgetPiExist(Context context) {
        Intent intent = new Intent(context, UpdateWidgetReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, REQUEST_CODE_WIDGET_UPDATE, intent,
                PendingIntent.FLAG_NO_CREATE);
        return pi != null;
    }

    /**
     * Request codes 23, 29, 20 and 21 keep the evening, positive feedback, morning and
     * single-morning PendingIntents apart; each helper returns an equal PendingIntent on every
     * call, which is what lets the cancel methods find the scheduled one.
     */
    public static PendingIntent createEveningAlarmPI(Context context) {
        Intent intent = new Intent(context, EveningAlarmReceiver.class);
        return PendingIntent.getBroadcast(context, 23, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createPositiveFeedbackNotificationPI(Context context) {
        Intent intent = new Intent(context, PositiveFeedbackAlarmReceiver.class);
        return PendingIntent.getBroadcast(context, 29, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void cancelPositiveNotification(Context context) {
        PendingIntent pi = createPositiveFeedbackNotificationPI(context);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
        Mlog.d("cancelPositiveNotification", "Cancel positive feedback notification");
    }

    public static PendingIntent createMorningAlarmPI(Context context) {
        Intent intent = new Intent(context, MorningAlarmReciever.class);
        return PendingIntent.getBroadcast(context, 20, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createSingleMorningAlarmPI(Context context) {
        Intent intent = new Intent(context, SingleMorningAlarmReceiver.class);
        return PendingIntent.getBroadcast(context, 21, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * One-shot alarm: takes only the hour and minute from time and applies them to today. Example:
     * now 09:30 and time holds 08:15 gives tomorrow 08:15, while time 10:00 gives today 10:00. Any
     * earlier single alarm is cancelled first, so at most one is pending.
     */
    public static void setSingleMorningAlarm(Context context, boolean isActive, long time) {

        if (isActive) {
            cancelSingleMorningAlarm(context);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pi = createSingleMorningAlarmPI(context);

            Calendar selected = Calendar.getInstance();
            selected.setTimeInMillis(time);
            Calendar cCalendar = Calendar.getInstance();
            cCalendar.set(Calendar.HOUR_OF_DAY, selected.get(Calendar.HOUR_OF_DAY));
            cCalendar.set(Calendar.MINUTE, selected.get(Calendar.MINUTE));
            cCalendar.set(Calendar.SECOND, 0);
            cCalendar.set(Calendar.MILLISECOND, 0);

            if (cCalendar.before(Calendar.getInstance())) {
                cCalendar.add(Calendar.DATE, 1);
            }
            Mlog.d("setSingleMorningAlarm", "date: " + cCalendar.getTime());
            am.set(AlarmManager.RTC_WAKEUP,
                    cCalendar.getTimeInMillis(), pi);
        } else {
            //clear alarm
            cancelSingleMorningAlarm(context);
        }

    }

    /**
     * Takes the AlarmManager from the caller, which enableMorningAlarm has already null-checked.
     */
    public static void cancelMorningAlarm(Context context, AlarmManager am) {
        PendingIntent pi = createMorningAlarmPI(context);
        am.cancel(pi);
        Mlog.d("cancelMorningAlarm", "Cancel morning alarm");
    }

    public static void cancelSingleMorningAlarm(Context context) {
        PendingIntent pi = createSingleMorningAlarmPI(context);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
        Mlog.d("cancelSingleMorningAlarm", "Cancel morning alarm");
    }

    /**
     * True only when the weekend toggle is on, today is in the configured weekend days, and the
     * current hour is below the weekend-mode hour. Example: hour pref 11 on a configured Saturday
     * gives true at 10:59 and false from 11:00, since 11 < 11 fails. With Neura connected, it also
     * requires that the stored last wake-up time is not today.
     */
    public static boolean isWeekendMode(Context context) {
        boolean isWeekend = Config.loadBooleanPref("settings_weekend_mode_toggle", context);
        if (!isWeekend) {
            return false;
        }


        Calendar cCal = Calendar.getInstance();
        int currentHour = cCal.get(Calendar.HOUR_OF_DAY);

        boolean isWeekendDay = isTodayWeekendDay(context);
        boolean isInWeekEndHours = (currentHour < Config.loadWeekendModeHourPref(context));

        boolean isWeekendOn = isWeekendDay && isInWeekEndHours;

        // with Neura connected, weekend mode lasts only until today's wake-up event
        if (isWeekendOn) {
            if (NeuraManager.isConnected(context)) {
                boolean wasWakeUpYet = DateUtils.isToday(Config.loadLongPref("PREF_KEY_LAST_WOKE_UP_EVENT", context));
                return !wasWakeUpYet;
            } else {
                // not connected to Neura
                return true;
            }
        } else {
            return false;
        }
    }

    public static boolean isTodayWeekendDay(Context context) {
        Calendar cCal = Calendar.getInstance();
        // DAY_OF_WEEK yields the Calendar constants, SUNDAY = 1 through SATURDAY = 7, which is the
        // form isDateIsWeekendDay expects.
        int dayOfWeek = cCal.get(Calendar.DAY_OF_WEEK);

        return isDateIsWeekendDay(context, dayOfWeek);
    }

    public static boolean isDateIsWeekendDay(Context context, int dayOfWeek) {
        List<Integer> daysList;
        // If the stored weekend-days value cannot be converted, the exception is reported to
        // Crashlytics and the day counts as not a weekend day, so weekend mode stays off rather
        // than crashing.
        try {
            daysList = DaysOfWeekConversionHelper.convertDaysToIntList(Config.loadWeekendModeDaysPref(context));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }


        return DaysOfWeekConversionHelper.isDayInDaysList(dayOfWeek, daysList);
    }

    /**
     * Order matters: the new list is stored in the DAO first, and only then are alarms
     * rescheduled, items uploaded, feed cards reloaded and the widget refreshed, so each later
     * step runs after the write.
     */
    public static void updateScheduleItemsOnChange(Context ctx,
                                                   List<ScheduleItem> allItemsFromDB) {
        Mlog.i(TAG, "updateScheduleItemsOnChange");
        MyApplication.sInstance.getAppComponent().getScheduleItemDao().updateScheduleItems(allItemsFromDB);
        ItemAlarmServiceStarter.INSTANCE.rescheduleAlarms(ctx);
        NetworkHelper.sendUploadItems(allItemsFromDB);
        Core.getFeedController().reloadCards(2);
        WidgetDailyListReceiver.update(ctx);
    }

    /**
     * Enables or disables the morning-alarm.
     */
    public static void enableMorningAlarm(Context context,
                                          boolean enable) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without an AlarmManager the method returns silently, and nothing is cancelled or
        // scheduled.
        if (am == null) {
            return;
        }
        // Cancelling before the enable check serves both cases: disabling removes the alarm, and
        // re-enabling replaces it instead of stacking a second one.
        cancelMorningAlarm(context, am);
        if (!enable) {
            return;
        }
        PendingIntent pi = createMorningAlarmPI(context);
        // The preference holds a full timestamp; only its hour and minute are used below, applied
        // to today's date.
        long time = Config.loadMorningReminderHourPref(context);
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(time);

        Calendar cCalendar = Calendar.getInstance();
        cCalendar.set(Calendar.HOUR_OF_DAY, alarm.get(Calendar.HOUR_OF_DAY));
        cCalendar.set(Calendar.MINUTE, alarm.get(Calendar.MINUTE));
        cCalendar.set(Calendar.SECOND, 0);
        cCalendar.set(Calendar.MILLISECOND, 0);

        // A time already past today moves to tomorrow. Example: reminder 08:00 set at 09:00 gives
        // a first trigger of tomorrow 08:00, then every 24 hours.
        if (cCalendar.before(Calendar.getInstance())) {
            cCalendar.add(Calendar.DATE, 1);
        }
        Mlog.d("enableMorningAlarm", "date: " + cCalendar.getTime());
        am.setRepeating(AlarmManager.RTC_WAKEUP,
                cCalendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pi);
    }

    public static void enableEveningAlarm(Context context,
                                          boolean enable) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        // Same cancel-then-schedule order as enableMorningAlarm, so toggling never leaves two
        // evening alarms.
        cancelEveningAlarm(context, am);
        if (!enable) {
            return;
        }
        PendingIntent pi = createEveningAlarmPI(context);
        long time = Config.loadEveningReminderHourPref(context);
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(time);

        Calendar cCalendar = Calendar.getInstance();
        cCalendar.set(Calendar.HOUR_OF_DAY, alarm.get(Calendar.HOUR_OF_DAY));
        cCalendar.set(Calendar.MINUTE, alarm.get(Calendar.MINUTE));
        cCalendar.set(Calendar.SECOND, 0);
        cCalendar.set(Calendar.MILLISECOND, 0);

        // A past time today is pushed to tomorrow; otherwise AlarmManager would deliver the first
        // evening broadcast immediately.
        if (cCalendar.before(Calendar.getInstance())) {
            cCalendar.add(Calendar.DATE, 1);
        }
        am.setRepeating(AlarmManager.RTC_WAKEUP,
                cCalendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pi);
    }

    private static void cancelEveningAlarm(Context context, AlarmManager am) {
        PendingIntent pi = createEveningAlarmPI(context);
        am.cancel(pi);
        Mlog.d("cancelEveningAlarm", "Cancel evening alarm");
    }

    /**
     * Enables or disables the Positive Feedback Alarm.
     */
    public static void setPositiveFeedbackNotification(Context context, boolean isActive, long time) {

        if (isActive) {
            // Cancels any existing weekly alarm first, so only the newly computed one remains.
            cancelPositiveNotification(context);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pi = createPositiveFeedbackNotificationPI(context);
            Calendar alarm = Calendar.getInstance();
            alarm.setTimeInMillis(time);
            Calendar cCalendar = Calendar.getInstance();
            cCalendar.set(Calendar.HOUR_OF_DAY, alarm.get(Calendar.HOUR_OF_DAY));
            cCalendar.set(Calendar.MINUTE, alarm.get(Calendar.MINUTE));
            cCalendar.set(Calendar.SECOND, 0);
            cCalendar.set(Calendar.MILLISECOND, 0);
            // Setting DAY_OF_WEEK moves the date within the current week. With Sunday as first day
            // (1) this gives 5, Calendar.THURSDAY; with Monday first (2) it gives 6,
            // Calendar.FRIDAY. The result can lie earlier in the week than today.
            cCalendar.set(Calendar.DAY_OF_WEEK, (cCalendar.getFirstDayOfWeek() + 4) % 7); // this should convert 0 -> 4 and 6 -> 3

            // Because the chosen weekday may already be behind now, a week is added. Example: set
            // on Friday for Thursday 18:00 gives next Thursday 18:00.
            if (cCalendar.before(Calendar.getInstance())) {
                cCalendar.add(Calendar.DATE, 7);
            }
            Mlog.d("setPositiveFeedbackNotification", "date: " + cCalendar.getTime());
            // The repeat interval is seven days, so the notification fires once a week on that
            // weekday and time.
            am.setRepeating(AlarmManager.RTC_WAKEUP,
                    cCalendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY * 7, pi);

        } else {
            //clear alarm
            cancelPositiveNotification(context);
        }
    }

    /**
     * Removes the alarm request of every appointment in the DAO; when the DAO returns null,
     * nothing is done.
     */
    public static void cancelAppointmentsAlarms(Context ctx) {
        List<Appointment> allAppointments = MyApplication.sInstance.getAppComponent().getAppointmentDao()
                .getAllAppointments();

        if (allAppointments != null) {
            for (Appointment appointment : allAppointments) {
                AlarmService.deleteAppointmentAlarmRequest(appointment, ctx);
            }
        }
    }

    /**
     * Sets two reminders to notify user to invite a user with provided user_id
     */
    public static void setPendingMedFriendAlarm(Context context, int user_id) {
        // The two reminder times are persisted under keys that do not include user_id, so every
        // user_id passed here shares the same pair of times.
        final String keyPendingMedFriendFirstReminder = "pending_med_friend_first_reminder";
        final String keyPendingMedFriendSecondReminder = "pending_med_friend_second_reminder";

        Calendar firstReminderCalendar = Calendar.getInstance();
        Calendar secondReminderCalendar = Calendar.getInstance();

        long firstReminder = Config.loadLongPref(keyPendingMedFriendFirstReminder, context);
        long secondReminder = Config.loadLongPref(keyPendingMedFriendSecondReminder, context);

        // Only when both stored values are -1 are new times computed: 19:00 today plus 2 days and
        // plus 7 days. Example: called Monday 10:00 gives Wednesday 19:00 and next Monday 19:00.
        // Later calls reuse the saved times, so the reminders do not drift.
        if (firstReminder == -1 && secondReminder == -1) {
            firstReminderCalendar.set(Calendar.SECOND, 0);
            firstReminderCalendar.set(Calendar.MINUTE, 0);
            firstReminderCalendar.set(Calendar.HOUR_OF_DAY, 19);

            secondReminderCalendar.setTime(firstReminderCalendar.getTime());

            firstReminderCalendar.add(Calendar.DATE, 2);
            secondReminderCalendar.add(Calendar.DATE, 7);

            Config.saveLongPref(keyPendingMedFriendFirstReminder, firstReminderCalendar.getTimeInMillis(), context);
            Config.saveLongPref(keyPendingMedFriendSecondReminder, secondReminderCalendar.getTimeInMillis(), context);

        } else {
            firstReminderCalendar.setTimeInMillis(firstReminder);
            secondReminderCalendar.setTimeInMillis(secondReminder);
        }

        // Request codes derive from user_id so each user gets its own PendingIntents. Example:
        // user_id 7 gives 100007 for the first reminder and 100107 for the second.
        int requestCode = 100000 + user_id;
        Intent alarmIntent = new Intent(context, AlarmService.class);
        alarmIntent.putExtra("user_id", user_id);
        alarmIntent.setAction("ACTION_INVITE_PENDING_USER");


        alarmIntent.putExtra("requestCode", requestCode);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getService(context, requestCode, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Mlog.d(TAG, "Set reminders to invite user id:" + user_id + " in: " + firstReminderCalendar.getTime());
        // A reminder whose time has already passed is not scheduled again, so a later call after
        // day 2 only sets the day-7 reminder.
        if (!firstReminderCalendar.before(Calendar.getInstance())) {
            am.set(AlarmManager.RTC_WAKEUP,
                    firstReminderCalendar.getTimeInMillis(), pi);
        }

        // A copy carries the same action and user_id and gets its own requestCode extra. Because
        // the second PendingIntent uses a different request code, it does not replace the first
        // one.
        alarmIntent = new Intent(alarmIntent);

        requestCode = requestCode + 100;
        alarmIntent.putExtra("requestCode", requestCode);
        pi = PendingIntent.getService(context, requestCode, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Mlog.d(TAG, "Set reminders to invite user id:" + user_id + " in: " + secondReminderCalendar.getTime());
        if (!secondReminderCalendar.before(Calendar.getInstance())) {
            am.set(AlarmManager.RTC_WAKEUP,
                    secondReminderCalendar.getTimeInMillis(), pi);
        }

    }

}
