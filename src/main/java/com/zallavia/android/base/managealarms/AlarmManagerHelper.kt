package com.zallavia.android.base.managealarms

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import com.zallavia.android.base.managerobjects.ReminderManager
import com.zallavia.common.Mlog

/**
 * Sets and cancels the app's wake-up alarms. Alarms fire exactly, also in doze. A dose reminder
 * (isReminder) of a user tagged for alarm-clock reminders is set as an alarm clock, which the
 * system never defers.
 */
class AlarmManagerHelper {

    companion object {
        private const val TAG = "AlarmManagerHelper"

        @JvmStatic
        @JvmOverloads
        fun setAlarm(context: Context, pendingIntent: PendingIntent, time: Long, isReminder: Boolean = false) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            Mlog.d(TAG, "setAlarm at $time reminder=$isReminder")
            if (isReminder && ReminderManager.getMode() == ReminderManager.Mode.ALARM_CLOCK) {
                alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(time, pendingIntent), pendingIntent)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent)
            }
        }

        /**
         * Cancels the alarm of this PendingIntent; the time is only logged.
         */
        @JvmStatic
        fun cancelAlarm(alarmManager: AlarmManager, pendingIntent: PendingIntent, time: Long) {
            Mlog.d(TAG, "cancelAlarm at $time")
            alarmManager.cancel(pendingIntent)
        }
    }
}
