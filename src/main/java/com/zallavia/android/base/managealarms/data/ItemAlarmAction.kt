/*
 * Rebuilds the app's system alarms from scratch. run opens the alarm database and calls
 * rescheduleAllAlarms, which first cancels and deletes every stored alarm entity. Unless resetApp
 * is set, it then loads pending and snoozed schedule items and builds a chain of maxAlarm entities
 * for each distinct item time, spaced by the snooze interval. Only entities still in the future
 * are registered with the alarm manager, but all of them are saved, and the next reset cancels
 * them from those saved rows. A device-state dump is logged after each run.
 */
package com.zallavia.android.base.managealarms.data

import android.app.AlarmManager
import android.content.Context
import android.text.format.DateUtils
import com.zallavia.android.base.managealarms.AlarmManagerHelper
import com.zallavia.android.base.managealarms.DeviceStateLogger
import com.zallavia.android.base.managealarms.LoggingAction
import com.zallavia.android.base.managealarms.model.AlarmDao
import com.zallavia.android.base.managealarms.model.AlarmDb
import com.zallavia.android.base.managealarms.model.AlarmEntity
import com.zallavia.android.base.managealarms.wakealarm.AlarmPendingIntentGenerator
import com.zallavia.android.base.managerobjects.ZallaviaAlarmHelper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import java.util.Calendar
import java.util.Date

class ItemAlarmAction(val resetApp: Boolean, val appDataSource: AppDataSource) {

    companion object {
        const val TAG = "ItemAlarmAction"
    }

    /**
     * Fixed when the instance is created; it is the upper bound of the item query.
     */
    val endDateBuffer: Calendar = ZallaviaAlarmHelper.generateBufferEndDate()
    /**
     * Lazy, so the data source is read once per instance; minutes times MINUTE_IN_MILLIS gives
     * milliseconds.
     */
    val autoSnoozeMs by lazy { appDataSource.autosnooze * DateUtils.MINUTE_IN_MILLIS }
    val maxAlarm by lazy { appDataSource.maxAlarm }
    private val scheduleItemDao get() = MyApplication.sInstance.appComponent.scheduleItemDao

    fun run(context: Context) {
        val alarmDb = AlarmDb.getInstance(context)
        val alarmDao = alarmDb.alarmDao
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        rescheduleAllAlarms(context, alarmDao, alarmManager)
        Mlog.monitor(DeviceStateLogger.dumpState(context, LoggingAction.RESCHEDULE_ALARMS))
    }

    private fun rescheduleAllAlarms(
        context: Context,
        alarmDao: AlarmDao,
        alarmManager: AlarmManager
    ) {
        // Cancelling first means registrations never outlive their deleted entities.
        resetAllAlarms(context, alarmDao, alarmManager)

        // With resetApp, alarms are only cleared and nothing new is scheduled.
        if (resetApp) {
            return
        }

        // Looks back one full chain length so items whose alarms are still ringing are kept, e.g.
        // snooze 5 and maxAlarm 3 start the query 15 minutes ago, while an item's last alarm fires
        // 10 minutes after it.
        val startOfDay = Date(System.currentTimeMillis() - autoSnoozeMs * maxAlarm)

        val items = scheduleItemDao.getMinePendingAndSnoozeScheduleItemsBetweenDates(
            startOfDay,
            endDateBuffer.time
        )

        if (items.isEmpty()) {
            Mlog.monitor("ItemAlarmAction alarms not found between $startOfDay to ${endDateBuffer.time}")
            return
        }

        val alarms = mutableListOf<AlarmEntity>()

        // Items sharing a time yield a single chain, since only distinct times are kept.
        items
            .asSequence()
            // get actualDateTime on Long
            .map { it.actualDateTime.time }
            .distinct()
            .forEach { itemTime ->
                // create multiple alarms to current alarm time
                for (i in 0 until maxAlarm) {
                    // With item time T, a 5-minute snooze and maxAlarm 3, this adds T, T+5min and
                    // T+10min numbered 1 to 3; maxAlarm 0 adds nothing.
                    alarms.add(AlarmEntity(itemTime + (autoSnoozeMs * i), itemTime, i + 1))
                }
            }


        setAlarmSystem(context, alarms)

        // Saved after registering, including past entries that were skipped.
        alarmDao.insertAlarmEntity(alarms)
    }

    /**
     * Logs when nothing is stored; otherwise cancels each registration and empties the table.
     */
    private fun resetAllAlarms(context: Context, alarmDao: AlarmDao, alarmManager: AlarmManager) {
        val oldAlarms: List<AlarmEntity> = alarmDao.getAllAlarmEntities()
        if (oldAlarms.isNotEmpty()) {
            cancelAlarmSystem(context, oldAlarms, alarmManager)
            alarmDao.clearAlarmEntities()
        } else {
            Mlog.d(TAG, "No alarms to cancel")
        }
    }

    private fun cancelAlarmSystem(
        context: Context,
        alarms: List<AlarmEntity>,
        alarmManager: AlarmManager
    ) {
        Mlog.d(TAG, "alarms to cancel: ${alarms.size}")
        for (alarmEntity in alarms) {
            val pi =
                AlarmPendingIntentGenerator.generateScheduledItemPendingIntent(context, alarmEntity)
            // The pending intent is built from the stored entity the same way as when it was set.
            AlarmManagerHelper.cancelAlarm(alarmManager, pi, alarmEntity.time)
        }
    }

    private fun setAlarmSystem(context: Context, alarms: Collection<AlarmEntity>) {
        // Entries more than one second in the past are skipped, so stale chain members never fire.
        alarms
            .asSequence()
            // filter passed alarms times. buffer - 1000ms (a second ago)
            .filter { it.time > System.currentTimeMillis() - 1000 }
            .forEach {
                val pi =
                    AlarmPendingIntentGenerator.generateScheduledItemPendingIntent(context, it)
                AlarmManagerHelper.setAlarm(context, pi, it.time, true)
            }
    }
}
