/*
 * Runs the shared multiplatform scheduler for one schedule group and maps its output back to app
 * objects. updateGroupAndItems converts the new group, and any existing group with its future
 * items, to scheduler groups, then calls createOrEditItems. On success it copies changed group
 * fields back into the new group and converts the returned scheduler items into schedule items.
 * Both outcomes go into a Result. The scheduler and text generator instances are created once on
 * this object and shared, and MesTextGeneratorManager reuses the text generator.
 */
package com.zallavia.core.scheduling

import com.fasterxml.jackson.databind.ObjectMapper
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.TimeHelper
import com.zallavia.core.converters.Scheduler.ScheduleGroupToMesGroupConverter
import com.zallavia.core.converters.Scheduler.ScheduleItemToMesItemConverter
import com.zallavia.core.helpers.ClientInteropImpl
import com.zallavia.core.helpers.KotlinDateImplFactory
import com.zallavia.core.helpers.MesLoggerImpl
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesGroupImpl
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.MesItemGenMode
import com.zallavia.multiplatform.scheduler.MesScheduler
import com.zallavia.multiplatform.scheduler.SchedulerResultType
import com.zallavia.multiplatform.textgenerator.TextGenerator
import java.util.Date

object MesSchedulerManager {
    private val TAG = MesSchedulerManager::class.java.simpleName

    /**
     * The group field is set only when the scheduler changed the interval, the start date or the
     * metadata, and the item list stays null when the scheduler returned no items.
     */
    class Result {
        var group: ScheduleGroup? = null
        var itemToCreateOrUpdate: List<ScheduleItem>? = null
    }

    val mesScheduler = MesScheduler(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))
    val textGenerator = TextGenerator(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))

    /**
     * Any value other than 0 or 1, including negative numbers, falls through to Edit.
     */
    private fun convertMode(mode: Int): MesItemGenMode {
        return when (mode) {
            0 -> MesItemGenMode.Continuous
            1 -> MesItemGenMode.Add
            else -> MesItemGenMode.Edit
        }
    }

    fun updateGroupAndItems(
        existingGroup: ScheduleGroup?,
        newGroup: ScheduleGroup,
        mode: Int,
        itemsGeneratorHelper: GroupItemsGeneratorHelper
    ): Result? {

        val mesItemGenMode = convertMode(mode)
        val mesGroupSource = ScheduleGroupToMesGroupConverter.convert(newGroup, null) as MesGroupImpl

        // The copy is taken before the scheduler runs, so isGroupChanged later compares the
        // pre-scheduler group against the scheduler result.
        val cloneMesGroupSource = mesGroupSource.copy()
        var cloneExistingFutureItems: List<ScheduleItem>? = null

        val localGroup = existingGroup?.let {
            // The existing future items are kept outside the conversion so that
            // convertMesItemToSchedules can carry their creation dates over to the updated items.
            cloneExistingFutureItems = itemsGeneratorHelper.getAllItemsFromLastItem(it.id.toLong())
            ScheduleGroupToMesGroupConverter.convert(
                it,
                cloneExistingFutureItems
            )
        }

        val (resultType, resultMessage, mesGroupResult) = mesScheduler.createOrEditItems(
            localGroup,
            mesGroupSource,
            mesItemGenMode,
            TimeHelper.currentTrueTimeSeconds()
        )
        // A failed result type or a missing result group makes the whole update return null, with
        // no Result.
        if (resultType != SchedulerResultType.SUCCESS || mesGroupResult == null) {
            Mlog.i(TAG, "Error creating items in scheduler, result: $resultType, message: $resultMessage")
            return null
        }

        val result = Result()

        if (isGroupChanged(cloneMesGroupSource, mesGroupResult)) {
            updateScheduleGroupData(newGroup, mesGroupResult, result)
        }

        convertMesItemToSchedules(newGroup, mesGroupResult.items, cloneExistingFutureItems)?.let {
            result.itemToCreateOrUpdate = it
        }

        return result
    }

    private fun convertMesItemToSchedules(
        group: ScheduleGroup,
        mesItems: List<MesItem>,
        futureItems: List<ScheduleItem>?
    ): List<ScheduleItem>? {

        if (mesItems.isEmpty()) return null

        val scheduleItems = mutableListOf<ScheduleItem>()
        val newScheduleItems = mutableListOf<ScheduleItem>()

        // Items with an id below 1 are new, and they get reset versions. Items with a stored id
        // take their creation date from the matching future item. For example, ids 5, 0 and 7 come
        // out in the order 5, 7, 0, with the new item last.
        mesItems.forEach { mesItem ->
            val scheduleItem = ScheduleItemToMesItemConverter.toScheduleItem(mesItem,  group)
            if (scheduleItem.id < 1) {
                newScheduleItems.add(scheduleItem)
                scheduleItem.resetVersions()
            } else {
                futureItems?.firstOrNull { it.id == scheduleItem.id }?.let { existinScheduleItem ->
                    scheduleItem.setCreationDate(existinScheduleItem.creationDate)
                }
                scheduleItems.add(scheduleItem)
            }

        }
        scheduleItems.addAll(newScheduleItems)

        return scheduleItems
    }

    private fun updateScheduleGroupData(group: ScheduleGroup, mesGroupResult: MesGroup, result: Result) {

        // Each field is copied only when the scheduler returned it, so a null leaves the group's
        // current value untouched.
        mesGroupResult.everyXDays?.let {
            group.everyXDays = it.toInt()
        }

        mesGroupResult.metadata?.let {
            // The metadata is stored on the group as a JSON string produced by Jackson.
            group.metadata = ObjectMapper().writeValueAsString(it)
        }

        mesGroupResult.schedulingStartDate?.let {
            val newSchedulingStartTime = it.toLong()

            // a non-positive start date is ignored, leaving the current start date as it is
            if (newSchedulingStartTime <= 0) return@let

            val currentStartDate = group.schedulingStartDate?.time

            // The scheduler's start date is in seconds, and it is converted to milliseconds for
            // Date, so 90 becomes 90000.
            val newSchedulingStartDate = newSchedulingStartTime * 1000

            if (currentStartDate == null || currentStartDate != newSchedulingStartDate ) {
                group.schedulingStartDate = Date(newSchedulingStartDate)
            }
        }

        // The group is attached to the result even when none of the three fields was non-null.
        result.group = group
    }

    /**
     * Two null maps count as equal; a single null map counts as different; otherwise the maps' own
     * equals decides.
     */
    private fun areMapsEquals(map1: Map<String, Any>?, map2: Map<String, Any>?) =
        (map1 == null && map2 == null) || (map1?.equals(map2) ?: false)

    private fun isGroupChanged(mesGroupSource: MesGroup, mesGroupResult: MesGroup): Boolean {
        return when {
            mesGroupResult.everyXDays != mesGroupSource.everyXDays -> true
            mesGroupResult.schedulingStartDate != mesGroupSource.schedulingStartDate -> true
            !areMapsEquals(mesGroupSource.metadata, mesGroupResult.metadata) -> true
            else ->false
        }

    }

}
