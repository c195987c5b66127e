/*
 * Chooses the reminder mode from user tags in Config. The alarm-clock tag takes precedence over
 * the foreground-service tag, and ORIGINAL is used when neither is set.
 */
package com.zallavia.android.base.managerobjects

import com.zallavia.android.base.helpers.Config
import com.zallavia.android.maestrolink.MyApplication

object ReminderManager {
    private const val ALARM_CLOCK = "alarm_clock"
    private const val FOREGROUND_SERVICE = "foreground_service"

    fun getMode(): Mode {
        if (Config.isUserTaggedWith(ALARM_CLOCK, MyApplication.sContext)) {
            return Mode.ALARM_CLOCK
        }
        if (Config.isUserTaggedWith(FOREGROUND_SERVICE, MyApplication.sContext)) {
            return Mode.FOREGROUND_SERVICE
        }
        return Mode.ORIGINAL
    }

    // Reminder algorithms
    enum class Mode {
        ORIGINAL,
        ALARM_CLOCK,
        FOREGROUND_SERVICE
    }
}
