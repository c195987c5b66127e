/*
 * Moves the user's upcoming pending and snoozed schedule items to a configured weekend hour while
 * weekend mode is on, and returns items it moved earlier to their original time when the day
 * changes or the mode is off. start reads items from now up to an end date that is fixed once at
 * construction, runs the restore pass and/or the move pass over them, then posts an update event
 * for each changed item and re-arms alarms group by group. The two passes are linked by the
 * "weekend" source marker that the move pass writes and the restore pass looks for.
 */
package com.zallavia.android.base.actions

import android.content.Context
import android.text.format.DateUtils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.client.enums.ItemActionType
import com.zallavia.android.base.eventbus.ItemChangedEvent
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.DaysOfWeekConversionHelper
import com.zallavia.android.base.helpers.GeneralHelper
import com.zallavia.android.base.managerobjects.ZallaviaAlarmHelper
import com.zallavia.android.base.neura.NeuraManager
import com.zallavia.android.base.utils.AlarmUtils
import com.zallavia.android.base.utils.ItemUtils
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.db.base.dao.ScheduleItemDao
import com.zallavia.model.dataobject.ScheduleItem

import java.io.Serializable
import java.util.Calendar
import java.util.Date

class ActionSetWeekendMode(private val isDayChanged: Boolean) : BaseAction(), Serializable {

    private val scheduleItemDao: ScheduleItemDao
        get() = MyApplication.sInstance.appComponent.scheduleItemDao

    /**
     * Computed once in init, so the query window ends at a time fixed when the action is built,
     * not when start runs.
     */
    private val endDateBuffer: Calendar

    init {
        this.endDateBuffer = ZallaviaAlarmHelper.generateBufferEndDate()
    }

    override fun start(context: Context) {

        Mlog.i(tag, "start")

        val isWeekendModeOn = Config.loadBooleanPref("settings_weekend_mode_toggle", context)

        val dao = scheduleItemDao
        // The window runs from the current moment to the buffer end; a null result from the DAO is
        // treated as an empty list.
        val minePendingAndSnoozeScheduleItemsBetweenDates = dao.getMinePendingAndSnoozeScheduleItemsBetweenDates(Date(), endDateBuffer.time)
                ?: emptyList<ScheduleItem>()

        // check items
        if (minePendingAndSnoozeScheduleItemsBetweenDates.isEmpty()) {
            Mlog.i(tag, "no items")
            return
        }

        val list = mutableListOf<ScheduleItem>()

        // return from weekend-mode to the original time
        if (isDayChanged || !isWeekendModeOn) {
            // toMutableList copies the list but not the items, so both passes change the same
            // ScheduleItem objects; when both run, the move pass sees the times the restore pass
            // has already put back.
            list.addAll(getWeekendModeItems(minePendingAndSnoozeScheduleItemsBetweenDates.toMutableList()))
        }

        // generate new items
        if (isWeekendModeOn) {
            list.addAll(generateWeekendModeItems(context, minePendingAndSnoozeScheduleItemsBetweenDates.toMutableList()))
        }

        // check items
        if (list.isEmpty()) {
            Mlog.i(tag, "no weekend items")
            return
        }


        // Changed items are grouped as ItemUtils.addItemToMap decides, and each group is handed to
        // AlarmUtils in a single call.
        val mapItemsToUpdate = hashMapOf<Int, MutableList<ScheduleItem>>()
        // group the changed schedule items into the map:
        for (item in list) {
            item.resetVersions()
            GeneralHelper.postOnEventBus(ItemChangedEvent(item, ItemActionType.UPDATE))
            ItemUtils.addItemToMap(mapItemsToUpdate, item)
        }
        // set the schedule items on alarm manager by arranged list
        for (entry in mapItemsToUpdate.entries) {
            AlarmUtils.updateScheduleItemsOnChange(context, entry.value)
        }
    }

    private fun generateWeekendModeItems(context: Context, items: List<ScheduleItem>): List<ScheduleItem> {
        // Hour, days and Neura state are read once, before the loop, and shared by every item.
        val weekEndHour = Config.loadWeekendModeHourPref(context)
        val weekEndDays = Config.loadWeekendModeDaysPref(context)
        val isNeuraConnected = NeuraManager.isConnected(context)
        val list = mutableListOf<ScheduleItem>()
        for (item in items) {

            // check if the item should be moved to the weekend mode time
            val shouldChange = shouldChangeWeekendTime(context, isNeuraConnected, item.actualDateTime, weekEndHour, weekEndDays)
            if (!shouldChange) {
                continue
            }

            // generate weekend mode time:
            val moveToDate = generateWeekendModeTime(item.actualDateTime, weekEndHour)

            // update item:
            item.actualDateTime = moveToDate
            // The "weekend" source is the marker that getWeekendModeItems matches, ignoring case,
            // to find items to restore.
            item.source = "weekend"
            item.status = "snooze"
            item.resetVersions()
            item.snoozeCounter = 0
            item.neuraEvent = null

            list.add(item)
        }
        return list
    }

    /**
     * Restores only items marked with the "weekend" source, putting back originalDateTime and the
     * pending status and clearing the marker, snooze count and Neura event.
     */
    private fun getWeekendModeItems(items: List<ScheduleItem>): List<ScheduleItem> {
        val list = mutableListOf<ScheduleItem>()
        for (item in items) {

            // skip items that were not moved by the weekend mode
            if (!"weekend".equals(item.source, true)) {
                continue
            }
            // This relies on originalDateTime still holding the time from before the move, since
            // the move pass only overwrites actualDateTime.
            item.actualDateTime = item.originalDateTime
            item.source = null
            item.status = "pending"
            item.resetVersions()
            item.snoozeCounter = 0
            item.neuraEvent = null

            list.add(item)
        }
        return list
    }

    /**
     * Keeps the date and sets hour and minute in the default time zone, leaving seconds and
     * milliseconds as they were. For example, with weekEndHour 10, Saturday 07:30:15 becomes
     * Saturday 10:00:15.
     */
    private fun generateWeekendModeTime(originalTime: Date, weekEndHour: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = originalTime

        // set the hour & minute:
        calendar.set(Calendar.HOUR_OF_DAY, weekEndHour)
        calendar.set(Calendar.MINUTE, 0)

        // return the calendar after set the hour
        return calendar.time
    }


    /**
     * True only if the item is before the weekend hour, on a weekend day, and either Neura is not
     * connected or no woke-up event was recorded today. With weekEndHour 10, an item at 09:59
     * passes the hour check, while one at 10:00 fails because of the >= test.
     */
    private fun shouldChangeWeekendTime(context: Context, isNeuraConnected: Boolean, scheduleTime: Date, weekEndHour: Int, weekEndDays: Int): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = scheduleTime

        // check hour:
        val scheduleHour = calendar.get(Calendar.HOUR_OF_DAY)
        if (scheduleHour >= weekEndHour) {
            return false
        }
        // check day:
        val scheduleDay = calendar.get(Calendar.DAY_OF_WEEK)
        if (!isWeekendDay(weekEndDays, scheduleDay)) {
            return false
        }

        // check neura:
        return if (!isNeuraConnected) {
            true
        } else !DateUtils.isToday(Config.loadLongPref("PREF_KEY_LAST_WOKE_UP_EVENT", context))
        // return true if the last woke up event was not today
    }

    /**
     * Turns the stored day set into a list of days before the lookup. If decoding fails, the
     * exception goes to Crashlytics and the day counts as not a weekend day, so no item is moved.
     */
    private fun isWeekendDay(weekDaysValue: Int, day: Int): Boolean {
        val daysOfWeek: List<Int> = try {
            DaysOfWeekConversionHelper.convertDaysToIntList(weekDaysValue)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return false
        }
        return DaysOfWeekConversionHelper.isDayInDaysList(day, daysOfWeek)
    }

    companion object {
        const val tag = "ActionSetWeekendMode"
    }

}
