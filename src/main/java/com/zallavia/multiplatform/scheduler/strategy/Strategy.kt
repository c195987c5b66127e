/*
 * Defines the contract each scheduling strategy implements, plus default logic shared by all of
 * them. The date helpers work out the from and until bounds that generateItems takes.
 * createItemOnDateAndTime builds one pending item from a group and a ConsumptionHour, and
 * generateSingleFutureItemIfNeeded uses it. The default window ends no more than 32 days after
 * now, and continuing from a previous group never starts earlier than the start of the day 32 days
 * back. isCorrectStrategy is what StrategyPicker asks to choose an implementation for a group.
 */
package com.zallavia.multiplatform.scheduler.strategy

import com.zallavia.multiplatform.scheduler.KotlinDate
import com.zallavia.multiplatform.scheduler.KotlinDateFactory
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.MesItemGenMode
import com.zallavia.multiplatform.scheduler.MesItemImpl
import com.zallavia.multiplatform.scheduler.MesItemStatus
import com.zallavia.multiplatform.scheduler.SchedulerResultType
import com.zallavia.multiplatform.scheduler.StrategyResult
import com.zallavia.multiplatform.scheduler.TimeHelper
import kotlin.comparisons.compareValues
import kotlin.comparisons.maxOf
import kotlin.comparisons.minOf

/**
 * This interface desribes the strategies that we hold to decide how we generate the schedule further.
 */

interface Strategy {

    fun handleSuspendedGroup(previousGroupWithItems: MesGroup, now: Long, newGroup: MesGroup)

    fun calculateAddFromDate(now: KotlinDate, newGroup: MesGroup): KotlinDate

    /**
     * Continuous mode: start of the day 32 days after now.
     * Otherwise: the earlier of the end of the days-to-take period and the start of the day 32 days after now.
     */
    fun calculateUntilDate(
        now: KotlinDate,
        newGroup: MesGroup,
        continuous: Boolean,
        dateFactory: KotlinDateFactory,
        timeHelper: TimeHelper
    ): KotlinDate =
        if (continuous) {
            now.add(32).startOfDay
        } else {
            val cycleStartDate = dateFactory.from(timeHelper.getGroupRelevantStartDate(newGroup), newGroup.timeZone)
            // Starting from the group's relevant start date, the period ends at the start of the
            // day daysToTake days later; minOf then caps it at the continuous limit.
            val daysAdded: KotlinDate = cycleStartDate.add(newGroup.daysToTake?.toLong()).startOfDay
            minOf(daysAdded, now.add(32).startOfDay) { lhs, rhs ->
                compareValues(lhs.epochSeconds, rhs.epochSeconds)
            }
        }

    fun getMergeFromTime(generated: List<MesItem>, now: Long, schedulingStart: Long?, timeZone: String): Long

    /**
     * Return true only for groups this implementation should handle, because StrategyPicker
     * returns the first strategy that answers true.
     */
    fun isCorrectStrategy(group: MesGroup): Boolean

    fun getContinueusfromDate(
        now: KotlinDate,
        previousGroupWithItems: MesGroup?,
        dateFactory: KotlinDateFactory
    ): KotlinDate {
        // With no earlier item in the previous group, continuation starts from now itself.
        return getLastItemTimeBeforeNow(dateFactory, previousGroupWithItems, now) ?: now
    }

    /**
     * Does nothing by default, so only strategies that override it change the group before
     * generation.
     */
    fun preProcessGroup(newGroup: MesGroup) {}

    /**
     * Ignores both groups by default and restarts editing at the start of today.
     */
    fun getEditFromDate(previousGroupWithItems: MesGroup?, now: KotlinDate, newGroup: MesGroup): KotlinDate {
        return now.startOfDay
    }

    /**
     * Takes the latest previous item at or before now and returns its time plus 61 seconds, but
     * never a time before the start of the day 32 days ago. For example, with an item at 08:00 and
     * now at 10:00 the result is 08:01:01, while an item from 40 days back gives the start of the
     * day 32 days ago. Returns null when there is no group or no qualifying item.
     */
    fun getLastItemTimeBeforeNow(dateFactory: KotlinDateFactory, previousGroupWithItems: MesGroup?, now: KotlinDate): KotlinDate? {
        return previousGroupWithItems?.items
            ?.filter { it.originalDate <= now.epochSeconds }
            ?.maxByOrNull { it.originalDate }
            ?.let { item ->
                maxOf(
                    dateFactory.from(item.originalDate + 61, item.timeZone),
                    now.add(-32).startOfDay
                ) { date1, date2 -> compareValues(date1.epochSeconds, date2.epochSeconds) }
            }
    }

    fun generateItems(
        group: MesGroup,
        from: KotlinDate,
        to: KotlinDate,
        endDate: KotlinDate?,
        mode: MesItemGenMode,
        now: Long
    ): StrategyResult

    fun createItemOnDateAndTime(group: MesGroup,
                                mode: MesItemGenMode,
                                originalDateTime: KotlinDate,
                                ch: ConsumptionHour,
                                now: Long
    ): MesItemImpl {
        // Continuous generation stamps items with the group's client entity version when available
        val localTimeStamp = if (mode == MesItemGenMode.Continuous) group.clientEntityVersion ?: now else now
        // id is null and the original and actual dates are equal, so each new item starts pending
        // at its planned time.
        return MesItemImpl(
            id = null,
            groupUuid = group.groupUuid,
            originalDate = originalDateTime.epochSeconds,
            actualDate = originalDateTime.epochSeconds,
            timeZone = originalDateTime.timeZone,
            status = MesItemStatus.pending,
            dosageValue = ch.dosageValue,
            dosageUnit = group.dosageUnit,
            strengthUnit = group.strengthUnit,
            strengthValue = group.strengthValue,
            scheduled = true,
            clientEntityVersion = localTimeStamp
        )
    }

    fun generateSingleFutureItemIfNeeded(
        from: KotlinDate,
        to: KotlinDate,
        group: MesGroup,
        mode: MesItemGenMode,
        now: Long,
        timeHelper: TimeHelper
    ): StrategyResult? {
        // Each parsed hour falls back to the group's dosageValue.
        val consumptionHours = ConsumptionHour.parseList(group.consumptionHours, group.dosageValue)
        val generated = ArrayList<MesItem>()
        //only generate when from is not before to
        val endCheckDate = to
        if(from.epochSeconds < endCheckDate.epochSeconds) {
            // Returns null as soon as either check fails, and no item is built.
            return null
        }
        //check if we are within group end date for future items
        if (!timeHelper.isDateBeforeGroupEndDate(group, from)) {
            return null
        }

        consumptionHours.forEach { ch ->
            val dateTime: KotlinDate = from
                .set(ch.hour, ch.minute)
            val item = createItemOnDateAndTime(group, mode, dateTime, ch, now)
            // ArrayList.add always returns true, so the first consumption hour alone gives the
            // single item returned.
            if (generated.add(item)) {
                return StrategyResult(SchedulerResultType.SUCCESS, null, generated, group)
            }
        }
        // Reached only when the group has no consumption hours.
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }
}
