/*
 * Handles the daily morning-reminder alarm. If weekend mode is on, it only re-arms a single
 * morning alarm for today at the stored weekend hour. Otherwise it shows the morning notification,
 * but only when today's remaining schedule holds an active item owned by the device's own user. On
 * Android O and above, the service keeps a foreground notification for its whole life: it is
 * posted in onCreate and removed in onDestroy, around the single onHandleIntent pass.
 */
package com.zallavia.android.base.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.NotificationHelper;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.utils.AlarmUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MorningReminderIntentForegroundService extends IntentService {
    private static final String TAG = MorningReminderIntentForegroundService.class.getSimpleName();

    public MorningReminderIntentForegroundService() {
        super("MorningReminderIntentForegroundService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On O and above, a service started for foreground work must call startForeground soon
        // after it starts. Id 10002 keeps this status notification apart from the reminder itself,
        // which uses id 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new NotificationCompat.Builder(this, "foreground_srv_channel")
                    .setSmallIcon(R.drawable.ic_stat_icon_status_bar2)
                    .setContentTitle(getString(R.string.checking_morning_notification)).setPriority(NotificationCompat.PRIORITY_DEFAULT).build();
            startForeground(10002, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Mlog.v(TAG, "-- onHandleIntent start --");
        fireMorningNotification();
        Mlog.v(TAG, "-- onHandleIntent end --");
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    /**
     * The two branches never both run. Weekend mode defers the reminder by scheduling a new alarm
     * and shows nothing now; the other branch shows the notification and schedules nothing.
     */
    private void fireMorningNotification() {
        /**
         * check if we are in a weekend mode
         */
        if (AlarmUtils.isWeekendMode(this)) {
            Mlog.i(TAG, "Reset morning alarm time according to weekend hour");
            // Keeps today's date and replaces only the time of day. For example, a stored weekend
            // hour of 10 gives today at 10:00:00.000, which is passed in epoch milliseconds to
            // setSingleMorningAlarm.
            Calendar cal = Calendar.getInstance();
            int hour = Config.loadWeekendModeHourPref(this);

            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            AlarmUtils.setSingleMorningAlarm(this, true, cal.getTimeInMillis());
        } else {
            Mlog.i(TAG, "Fire morning alarm");
            // The title is the alarm_title format string filled with the in-app name; the summary
            // text comes from its own resource.
            final String alarmTitle = getResources().getString(R.string.alarm_title, getString(R.string.app_inapp_name));
            final String msg = getString(R.string.notification_summary_morning_reminder);
            int notificationImage = R.drawable.ic_stat_icon_status_bar2;
            showMorningNotification(msg, alarmTitle, notificationImage);
        }
    }

    private void showMorningNotification(String msg, String alarmTitle, int notificationImage) {
        // Used only as the log tag for this method's debug lines.
        final String STR_CHANNEL = TAG + "showMorningNotification";

        // check if has today's schedule items for internal users and default profile.
        // Important - as we show only if found active items for default user profile
        boolean haveTodayItems = false;

        // Builds today's 23:59:59 as the end of the lookup window. Milliseconds are not zeroed, so
        // the current millisecond value carries over into the end time.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);

        ScheduleItemDao scheduleItemDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();

        // Queries from the current moment up to that end of day, so items whose time already
        // passed today are left out of the check.
        List<ScheduleItem> todaysItems = scheduleItemDao.getAllScheduleByActualDate(new Date(), cal.getTime());
        if (todaysItems != null && todaysItems.size() > 0) {
            //Verify these schedule items belong to an active group with default user
            for (ScheduleItem item : todaysItems) {
                // The loop stops at the first qualifying item; one match is enough to show the
                // notification. A null or empty list leaves haveTodayItems false, so nothing is
                // shown.
                if (item != null && item.getGroup().isActive() && item.getGroup().getUser().isMine()) {
                    Mlog.d(STR_CHANNEL, "found at least 1 isActive item for internal user or default");
                    haveTodayItems = true;
                    break;
                }
            }
        }
        if (haveTodayItems) {
            final Context context = getApplicationContext();
            Intent mainIntent = new Intent(MorningReminderIntentForegroundService.this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity on top of the task instead
            // of stacking a new copy.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 19 with FLAG_UPDATE_CURRENT means later reminders replace this
            // PendingIntent's extras rather than creating another one.
            PendingIntent activity = PendingIntent.getActivity(MorningReminderIntentForegroundService.this, 19, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Notification id 11 is fixed, so a new morning reminder replaces any earlier one
            // still showing.
            NotificationHelper.showNotification(msg, alarmTitle, 11, notificationImage, R.drawable.ic_ntf_pill, null, context, activity);
        } else {
            Mlog.d(STR_CHANNEL, "didn't find items for today");
        }
    }
}
