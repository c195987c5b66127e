/*
 * Removes duplicate scheduled items from one day back onward; two items are duplicates when they
 * share a group id and original date-time. cleanDuplicates loads the user's active scheduled
 * items, and filterDuplicatedItems picks one item of each colliding pair. The chosen items are
 * deleted in one call, and each duplicate found is also sent to Crashlytics. After that the item
 * repository instance is dropped, alarms are rescheduled, shortcuts reloaded and a pillbox refresh
 * event posted.
 */
package com.zallavia.android.base.actions.upgrade

import android.content.Context

import com.google.android.gms.common.util.CollectionUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.actions.BaseAction
import com.zallavia.android.base.data.ItemsRepository
import com.zallavia.android.base.eventbus.RefreshPillboxEvent
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.managealarms.utils.ItemAlarmServiceStarter
import com.zallavia.android.base.managerobjects.AppShortcutManager
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.events.BusProvider
import com.zallavia.db.base.dao.ScheduleItemDao
import com.zallavia.model.dataobject.ScheduleItem

import java.io.Serializable
import java.sql.SQLException
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class ActionFixDuplication : BaseAction(), Serializable {

    private val itemDao: ScheduleItemDao
        get() = MyApplication.sInstance.appComponent.scheduleItemDao

    override fun start(context: Context) {
        cleanDuplicates(context)
        // The pref is cleared after cleanup returns, even when nothing was found or an
        // SQLException was caught; any other exception skips it.
        Config.deletePref("PREF_KEY_FIX_DUPLICATION_PROCESS", context)
    }

    private fun cleanDuplicates(context: Context) {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        val itemList = itemDao.getMineScheduledActiveItemsFromDate(calendar.time)

        if (CollectionUtils.isEmpty(itemList)) {
            return
        }

        Mlog.monitor("ActionFixDuplicationitems: " + itemList!!.size)

        val itemsToDelete = filterDuplicatedItems(itemList, object : Logger {
            override fun log(message: String) {
                FirebaseCrashlytics.getInstance().recordException(Exception(message))
            }
        })
        if (!itemsToDelete.isNullOrEmpty()) {
            try {
                Mlog.monitor("ActionFixDuplication itemsToDelete: " + itemsToDelete.size)
                itemDao.deleteItemsList(itemsToDelete)
                // Dropping the repository instance before the following steps means they do not
                // work from items cached before the delete.
                ItemsRepository.destroyInstance()
                ItemAlarmServiceStarter.rescheduleAlarms(context)
                AppShortcutManager.loadShortcuts(context)
                BusProvider.getInstance().post(RefreshPillboxEvent())
            } catch (e: SQLException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        Mlog.monitor("ActionFixDuplication end")
    }

    interface Logger {
        fun log(message: String)
    }

    /**
     * The map keeps the first item seen per key, so each later duplicate is compared against that
     * first item and not against each other. Example: A, B, C share a key with versions 5, 3, 4. A
     * against B marks B; A against C finds neither marked and picks C, so only A survives. Marked
     * items get status "deleted" here, before the DAO delete.
     */
    private fun filterDuplicatedItems(scheduleItemList: List<ScheduleItem>, logger: Logger): List<ScheduleItem> {
        val itemsToDelete = ArrayList<ScheduleItem>()
        val itemsMap = HashMap<String, ScheduleItem>()

        scheduleItemList.forEach { scheduleItem ->
            val key = createKey(scheduleItem)
            val existingItem = itemsMap[key]
            if (existingItem == null) {
                Mlog.monitor("add to map: $scheduleItem")
                itemsMap[key] = scheduleItem
            } else {
                printLog(key, scheduleItem, logger)
                val markForDeletion = getDeleteCandidate(itemsToDelete, existingItem, scheduleItem)

                if (markForDeletion != null) {
                    markForDeletion.status = "deleted"
                    Mlog.monitor("item added to delete list: $markForDeletion")
                    itemsToDelete.add(markForDeletion)
                }
            }
        }
        return itemsToDelete
    }

    private fun printLog(key: String, duplicatedItem: ScheduleItem, logger: Logger) {
        val message = "Found duplicated future item: $key, uuid: ${duplicatedItem.group.uuid}"
        Mlog.monitor(message)
        logger.log(message)
    }

    /**
     * If neither item is already marked, the earlier version is chosen. If only item2 is marked,
     * item1 is returned; if only item1 is marked, item2 is. If both are marked, the result is null
     * so nothing is added twice.
     */
    private fun getDeleteCandidate(itemsMarkedToDelete: List<ScheduleItem>,
                                   item1: ScheduleItem,
                                   item2: ScheduleItem): ScheduleItem? {
        val listToCheck = ArrayList<ScheduleItem>()
        itemsMarkedToDelete.forEach { i ->
            if (i.id == item1.id || i.id == item2.id) {
                listToCheck.add(i)
            }
        }

        return if (listToCheck.isEmpty()) {
            getEarliestItemVersion(item1, item2)
        } else {
            val matchingItem1 = listToCheck.firstOrNull { it.id == item1.id }
            if (matchingItem1 == null) {
                item1
            } else {
                val matchingItem2 = listToCheck.firstOrNull { it.id == item2.id }
                if (matchingItem2 == null) {
                    item2
                } else {
                    null
                }
            }
        }
    }

    /**
     * A missing clientEntityVersion makes that item the candidate, checking item1 first; equal
     * versions pick item2. Example: 7 and 7 give item2, 3 and 8 give item1.
     */
    private fun getEarliestItemVersion(item1: ScheduleItem, item2: ScheduleItem): ScheduleItem {
        if (item1.clientEntityVersion == null) {
            return item1
        } else if (item2.clientEntityVersion == null) {
            return item2
        } else if (item1.clientEntityVersion!!.toLong() >= item2.clientEntityVersion!!.toLong()) {
            return item2
        }
        return item1
    }

    private fun createKey(scheduleItem: ScheduleItem): String {
        // Matching depends on the string form of originalDateTime as well as the group id.
        return "${scheduleItem.group.id}_${scheduleItem.originalDateTime}"
    }
}
