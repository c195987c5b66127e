/*
 * Builds dose items for a group that repeats every N months, with N read from the group's
 * metadata. generateItems walks dose days from the group's start date and places each consumption
 * hour on each day. It keeps only times at or after from. Merging and adding both start at the
 * beginning of the current local day, and suspension is handed to SuspendGroupHandler.
 */
package com.zallavia.multiplatform.scheduler.strategy

import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.KotlinDate
import com.zallavia.multiplatform.scheduler.KotlinDateFactory
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.MesItemGenMode
import com.zallavia.multiplatform.scheduler.MesLogger
import com.zallavia.multiplatform.scheduler.SchedulerResultType
import com.zallavia.multiplatform.scheduler.StrategyResult
import com.zallavia.multiplatform.scheduler.SuspendGroupHandler
import com.zallavia.multiplatform.scheduler.TimeHelper

/**
 * Strategy logic handler for groups scheduled to run every X months.
 */
class EveryXMonthsStrategyLogic(clientInterop: ClientInterop) : Strategy {

    private val dateFactory: KotlinDateFactory = clientInterop.dateFactory
    private val logger: MesLogger? = clientInterop.mesLogger

    private val timeHelper = TimeHelper(dateFactory)

    override fun generateItems(
            group: MesGroup,
            from: KotlinDate,
            to: KotlinDate,
            endDate: KotlinDate?,
            mode: MesItemGenMode,
            now: Long
    ): StrategyResult {
        val allConsumptionHours: List<ConsumptionHour> = ConsumptionHour.parseList(group.consumptionHours, group.dosageValue)

        val generated = mutableListOf<MesItem>()
        var counter = 1
        var monthCounter: Int
        // group.startDate must be set. It is read in from's timezone, so dose times are local to
        // that zone.
        val startDate: KotlinDate = dateFactory.from(group.startDate!!, from.timeZone)
        var date: KotlinDate = startDate
        // The gap is read only when the stored value is an Int. Any other type leaves it null, and
        // the !! below then throws once the first pass ends.
        val monthGap: Long? = (group.metadata?.get("every_x_months") as? Int)?.toLong()

        // The loop runs while the day is before both to and endDate. With no endDate it also keeps
        // going past to until at least one item exists.
        while (date.epochSeconds < to.epochSeconds && date.epochSeconds < (endDate?.epochSeconds
                        ?: to.epochSeconds) || generated.size == 0 && endDate == null) {

            for (consumptionHour in allConsumptionHours) {
                val doseDateTime = date.set(consumptionHour.hour, consumptionHour.minute)
                if (doseDateTime.epochSeconds >= from.epochSeconds) {
                    val item: MesItem = createItemOnDateAndTime(group, mode, doseDateTime, consumptionHour, now)
                    generated.add(item)
                }
            }

            // advance to next monthly date, always counted from the start date:
            monthCounter = counter
            // Each date is startDate plus gap times counter months, not a step from the previous
            // date. For example, a gap of 3 from 10 Jan gives 10 Apr and then 10 Jul.
            date = startDate.addMonths(monthGap!!.times(monthCounter)).startOfDay
            counter++
        }

        return StrategyResult(SchedulerResultType.SUCCESS, null, generated, group)
    }

    override fun handleSuspendedGroup(previousGroupWithItems: MesGroup, now: Long, newGroup: MesGroup) {
        SuspendGroupHandler.handleSuspendedGroup(previousGroupWithItems, now, newGroup)
    }

    override fun isCorrectStrategy(group: MesGroup): Boolean = false

    override fun calculateAddFromDate(
            now: KotlinDate,
            newGroup: MesGroup
    ): KotlinDate = now.startOfDay

    override fun getMergeFromTime(generated: List<MesItem>,
                                  now: Long,
                                  schedulingStart: Long?,
                                  timeZone: String): Long {

        return dateFactory.from(now, timeZone).startOfDay.epochSeconds
    }

}
