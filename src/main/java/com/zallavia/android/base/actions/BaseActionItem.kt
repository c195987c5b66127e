/*
 * Shared helpers for actions that change schedule items. They re-sync alarms per user and queue
 * delete work for the watch service. They also refresh or cancel missed-dose notifications for
 * past times, using per-user lists of item times built by getUserGroupedItemsTime.
 */
package com.zallavia.android.base.actions

import android.content.Context
import com.zallavia.android.base.helpers.med_reminder.MedReminderNotificationHelper
import com.zallavia.android.base.service.SendDataToWatchService
import com.zallavia.android.base.utils.AlarmUtils
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.db.base.dao.ScheduleItemDao
import com.zallavia.model.dataobject.ScheduleItem
import java.io.Serializable
import java.util.Date

abstract class BaseActionItem : BaseAction(), Serializable {

    /**
     * A getter rather than a stored field, so the DAO is looked up from the app component on each
     * access and nothing extra needs serializing.
     */
    private val scheduleItemDao: ScheduleItemDao
        get() = MyApplication.sInstance.appComponent.scheduleItemDao

    protected fun updateItems(context: Context?, userItemMap: Map<Int, List<ScheduleItem>>) {
        // The map keys are ignored; each user's item list is re-synced with AlarmUtils on its own.
        for (entry in userItemMap.entries) {
            val scheduleItems = entry.value
            AlarmUtils.updateScheduleItemsOnChange(context, scheduleItems)
        }
    }

    protected fun updateWatch(context: Context?, items: List<ScheduleItem>) {
        // More than one item sends delete-all, and exactly one deletes by its id. An empty list
        // makes items[0] throw, so callers must pass at least one item.
        val intent = if (items.size > 1) {
            SendDataToWatchService.createDeleteAllIntent(context)
        } else {
            SendDataToWatchService.createDeleteIntent(items[0].id, context)
        }
        SendDataToWatchService.enqueueWork(context, intent)
    }

    protected fun updateNotification(context: Context, userGroupedItemsTime: Map<Int, List<Long>>?) {
        if (null == userGroupedItemsTime) {
            return
        }
        // Times are merged across all users and deduplicated, for example {1:[100,200], 2:[200]}
        // becomes [100,200].
        val itemsUniqueActualTime = userGroupedItemsTime
            .flatMap { it.value }
            .distinct()

        updateUserNotification(context, itemsUniqueActualTime, 0)
    }

    private fun updateUserNotification(context: Context, itemsUniqueActualTime: List<Long>, userId: Int) {
        itemsUniqueActualTime
            .asSequence()
            .filter { it < System.currentTimeMillis() }
            .forEach { actualTime ->
                val missedItems = scheduleItemDao.getMinePendingSnoozedMissedItemsForDate(Date(actualTime))
                // If no pending, snoozed or missed items remain at that time, its notification is
                // cancelled; otherwise it is redrawn with the remaining items.
                if (missedItems.isEmpty()) {
                    MedReminderNotificationHelper.cancelNotification(context, actualTime, userId)
                } else {
                    MedReminderNotificationHelper.updateNotification(context, missedItems)
                }
            }
    }

    /**
     * Groups items by their group's user id and keeps each user's distinct actualDateTime values
     * in milliseconds. A null list returns null and an empty list returns an empty map.
     */
    fun getUserGroupedItemsTime(items:List<ScheduleItem>?): Map<Int, List<Long>>?{
        items?.let {
            val itemGroupedByUsers = it.groupBy { it.group.user.id }
            return itemGroupedByUsers.mapValues {
                val items = it.value
                items.asSequence().map { it.actualDateTime.time }.distinct().toList()
            }
        }

        return null
    }
}
