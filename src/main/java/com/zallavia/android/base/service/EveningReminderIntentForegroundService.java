/*
 * Runs as an IntentService that, on Android O and later, holds a foreground notification from
 * onCreate until onDestroy. Each handled intent loads today's schedule items, bounded by today's
 * midnight and the current moment. If at least one item is neither taken, skipped nor deleted, it
 * posts the evening reminder, which opens MainActivity. The intent's contents are never read.
 */
package com.zallavia.android.base.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zallavia.android.base.helpers.NotificationHelper;
import com.zallavia.android.base.helpers.RemoteLog;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <p>
 * Shows the evening reminder when some of today's items are still unmarked.
 */
public class EveningReminderIntentForegroundService extends IntentService {
    private static final String TAG = EveningReminderIntentForegroundService.class.getSimpleName();

    public EveningReminderIntentForegroundService() {
        super("EveningReminderIntentForegroundService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Calling startForeground here runs before any intent is handled. The channel
        // "foreground_srv_channel" must exist on O and later for this notification to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new NotificationCompat.Builder(this,
                    "foreground_srv_channel")
                    .setSmallIcon(R.drawable.ic_stat_icon_status_bar2)
                    .setContentTitle(getString(R.string.checking_evening_notification))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .build();
            startForeground(10003, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Mlog.v(TAG, "-- onHandleIntent start --");
        fireEveningNotification();
        Mlog.v(TAG, "-- onHandleIntent end --");
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the foreground notification posted in onCreate.
            stopForeground(true);
        }

        super.onDestroy();
    }

    private void fireEveningNotification() {
        Mlog.i(TAG, "Fire evening alarm");
        final String title = getString(R.string.evening_reminder_title);
        final String msg = getString(R.string.evening_reminder_msg);
        final int iconId = R.drawable.ic_stat_icon_status_bar2;

        showEveningNotification(msg, title, iconId);
    }

    private void showEveningNotification(final String msg, final String title, final int alarmIcon) {
        // The query gets today's midnight and the current moment as its two dates; at 20:15 that
        // means 00:00 and 20:15 of the same day.
        Calendar dateToCheck = DateHelper.INSTANCE.zeroTime(Calendar.getInstance());
        List<ScheduleItem> itemsForDay = MyApplication.sInstance.getAppComponent().getScheduleItemDao()
                .getAllScheduleByActualDate(dateToCheck.getTime(), new Date());
        // A null list ends the check without notifying. An empty list reaches the loop and leaves
        // shouldNotify false, so it posts nothing either.
        if (itemsForDay == null) return;

        boolean shouldNotify = false;
        // The loop stops at the first item that is unmarked and not deleted, since one such item
        // is enough to notify.
        for (ScheduleItem item : itemsForDay) {
            if (!item.isTaken() && !item.isSkipped() && !item.isDeleted()) {
                shouldNotify = true;
                break;
            }
        }

        if (shouldNotify) {
            RemoteLog.rd(this, TAG, "found at least 1 isActive item not marked as taken or skipped for internal user or default");
            notify(msg, title, alarmIcon);
        }
    }

    private void notify(final String msg, final String title, final int alarmIcon) {
        Intent notifyIntent = new Intent(this, MainActivity.class);

        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 24 with FLAG_UPDATE_CURRENT reuses one PendingIntent across runs. CLEAR_TOP
        // with SINGLE_TOP brings an existing MainActivity in the task forward instead of stacking
        // a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 24, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationHelper.showNotification(msg, title,
                12, alarmIcon,
                R.drawable.ic_ntf_unmarked, null, getApplicationContext(), pendingIntent);
    }
}
