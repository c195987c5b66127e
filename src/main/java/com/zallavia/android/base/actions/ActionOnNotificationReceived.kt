package com.zallavia.android.base.actions

import android.content.Context
import android.text.format.DateUtils

import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.NetworkHelper
import com.zallavia.android.base.managealarms.utils.ItemAlarmUtils
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.db.base.dao.ScheduleItemDao
import com.zallavia.model.dataobject.ScheduleItem

import java.io.Serializable
import java.util.Date

class ActionOnNotificationReceived(private val items: List<ScheduleItem>) : BaseAction(), Serializable
{
    private val itemDao: ScheduleItemDao get() = MyApplication.sInstance.appComponent.scheduleItemDao

    // Items are marked as notified before the missed check runs, so the new reminder time and
    // counter are already in the database when it queries.
    override fun start(context: Context)
    {
        markItemsAsNotified(items, itemDao)

        updateToMissedIfNeeded(context, itemDao)
    }

    private fun markItemsAsNotified(items: List<ScheduleItem>, itemDao: ScheduleItemDao)
    {
        val timeNow = System.currentTimeMillis()

        // Each notification counts as one more reminder. The items are changed in place before
        // they are stored and uploaded.
        for (item in items)
        {
            item.lastReminderAt = timeNow
            item.snoozeCounter += 1
        }

        itemDao.updateScheduleItems(items)

        NetworkHelper.sendUploadItems(items)
    }

    /**
     * This queries db to return all items that are in status PENDING or SNOOZED
     * and whose schedule already passed by the duration of max auto snooze
     * Then, ActionMissedItems is run on them
     */
    private fun updateToMissedIfNeeded(context: Context, itemDao: ScheduleItemDao)
    {
        // Items scheduled before this moment have used up every auto snooze. Only those from the
        // last day are read, so older items are not touched.
        val theFirstItemDateForPendingScheduleX = Date().time - getMaxAutoSnoozeMs(context)

        val date = Date(theFirstItemDateForPendingScheduleX)

        //get all items that at the previous day and first snooze still PENDING
        val itemListInMinedPendingState = itemDao.getMinePendingAndSnoozeScheduleItemsBetweenDates(Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS), date)

        ActionMissedItems(itemListInMinedPendingState).start(context)
    }

    private fun getMaxAutoSnoozeMs(context: Context): Long
    {
        val defaultSnoozeTimeMin = ItemAlarmUtils.getSnoozeSettingsInMinutes(context).toLong()
        // Example: max alarm 3 with a 10 minute snooze gives (3 - 1) * 10 = 20 minutes. The first
        // alarm is the notification itself, so only the rest count as snoozes.
        val totalAutoSnoozeMS = (Config.getMaxAlarm(context) - 1) * defaultSnoozeTimeMin * DateUtils.MINUTE_IN_MILLIS // -1 for the initial notification
        return totalAutoSnoozeMS
    }
}
