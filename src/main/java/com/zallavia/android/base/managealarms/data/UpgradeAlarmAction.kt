/*
 * Migrates from legacy alarms: run cancels every alarm in the legacy table, clears that table,
 * then asks ItemAlarmServiceStarter to reschedule alarms.
 */
package com.zallavia.android.base.managealarms.data

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.zallavia.android.base.managealarms.model.Alarm
import com.zallavia.android.base.managealarms.model.AlarmDb
import com.zallavia.android.base.managealarms.utils.ItemAlarmServiceStarter
import com.zallavia.android.base.managealarms.wakealarm.WakeAlarmReceiver

class UpgradeAlarmAction {

    companion object {
        const val TAG = "UpgradeAlarmAction"
    }

    fun run(context: Context) {
        cancelLegacyAlarms(context)
        ItemAlarmServiceStarter.rescheduleAlarms(context)
    }

    private fun cancelLegacyAlarms(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarmDao = AlarmDb.getInstance(context).alarmDao

        val alarmLegacy = alarmDao.getAllAlarmLegacy()
        if (alarmLegacy != null && alarmLegacy.size > 0) {
            //cancel old alarms
            for (a in alarmLegacy) {
                cancelAlarm(a, alarmManager, context)
            }
        }

        // Runs even when the table was null or empty, so it is empty after every run.
        alarmDao.clearLegacyTable()
    }

    private fun cancelAlarm(alarm: Alarm, alarmManager: AlarmManager, context: Context) {
        // the legacy pending intent is rebuilt from the alarm time to match the one that was scheduled
        val i = Intent(context, WakeAlarmReceiver::class.java).also {
            it.action = alarm.dateLong.toString()
        }
        // The request code is the alarm time in whole seconds and the action is its millisecond
        // value; e.g. 90500 ms gives request code 90 and action "90500", and both must match for
        // the old intent to be found.
        val pi = PendingIntent.getBroadcast(
            context,
            (alarm.dateLong / 1000).toInt(),
            i,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Removes the scheduled alarm; cancelling the PendingIntent afterwards also drops the
        // intent itself.
        alarmManager.cancel(pi)
        pi.cancel()
    }
}
