package com.zallavia.android.base.helpers

import android.content.Context

import com.zallavia.android.base.eventbus.ItemsDeletedEvent
import com.zallavia.android.base.eventbus.ItemsGeneratedEvent
import com.zallavia.android.base.managealarms.utils.ItemAlarmServiceStarter
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.events.BusProvider
import com.zallavia.core.scheduling.GroupItemsGenerator
import com.zallavia.core.scheduling.GroupItemsGeneratorHelperImpl
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dataobject.ScheduleItem

import java.util.ArrayList
import java.util.Calendar

/**
 * Wrapper for group items generation and deletion.
 */
object GroupItemGenerationWrapper {

    private val TAG = "GroupItemGenerationWrapper"

    /**
     * Called when the group has been created or updated.
     * It will check with the scheduler to see if the items need to be created, deleted, or both, and act accordingly
     *
     * @param existingGroup the previous group entity that exists in db
     * @param newGroup the group entity in memory
     * @param mode set if we want to create future items, uses for group update, or past items, used for creating an "as needed" past group
     * @param fromCal  If the items should be created from this calendar now if is 'null' then group start date will be used
     */
    @Synchronized
    fun handleGroupItemUpdates(context: Context, existingGroup: ScheduleGroup?, newGroup: ScheduleGroup, mode: Int, fromCal: Calendar?): GroupItemsGenerator.Result {
        // 2) now creates and removes the items
        val result = createOrUpdateItems(context, existingGroup, newGroup, mode, fromCal, Config.loadMorningStartHourPref(context))

        // 3) sync to server
        var syncedGroup = newGroup
        // The group is synced first and replaces syncedGroup, so the item uploads and events below
        // use the updated group when the scheduler returned one.
        result.group?.let { updatedGroup ->
            NetworkHelper.sendUpdateGroupRequest(updatedGroup)
            syncedGroup = updatedGroup
        }

        // Deleted items are uploaded and announced before created ones, and both go out before the
        // alarms are rescheduled.
        result.deletedItems?.let { deletedItems ->
            NetworkHelper.uploadGroupItems(syncedGroup, deletedItems, context) // send deleted items to server
            BusProvider.getInstance().post(ItemsDeletedEvent(syncedGroup.user.id, deletedItems))
        }

        result.createdItems?.let { createdItems ->
            NetworkHelper.uploadGroupItems(syncedGroup, createdItems, context)
            BusProvider.getInstance().post(ItemsGeneratedEvent(syncedGroup.user.id, createdItems))
        }

        // 4) reschedule notifications alarm
        ItemAlarmServiceStarter.rescheduleAlarms(context)

        return result
    }

    /**
     * Creates items: calls the MesScheduler, and if the new engine is not enabled for this group, creates items the old fashion.
     *
     * @param existingGroup the previous group entity
     * @param group the new group data we want to create items for
     */
    private fun createOrUpdateItems(context: Context, existingGroup: ScheduleGroup?, group: ScheduleGroup, mode: Int, fromCal: Calendar?, morningStartHour: Int): GroupItemsGenerator.Result {
        // A missing start date fails here, before any generation is attempted.
        if (group.startDate == null) {
            throw RuntimeException("Group start date doesnt exist")
        }
        Mlog.monitor("$TAG starting from ${group.startDate}, mode: $mode")
        val helper = GroupItemsGeneratorHelperImpl(MyApplication.sInstance.appComponent.scheduleItemDao,
            MyApplication.sInstance.appComponent.scheduleGroupDao)
        // A null scheduler result means the older generation path is used; its result is returned
        // as it is, without the filtering below.
        val result = GroupItemsGenerator.getInstance().createOrUpdateItemsByMesScheduler(existingGroup, group, mode, helper) ?: return GroupItemsGenerator.getInstance().generateItems(context, group, mode, fromCal, morningStartHour, helper) // if null then we need to use the old algorithm
        return GroupItemsGenerator.Result().apply {
            this.group = result.group
            // Only deleted items with a positive id are reported, so deleted items that were never
            // stored are neither uploaded nor announced.
            this.deletedItems = result.itemToCreateOrUpdate?.filter { item -> item.isDeleted && item.id > 0 } as ArrayList<ScheduleItem>?
            this.createdItems = result.itemToCreateOrUpdate?.filter { item -> !item.isDeleted } as ArrayList<ScheduleItem>?
        }
    }

}
