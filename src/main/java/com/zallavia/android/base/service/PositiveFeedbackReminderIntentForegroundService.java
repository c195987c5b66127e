/*
 * Decides whether to show a positive-feedback notification carrying the default user's recent
 * adherence percentage, and builds it when it does. onHandleIntent runs one pass:
 * calculatePositiveFeedback yields a percentage, or -1 when there is nothing to report. The
 * notification is shown only for a non-negative percentage once more than one day has passed since
 * first launch. It then opens PositiveFeedbackActivity above MainActivity. On Android O and above
 * the service stays in the foreground from onCreate to onDestroy.
 */
package com.zallavia.android.base.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.zallavia.android.base.activities.PositiveFeedbackActivity;
import com.zallavia.android.base.helpers.ApptimizeWrapper;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.NotificationHelper;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.core.helpers.AdheranceHelper;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;

import java.util.Date;
import java.util.List;

public class PositiveFeedbackReminderIntentForegroundService extends IntentService {
    private static final String TAG = PositiveFeedbackReminderIntentForegroundService.class.getSimpleName();
    /**
     * Static and set when the class loads, so MyApplication.sInstance must already exist before
     * this class is first touched. All instances share this DAO.
     */
    private static ScheduleItemDao scheduleItemDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();

    public PositiveFeedbackReminderIntentForegroundService() {
        super("PositiveFeedbackReminderIntentForegroundService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new NotificationCompat.Builder(this, "foreground_srv_channel")
                    .setSmallIcon(R.drawable.ic_stat_icon_status_bar2)
                    .setContentTitle(getString(R.string.checking_adherence_notification)).setPriority(NotificationCompat.PRIORITY_DEFAULT).build();
            // Foreground id 10004 is separate from the feedback notification id 13 used below.
            startForeground(10004, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Mlog.v(TAG, "-- onHandleIntent start --");
        firePositiveFeedbackNotification();
        Mlog.v(TAG, "-- onHandleIntent end --");
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    private void firePositiveFeedbackNotification() {
        final String title = getString(R.string.positive_feedback_reminder_title);
        final String msg = getString(R.string.positive_feedback_reminder_msg);
        int notificationImage = R.drawable.ic_stat_icon_status_bar2;

        showPositiveFeedbackNotification(title, msg, notificationImage);
    }

    private void showPositiveFeedbackNotification(String title, String msg, int notificationImage) {
        Mlog.d(TAG, "start positive feedback notification");
        int percentage = calculatePositiveFeedback();
        // Both conditions must hold. For example, a percentage of 0 on day 3 is shown, a -1 on day
        // 3 is not, and any percentage on day 1 is not.
        if (percentage > -1 && GeneralHelper.getTimeFromFirstLaunchInDays(PositiveFeedbackReminderIntentForegroundService.this) > 1) {
            Intent intent = new Intent(PositiveFeedbackReminderIntentForegroundService.this, PositiveFeedbackActivity.class);
            // Hands the computed percentage to PositiveFeedbackActivity under the extra key it
            // reads.
            intent.putExtra("extra_adherence_percentage", percentage);

            // Gives the tapped notification a back stack: PositiveFeedbackActivity sits on
            // MainActivity and its parents, so Back returns into the app instead of leaving it.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(PositiveFeedbackReminderIntentForegroundService.this);
            stackBuilder.addNextIntentWithParentStack(new Intent(PositiveFeedbackReminderIntentForegroundService.this, MainActivity.class));
            stackBuilder.addNextIntent(intent);
            // Request code 29 with FLAG_UPDATE_CURRENT replaces the extras of any earlier
            // PendingIntent with this code, so the newest percentage is the one delivered.
            PendingIntent activity = stackBuilder.getPendingIntent(29, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationHelper.showNotification(msg, title, 13, notificationImage, R.drawable.ic_ntf_adherence, null, getApplicationContext(), activity);

            // Analytics are recorded only after the notification is shown, never when it is
            // skipped.
            AloomaWrapper.trackEvent(new AloomaWrapper.Builder("positive feedback")
                    .setTypeSystem().setDesc("notification shown"));

            ApptimizeWrapper.track("positive feedback notification shown");
        }
    }

    /**
     * Returns the default user's adherence percentage over the last 7 days, or -1 if there is none to report.
     */
    private int calculatePositiveFeedback() {
        int ret = -1;

        Context contex = getApplicationContext();
        // Casting the application context to MyApplication assumes this app's Application class;
        // with no default user the method returns -1 at once.
        User defaultUser = ((MyApplication) contex).getDefaultUser();

        if (defaultUser == null) {
            return ret;
        }
        AdheranceHelper adheranceHelper = new AdheranceHelper();
        // Starts from all schedule items before now, then getFilteredList narrows them to the
        // default user, with 7 passed as its last argument.
        List<ScheduleItem> scheduleItems = scheduleItemDao.getScheduleBeforeDate(new Date());
        scheduleItems = adheranceHelper.getFilteredList(scheduleItems,
                null,
                defaultUser,
                7);

        // An out-array that getCalculatedAdherancePercentage fills alongside its return value;
        // only slot 1 is read here.
        int[] totalTaken = new int[2];
        int newPercentage = adheranceHelper.getCalculatedAdherancePercentage(scheduleItems, totalTaken);

        // When slot 1 stays 0, -1 is returned and the computed percentage is dropped, which
        // suppresses the notification.
        if (totalTaken[1] > 0) {
            ret = newPercentage;
        }
        return ret;
    }
}
