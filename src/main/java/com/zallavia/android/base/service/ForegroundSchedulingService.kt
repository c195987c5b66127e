/*
 * Runs BaseAction objects, passed serialized in each intent, one at a time on the IntentService
 * worker thread. Meanwhile it shows a low-priority foreground notification. onCreate posts the
 * notification before any intent is handled. onDestroy removes it when the queue is done.
 */
package com.zallavia.android.base.service

import android.app.IntentService
import android.app.Notification
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.actions.BaseAction
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog

class ForegroundSchedulingService : IntentService("ForegroundSchedulingService") {

    override fun onCreate() {
        // Notification channels exist only from Android O, so older versions get an empty id.
        val id =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                "foreground_srv_channel"
            } else {
                ""
            }

        val notification: Notification = NotificationCompat.Builder(this, id)
            .setSmallIcon(R.drawable.ic_stat_icon_status_bar2)
            .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
            .setSubText("sync")
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()

        // Done in onCreate, so the service is in the foreground before the first intent reaches
        // onHandleIntent.
        startForeground(10008, notification)

        super.onCreate()
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) return

        handleAction(intent)
    }

    private fun handleAction(intent: Intent) {
        var action: BaseAction? = null
        try {
            // A missing extra makes this cast throw, and that is caught below just like a failure
            // inside start.
            action = intent.getSerializableExtra(ACTION_TO_START) as BaseAction
            EventsHelper.leaveBreadcrumb("$TAG service ${action.javaClass.simpleName}")
            action.start(this)
        } catch (e: Exception) {
            // action is still null if the cast failed, so the crash key is set only when an action
            // was read.
            action?.let {
                FirebaseCrashlytics.getInstance().setCustomKey("SchedulingServiceAction", it.toString())
            }
            Mlog.e(TAG, "actionError", e, true)
        }
    }

    override fun onDestroy() {
        Mlog.monitor("$TAG onDestroy")
        // Passing true also removes the notification posted in onCreate.
        stopForeground(true)
        super.onDestroy()
    }


    companion object {
        private val TAG = ForegroundSchedulingService::class.java.simpleName

        const val ACTION_TO_START = "ACTION_TO_START"
    }
}
