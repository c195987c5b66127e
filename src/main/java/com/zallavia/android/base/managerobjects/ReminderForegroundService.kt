/*
 * A started, unbound service that on Android O and later holds foreground status with a
 * notification from onCreate until onDestroy. On older versions it runs without a notification.
 */
package com.zallavia.android.base.managerobjects

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog

class ReminderForegroundService : Service() {

    val tag: String = javaClass.simpleName

    override fun onCreate() {
        super.onCreate()

        Mlog.i(tag, "onCreate()")

        // VISIBILITY_SECRET keeps the notification off the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val CHANNEL_ID = "foreground_srv_channel"

            val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_icon_status_bar2)
                .setContentTitle(getString(R.string.title_notification_foreground))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .build();

            // Notification ID cannot be 0.
            startForeground(43, notification);
        }
    }

    override fun onDestroy() {
        Mlog.i(tag, "onDestroy()")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true removes the notification together with the foreground status.
            stopForeground(true)
        }

        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY
}
