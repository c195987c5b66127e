/*
 * Extends the every-X-days schedule by making the first generated item a 4.0 "initial" dose when
 * the group's metadata start phase is "loading" and its maintenance start date is missing or later
 * than now and than the first item. The second item's date is then stored as that maintenance start
 * date. Generation is delegated to the parent after widening the range. The group's metadata is
 * updated in place and returned on the result, and the same loading check moves the until date out
 * from a future start date.
 */
package com.zallavia.multiplatform.scheduler.strategy

import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.KotlinDate
import com.zallavia.multiplatform.scheduler.KotlinDateFactory
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesItemGenMode
import com.zallavia.multiplatform.scheduler.MesLogger
import com.zallavia.multiplatform.scheduler.StrategyResult
import com.zallavia.multiplatform.scheduler.TimeHelper

class AdbryStrategyLogic(clientInterop: ClientInterop) :
    EveryXDaysStrategyLogic(clientInterop) {
    private val dateFactory: KotlinDateFactory = clientInterop.dateFactory
    private val logger: MesLogger? = clientInterop.mesLogger

    /**
     * Case-insensitive match, so any capitalization of the type string selects this strategy.
     */
    override fun isCorrectStrategy(group: MesGroup) =
        group.customScheduleType.equals("adbry", ignoreCase = true)

    override fun generateItems(
        group: MesGroup,
        from: KotlinDate,
        to: KotlinDate,
        endDate: KotlinDate?,
        mode: MesItemGenMode,
        now: Long
    ): StrategyResult {
        var newTo = to
        // widen the range so at least two items are generated
        if (from.epochSeconds >= newTo.epochSeconds) {
            logger?.debug("from > to, changing to to be 15 days after from to create at least 2 items (so we know when is the maintenance start date")
            newTo = from.add(group.everyXDays!! + 1L)
        }

        val result = super.generateItems(group, from, newTo, endDate, mode, now)

        // Checked before metadata is written below, so once a maintenance date at or before now is
        // stored, or the first item is not before it, later calls skip the loading dose.
        val storedMaintenanceStart = group.metadata?.get(KEY_MAINTENANCE_START_DATE) as? Long
        val firstItemDate = result.items?.getOrNull(0)?.originalDate
        if (shouldStartFromLoading(group, now) && (storedMaintenanceStart == null || (firstItemDate != null && firstItemDate < storedMaintenanceStart))) {
            logger?.debug("user hasn't started taking Adbry")
            // first item is the loading dose
            result.items?.getOrNull(0)?.apply {
                dosageValue = 4.0
                metadata = mapOf(KEY_DOSE_TYPE to DOSE_TYPE_INITIAL)
            }
            // second item is the maintenance, save its date as maintenance start date
            result.items?.getOrNull(1)?.let {
                // A null group.metadata stays null here, since toMutableMap is only reached
                // through ?.
                val mutableMap = group.metadata?.toMutableMap()
                mutableMap?.put(KEY_MAINTENANCE_START_DATE, it.originalDate)
                logger?.debug("added maintenance start date to group metadata")
                group.metadata = mutableMap
            }
        }
        // no maintenance start date yet, use the group start date
        if (group.metadata?.get(KEY_MAINTENANCE_START_DATE) == null) {
            val mutableMap = group.metadata?.toMutableMap()
            // Throws if startDate is null; a date already stored by the loading branch is kept
            // because this only runs when the key is absent.
            mutableMap?.put(KEY_MAINTENANCE_START_DATE, group.startDate!!)
            logger?.debug("added maintenance start date to group metadata")
            group.metadata = mutableMap
        }
        result.group = group
        return result
    }

    private fun shouldStartFromLoading(group: MesGroup, now: Long): Boolean {
        // loading applies only when a start phase is set to loading and maintenance hasn't started yet
        return if (group.metadata?.get(KEY_START_PHASE) as? String == null) {
            false
        } else {
            val maintenanceStartDate = group.metadata?.get(KEY_MAINTENANCE_START_DATE) as? Long
            (group.metadata?.get(KEY_START_PHASE) as? String) == START_PHASE_LOADING && (maintenanceStartDate == null || maintenanceStartDate > now)
        }
    }

    /**
     * Edits always regenerate from the start of the current day, whatever the previous group held.
     */
    override fun getEditFromDate(
        previousGroupWithItems: MesGroup?,
        now: KotlinDate,
        newGroup: MesGroup
    ): KotlinDate = now.startOfDay


    override fun calculateUntilDate(
        now: KotlinDate,
        newGroup: MesGroup,
        continuous: Boolean,
        dateFactory: KotlinDateFactory,
        timeHelper: TimeHelper
    ): KotlinDate {
        // Only while loading is pending and the start date is still in the future is the window
        // counted from the start date, in the group's time zone; otherwise it runs from now.
        return if (shouldStartFromLoading(newGroup, now.epochSeconds) && newGroup.startDate != null && newGroup.startDate!! > now.epochSeconds) {
            dateFactory.from(newGroup.startDate!!, newGroup.timeZone)
                .add(CONTINUES_NUM_OF_DAYS)
                .startOfDay
        } else {
            now.add(CONTINUES_NUM_OF_DAYS).startOfDay
        }
    }

    companion object {
        const val KEY_START_PHASE = "start_phase"
        const val START_PHASE_LOADING = "loading"
        const val DOSE_TYPE_INITIAL = "initial"
        const val KEY_DOSE_TYPE = "dose_type"
        const val KEY_MAINTENANCE_START_DATE = "maintenance_start_date"
    }
}
