/*
 * Checks whether reminders seem to have been missed and records the answer in the
 * PREF_KEY_MONITOR_NO_REMINDER flag. If Config.loadMedSavedOncePref reports false, the flag is
 * cleared and nothing else runs. Otherwise getStartDate picks the start of a time window, and the
 * user's schedule items from that start to the given end date are loaded and checked one by one
 * with ItemHelper. The first item ItemHelper flags sets the flag and sends NO_REMINDER_DETECTED.
 * If no item is flagged, the flag is deleted.
 */
package com.zallavia.android.base.reminderproblem.detection

import android.content.Context

import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.ItemHelper
import com.zallavia.android.base.reminderproblem.events.TroubleshootingEvent
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.TimeHelper
import com.zallavia.db.base.dao.ScheduleItemDao
import com.zallavia.model.dataobject.ScheduleItem

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class NoReminderCheckingAction {
    //Fields
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd_HH:mm:ss.SSS", Locale.US)
    /**
     * Read from the application component when the object is built, so MyApplication.sInstance
     * must already be set before this class is created.
     */
    private val scheduleItemDao: ScheduleItemDao = MyApplication.sInstance.appComponent.scheduleItemDao

    /**
     * The flag only reflects the latest run: it is set on a match and deleted on every other path.
     */
    fun detectNoReminderIssue(context: Context, endDate: Date) {
        //Check state
        if (!Config.loadMedSavedOncePref(context)) {
            //No med saved yet, delete flag and exit
            Config.deletePref("PREF_KEY_MONITOR_NO_REMINDER", context);
            return
        }

        val startDate: Date = getStartDate(context)

        //Log
        Mlog.i(TAG, "Items loaded between: " + dateFormat.format(startDate) + "   TO: " + dateFormat.format(endDate));

        //Load MED items between dates
        var itemList = scheduleItemDao.getMineScheduleItemBetweenDatesForNotification(startDate, endDate)
        // A null from the DAO is treated as no items, so the loop is skipped and the flag is
        // deleted.
        if (itemList == null) itemList = emptyList()

        Mlog.i(TAG, "item found: " + itemList.size)

        for (item: ScheduleItem in itemList) {
            if (ItemHelper.isItemSupposeToHaveLastRemindedAt(item)) {
                Mlog.i(TAG, ".............. item with LastReminderAt == NULL found ............")

                //Set flag
                Config.saveBooleanPref("PREF_KEY_MONITOR_NO_REMINDER", true, context)

                //Analytics
                EventsHelper.sendEvent(TroubleshootingEvent.NO_REMINDER_DETECTED.eventName)
                // Returning here means at most one event per call, however many items match.
                return
            }
        }

        //Reset flag
        Config.deletePref("PREF_KEY_MONITOR_NO_REMINDER", context)
    }

    /**
     * Returns the latest of three times, so the window never starts earlier than any of them.
     * Example: boot was 10 minutes ago and the screen was last opened 3 days ago, so one minute
     * after boot wins and the window starts 9 minutes ago.
     */
    private fun getStartDate(context: Context): Date {
        //Find start date
        val lastCheckingTime: Long = Config.loadLongPref("PREF_KEY_REMINDER_TROUBLESHOOTING_LAST_OPENED", context)
        val bootTime = TimeHelper.getBootTimeMs()

        //Take one minute after startup
        val oneMinuteAfterBoot: Long = bootTime + 60 * 1000

        //Latest of: one minute after boot, last opened time, one day ago
        val startCal: Calendar = Calendar.getInstance()
        // This is a calendar-day step on the current time, used as the 24-hour floor before the
        // max.
        startCal.add(Calendar.DATE, -1)
        startCal.timeInMillis = Math.max(oneMinuteAfterBoot, Math.max(lastCheckingTime, startCal.timeInMillis))

        return startCal.time
    }

    companion object {
        private val TAG: String = NoReminderCheckingAction::class.java.simpleName
    }
}
