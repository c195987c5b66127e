/*
 * Removes future schedule items that no longer fit their group's schedule, then spreads the
 * deletion through the app. start first clears a preference flag. It then asks
 * GroupItemsGeneratorHelperImpl for the unmatched items of each active group. Only if any were
 * found does it upload them, post a DELETE event for each, and refresh the feed cards, the
 * daily-list widget and the alarms.
 */
package com.zallavia.android.base.actions.upgrade

import android.content.Context

import com.google.android.gms.common.util.CollectionUtils
import com.zallavia.android.base.actions.BaseAction
import com.zallavia.android.base.client.enums.ItemActionType
import com.zallavia.android.base.client.views.WidgetDailyListReceiver
import com.zallavia.android.base.core.Core
import com.zallavia.android.base.eventbus.ItemChangedEvent
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.GeneralHelper
import com.zallavia.android.base.helpers.NetworkHelper
import com.zallavia.android.base.managealarms.utils.ItemAlarmServiceStarter
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.core.scheduling.GroupItemsGeneratorHelperImpl
import com.zallavia.db.base.dao.ScheduleGroupDao
import com.zallavia.db.base.dao.ScheduleItemDao
import com.zallavia.model.dataobject.ScheduleItem

import java.io.Serializable

class ActionFixNonMatchedItem : BaseAction(), Serializable {

    private val scheduleGroupDao: ScheduleGroupDao
        get() = MyApplication.sInstance.appComponent.scheduleGroupDao

    private val scheduleItemDao: ScheduleItemDao
        get() = MyApplication.sInstance.appComponent.scheduleItemDao

    override fun start(context: Context) {
        // The flag is cleared before any work, so it is already false even when start returns
        // early below or throws later.
        Config.saveBooleanPref("PREF_KEY_REMOVE_NON_MATCHED_ITEMS", false, context)

        // Remove future items that no longer match their group's schedule
        val groups = scheduleGroupDao.allMineActiveGroups
        if (CollectionUtils.isEmpty(groups)) {
            return
        }

        val itemsToDelete = mutableListOf<ScheduleItem>()
        for (group in groups!!) {
            // A null result means the group has nothing to delete and is skipped; a fresh helper
            // is built for each group.
            val toDelete = GroupItemsGeneratorHelperImpl(scheduleItemDao, scheduleGroupDao).cleanFutureUnmatchedScheduledItems(group) ?: continue
            itemsToDelete.addAll(toDelete)
        }

        // When no group yielded items, nothing is uploaded and none of the events or UI refreshes
        // below run.
        if (itemsToDelete.isEmpty()) {
            return
        }

        NetworkHelper.sendUploadItems(itemsToDelete)
        for (scheduleItem in itemsToDelete) {
            GeneralHelper.postOnEventBus(ItemChangedEvent(scheduleItem, ItemActionType.DELETE))
        }

        Core.getFeedController().reloadCards(2)
        WidgetDailyListReceiver.update(context)
        ItemAlarmServiceStarter.rescheduleAlarms(context)
    }

}
