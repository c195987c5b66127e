package com.zallavia.android.base.managerobjects

import java.util.Calendar

object ZallaviaAlarmHelper {

    /**
     * Days ahead of now that dose alarms are set for. The daily alarm job runs once a day, so two
     * days always overlap the next run.
     */
    private const val BUFFER_DAYS = 2

    /**
     * The end of the window in which items get their alarms: now plus two days.
     */
    @JvmStatic
    fun generateBufferEndDate(): Calendar {
        val end = Calendar.getInstance()
        end.add(Calendar.DATE, BUFFER_DAYS)
        return end
    }
}
