/*
 * Receives the wake-alarm broadcasts and routes them. Boot and package-replaced system broadcasts
 * go to AlarmService, and other broadcasts are dispatched on the integer "pending_intent_type"
 * extra written by AlarmPendingIntentGenerator. Scheduled-item types run ReceiveTimingBlock or
 * ReceiveLegacyBlock on an IO coroutine while goAsync keeps the broadcast open.
 * handleItemNotification and its legacy variant rebuild an AlarmEntity and its schedule items,
 * then notify the user, run the notification action and push the items to a connected watch, in
 * that order. Other kinds are handled inline through WakeAlarmHelper or by starting a foreground
 * service.
 */
package com.zallavia.android.base.managealarms.wakealarm

import android.content.Intent
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationManagerCompat
import com.bugsnag.android.Bugsnag
import com.google.android.gms.tasks.Task
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.zxing.client.android.AlarmService
import com.zallavia.android.base.actions.ActionOnNotificationReceived
import com.zallavia.android.base.actions.ActionRunner
import com.zallavia.android.base.helpers.med_reminder.MedReminderNotificationHelper
import com.zallavia.android.base.managealarms.DeviceStateLogger
import com.zallavia.android.base.managealarms.dto.MetaData
import com.zallavia.android.base.managealarms.model.AlarmEntity
import com.zallavia.android.base.service.EveningReminderIntentForegroundService
import com.zallavia.android.base.service.MorningReminderIntentForegroundService
import com.zallavia.android.base.service.PositiveFeedbackReminderIntentForegroundService
import com.zallavia.android.base.service.SendDataToWatchService
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.model.dataobject.ScheduleItem
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Formats an intent for logging as its action, data string and each extra as key=value, writing
 * "null" for absent parts. For example, a refill alarm logs "action: set_refill_alarm data: null
 * extras: " followed by entries such as pending_intent_type=7, each with a trailing space.
 */
fun intentToString(intent: Intent?): String {
    return if (intent == null) {
        "null"
    } else StringBuilder()
        .append("action: ")
        .append(if (intent.action == null) "null" else intent.action)
        .append(" data: ")
        .append(if (intent.dataString != null) intent.dataString else "null").apply {

            if (intent.extras != null) {
                append(" extras: ")

                for (key in intent.extras!!.keySet()) {
                    append(key)
                    append("=")
                    append(intent.extras!![key])
                    append(" ")
                }
            } else {
                append(" extras: null")
            }
        }.toString()
}

class WakeAlarmReceiver() : BroadcastReceiver() {
    /**
     * Created on first use, so the helper's DAO lookups happen only once a broadcast reaches one
     * of its handlers.
     */
    private val wakeAlarmHelper: WakeAlarmHelper by lazy { WakeAlarmHelper() }

    /**
     * From API 26 on, a background start must go through startForegroundService, and the started
     * service then has to call startForeground promptly. Older versions use startService.
     */
    private fun startForegroundService(context: Context, i: Intent) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(i)
        } else {
            context.startService(i)
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        Mlog.i(TAG, intentToString(intent))
        // The intent is logged before this null check, so a null intent still produces a "null"
        // log line.
        intent ?: return
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED -> AlarmService.enqueueWork(context, Intent(context, AlarmService::class.java).setAction(AlarmService.ACTION_BOOT_COMPLETED))
            Intent.ACTION_MY_PACKAGE_REPLACED -> AlarmService.enqueueWork(context, Intent(context, AlarmService::class.java).setAction(AlarmService.ACTION_PACKAGE_REPLACED))
            else -> when (intent.getIntExtra(EXTRA_PENDING_INTENT_TYPE, 0)) {
                // A missing type extra reads as 0, and 0 or any value without a branch, such as 9,
                // is dropped silently. For the two scheduled-item types, goAsync() is called while
                // onReceive is still running, and its PendingResult is handed to the completion
                // handler that runs when the IO job ends.
                EXTRA_PENDING_INTENT_SCHEDULED_ITEM -> GlobalScope.launch(Dispatchers.IO) { ReceiveTimingBlock(this@WakeAlarmReceiver, context, intent).execute() }
                    .invokeOnCompletion(ReceiveCompletion(goAsync()))
                EXTRA_PENDING_INTENT_SCHEDULED_ITEM_LEGACY -> GlobalScope.launch(Dispatchers.IO) { ReceiveLegacyBlock(this@WakeAlarmReceiver, context, intent).execute() }
                    .invokeOnCompletion(ReceiveLegacyCompletion(goAsync()))
                EXTRA_PENDING_INTENT_APPOINTMENT -> wakeAlarmHelper.launchedAppointmentReminder(context, intent)
                EXTRA_PENDING_INTENT_REFILL -> wakeAlarmHelper.launcheRefillReminder(context, intent)
                EXTRA_PENDING_INTENT_FIRST_MED -> wakeAlarmHelper.showAddFirstMedNotification(context)
                EXTRA_PENDING_INTENT_PENDING_EMAIL_CONFIRM_NOTIFICATION -> wakeAlarmHelper.showPendingEmailConfirmNotification(context)
                EXTRA_INTENT_MORNING_ALARM -> startForegroundService(context, Intent(context, MorningReminderIntentForegroundService::class.java))
                EXTRA_INTENT_EVENING_ALARM -> startForegroundService(context, Intent(context, EveningReminderIntentForegroundService::class.java))
                EXTRA_INTENT_POSITIVE_FEEDBACK_ALARM -> startForegroundService(context, Intent(context, PositiveFeedbackReminderIntentForegroundService::class.java))
            }
        }
    }

    /**
     * Legacy alarms keep their numeric id in the action, so a null or non-numeric action ends
     * here. The counter extra defaults to 1, and the metadata JSON lists the schedule item ids. A
     * parse error is logged, and a null result, which Gson also returns for absent metadata, ends
     * the call.
     */
    suspend fun handleItemNotificationLegacy(context: Context, intent: Intent) {
        val alarmId = intent.action?.toLongOrNull()
        if (alarmId == null) {
            return
        }
        val requestCode = intent.getIntExtra(PARAM_ALARM_COUNTER, 1)
        val metadata = intent.getStringExtra(PARAM_ALARM_META)
        var meta: MetaData?
        try {
            Gson().let {
                meta = it.fromJson(metadata, MetaData::class.java)
            }
        } catch (e: Exception) {
            Mlog.e(TAG, "gsonError", e)
            return
        }
        if (meta == null) {
            return
        }


        // Clears the notification with id 3 before the items are loaded and notified again.
        NotificationManagerCompat.from(context)
            .cancel(3)
        val scheduleItems = MyApplication.sInstance
            .appComponent.scheduleItemDao
            .getItemsByIds(meta!!.currentScheduledItemIds.toList())
        // Items are grouped by exact due time in milliseconds, and each group is handled as its
        // own alarm. For example, items due at 08:00, 08:00 and 20:00 form two groups, which gives
        // two notifications and two watch syncs.
        val scheduledItemsGroupedByTime = scheduleItems.groupBy {
            it.actualDateTime.time
        }

        scheduledItemsGroupedByTime.forEach { item ->
            var alarm = AlarmEntity(
                alarmId,
                item.key,
                requestCode
            )
            handleItemNotification(context, alarm, scheduleItems = item.value)
        }
    }

    /**
     * Rebuilds the alarm from the extras that AlarmPendingIntentGenerator wrote. Any missing extra
     * reads as 0, and the id is assigned separately after construction.
     */
    suspend fun handleItemNotification(context: Context, intent: Intent) {
        var id = intent.getIntExtra(PARAM_ALARM_ID, 0)
        var time = intent.getLongExtra(PARAM_ALARM_TIME, 0)
        var scheduledItemsTime = intent.getLongExtra(PARAM_SCHEDULED_ITEMS_TIME, 0)
        var requestCode = intent.getIntExtra(PARAM_ALARM_COUNTER, 0)
        val alarm = AlarmEntity(
            time,
            scheduledItemsTime,
            requestCode
        )

        alarm.id = id

        val alarmDate = Date(alarm.time)
        Mlog.i(TAG, "alarm date: $alarmDate")
        // Reports a delay when the alarm runs more than 5 minutes (300,000 ms) after its time. An
        // alarm due at 08:00:00 that runs at 08:06:00 is 360,000 ms late and is reported, while
        // one run at 08:04:00 is not. A missing time extra (0) always counts as late.
        if ((System.currentTimeMillis() - alarm.time) > 5 * 60 * 1000) {
            sendReminderWrongTimeEvent(context, alarmDate)
        }

        // Items are looked up by the scheduled items' time carried in the alarm, not by
        // alarm.time, and the two values can differ.
        val scheduleItems =
            MyApplication.sInstance.appComponent.scheduleItemDao.getMinePendingSnoozedMissedItemsForDate(
                Date(alarm.scheduledItemsTime)
            )
        handleItemNotification(context, alarm, scheduleItems = scheduleItems)
    }

    /**
     * Passes the same item list to the user notification, the synchronously launched notification
     * action and the watch update, in that order.
     */
    suspend private fun handleItemNotification(
        context: Context,
        alarm: AlarmEntity,
        scheduleItems: List<ScheduleItem>
    ) {
        MedReminderNotificationHelper.notifyUser(alarm, scheduleItems, context)
        ActionRunner.launchSync(context, ActionOnNotificationReceived(scheduleItems))
        updateWatch(context, scheduleItems)
    }

    /**
     * Each report uses an exception class defined here, one for power-save mode and one for other
     * cases, so the two are recorded under different types. The message holds the current time,
     * the original alarm time, whether battery optimization is ignored (API 23 and up) and the
     * standby bucket. Any failure here is swallowed, so reporting cannot interrupt the reminder.
     */
    private fun sendReminderWrongTimeEvent(context: Context, alarmDateOrig: Date) {
        class ReminderDelayedLowPowerException(msg: String) : Exception(msg)
        class ReminderDelayedException(msg: String) : Exception(msg)

        try {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            var message = "current time: ${Date()} , alarm time orig: $alarmDateOrig"
            if (Build.VERSION.SDK_INT >= 23) {
                message += " ,isBatteryOptimizeIgnored: " + powerManager.isIgnoringBatteryOptimizations(
                    context.packageName
                )
            }

            message += " , bucket: ${DeviceStateLogger.getStandbyBucket(context)}"
            if (powerManager.isPowerSaveMode) {
                val exception = ReminderDelayedLowPowerException(message)
                FirebaseCrashlytics.getInstance().recordException(exception)
                Bugsnag.notify(exception)
            } else {
                val exception = ReminderDelayedException(message)
                FirebaseCrashlytics.getInstance().recordException(exception)
                Bugsnag.notify(exception)
            }

        } catch (e: Exception) {
            //ignore crash

        }
    }

    /**
     * Reads the task result directly, so it must only be called after the task has succeeded, as
     * the success listener in updateWatch does. A null or empty node list means no watch is
     * connected.
     */
    private fun isWatchConnected(mConnectedNodes: Task<List<Node>>): Boolean {
        return (mConnectedNodes.result != null && mConnectedNodes.result!!.size > 0)
    }

    /**
     * Asynchronous: the node query returns at once, and the sync is queued only from its success
     * listener, after this method has returned. If the query fails, nothing is sent.
     */
    private fun updateWatch(context: Context, scheduleItems: List<ScheduleItem>) {
        val mConnectedNodes: Task<List<Node>> =
            Wearable.getNodeClient(context).connectedNodes
        mConnectedNodes.addOnSuccessListener { nodes ->
            val connected = isWatchConnected(mConnectedNodes)

            if (connected) {
                enqueueWatchSync(context, scheduleItems)
            }
        }
    }

    /**
     * An empty list is sent with the SYNC_DEL_ALL action and a non-empty list with SYNC_ADD. Any
     * error while building or queuing the intent is logged, not thrown.
     */
    private fun enqueueWatchSync(context: Context, scheduleItems: List<ScheduleItem>) {
        try {
            var action = "SYNC_ADD"

            if (scheduleItems.isEmpty()) {
                action = "SYNC_DEL_ALL"
                Mlog.v(TAG, "sending DELETE action to watch")
            } else {
                Mlog.v(TAG, "sending ${scheduleItems.size} items to watch")
            }

            val sendToWatchIntent =
                SendDataToWatchService.createSyncIntent(scheduleItems, action, context)
            SendDataToWatchService.enqueueWork(context, sendToWatchIntent)
        } catch (e: Exception) {
            Mlog.e(TAG, "Failed to enqueue watch sync", e, true)
        }

    }


    companion object {
        const val TAG = "WakeAlarmReceiver"
        const val ACTION_LAUNCH_MORNING_ALARM = "launch_morning_alarm"
        const val ACTION_LAUNCH_EVENING_ALARM = "launch_evening_alarm"
        const val ACTION_LAUNCH_POSITIVE_FEEDBACK_ALARM = "launch_positive_feedback_alarm"
        const val ACTION_APPOINTMENT_ALARM = "set_appointment_alarm"
        const val ACTION_REFILL_ALARM = "set_refill_alarm"
        const val ACTION_ADD_FIRST_MED_NTF = "ACTION_ADD_FIRST_MED_NTF"
        const val ACTION_SHOW_EMAIL_CONFIRM_NOTIFICATION =
            "ACTION_SHOW_EMAIL_CONFIRM_NOTIFICATION"

        const val PARAM_APPOINTMENT_ID = "param_appointment_id"
        const val PARAM_REFILL_ID = "param_refill_id"

        const val PARAM_ALARM_TIME = "PARAM_ALARM_TIME"
        const val PARAM_SCHEDULED_ITEMS_TIME = "PARAM_SCHEDULED_ITEMS_TIME"
        const val PARAM_ALARM_ID = "PARAM_ALARM_ID"
        const val PARAM_ALARM_COUNTER = "PARAM_ALARM_COUNTER"
        const val PARAM_ALARM_META = "PARAM_ALARM_META"
        const val PARAM_REQUEST_CODE = "param_request_code"

        /**
         * These type values must match the literals in AlarmPendingIntentGenerator, since
         * onReceive dispatches on them. The value 9 is not assigned.
         */
        const val EXTRA_PENDING_INTENT_TYPE = "pending_intent_type"
        const val EXTRA_PENDING_INTENT_APPOINTMENT = 1
        const val EXTRA_PENDING_INTENT_SCHEDULED_ITEM_LEGACY = 2
        const val EXTRA_PENDING_INTENT_FIRST_MED = 3
        const val EXTRA_INTENT_MORNING_ALARM = 4
        const val EXTRA_INTENT_EVENING_ALARM = 5
        const val EXTRA_INTENT_POSITIVE_FEEDBACK_ALARM = 6
        const val EXTRA_PENDING_INTENT_REFILL = 7
        const val EXTRA_PENDING_INTENT_SCHEDULED_ITEM = 8
        const val EXTRA_PENDING_INTENT_PENDING_EMAIL_CONFIRM_NOTIFICATION = 10

    }

    class ReceiverTimeConsumingException(msg: String) : Exception(msg)

}
