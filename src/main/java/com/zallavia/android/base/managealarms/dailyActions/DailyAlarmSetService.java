/*
 * Runs the daily alarm work in an IntentService, which is started directly below Android N or by
 * the item alarm broadcast receiver. Each run first arms an alarm for the same time tomorrow that
 * broadcasts to that receiver, then runs the daily item alarm generation, so the service
 * reschedules itself one day at a time.
 */
package com.zallavia.android.base.managealarms.dailyActions;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.zallavia.android.base.managealarms.AlarmManagerHelper;
import com.zallavia.common.Mlog;

import java.util.Calendar;

public class DailyAlarmSetService extends IntentService {

    public final static String TAG = DailyAlarmSetService.class.getSimpleName();

    public DailyAlarmSetService() {
        super("DailyAlarmSetService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Mlog.d(TAG, "intentServiceStartRunning");

        // Scheduling comes first, so tomorrow's alarm is already set even if the generation work
        // that follows throws.
        scheduleNextAlarmService(this);

        new DailyItemAlarmGenerationAction().start(this);

        Mlog.d(TAG, "intentServiceFinished");
        try {
            // This releases the wake lock taken by ZallaviaItemAlarmBroadcastReceiver. Failures
            // are ignored because a direct start from runServiceNow carries no wake lock.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        } catch (Exception e) {
            // nevermind
        }
    }

    public static void runServiceNow(Context context) {
        Intent intent = new Intent(context, DailyAlarmSetService.class);
        context.startService(intent);
    }

    /**
     * This method sets the next Alarm AlarmManager for the ZallaviaItemAlarmBroadcastReceiver, one day from now
     */
    public static void scheduleNextAlarmService(Context context) {

        Calendar tomorrowCalendar = Calendar.getInstance();
        // Adding one to DATE keeps the current hour and minute, so a run at 08:30 arms the next
        // run for 08:30 the following day.
        tomorrowCalendar.add(Calendar.DATE, 1);

        Intent intent = new Intent(context, ZallaviaItemAlarmBroadcastReceiver.class);

        // Request code 14 with the same receiver intent yields the same PendingIntent each day,
        // which FLAG_UPDATE_CURRENT updates instead of creating another.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 14, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManagerHelper.Companion.setAlarm(context, alarmIntent, tomorrowCalendar.getTimeInMillis());
    }

}
