/*
 * Supplies alarm settings: snooze minutes, alarms per item, a Neura connection state and
 * weekend-mode values.
 */
package com.zallavia.android.base.managealarms.data

interface AppDataSource {

    val autosnooze: Int

    val maxAlarm: Int

    fun isNeuraConnected(): Boolean

    fun lastNeuraWakeUpEvent(): Long

    fun isWeekEndMode(): Boolean

    fun getWeekEndHour(): Int

    fun getWeekEndDaysValue(): Int
}
