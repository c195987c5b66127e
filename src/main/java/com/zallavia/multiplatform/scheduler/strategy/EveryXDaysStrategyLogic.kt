/*
 * Builds reminder items for groups that repeat every N days, one item per consumption hour on each
 * Nth day. generateItems walks forward one calendar day at a time from the group's relevant start
 * date and counts days, so the interval stays aligned to that start while only items at or after
 * from are kept. It stops at the earlier of to and endDate, but with no end date it keeps going
 * until at least one item exists. The other overrides size the windows the caller passes in:
 * adding looks back at most 32 days, the until date reaches at least 32 days or one interval
 * ahead, and merging starts at the beginning of today.
 */
package com.zallavia.multiplatform.scheduler.strategy

import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.KotlinDate
import com.zallavia.multiplatform.scheduler.KotlinDateFactory
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.MesItemGenMode
import com.zallavia.multiplatform.scheduler.SchedulerResultType
import com.zallavia.multiplatform.scheduler.StrategyResult
import com.zallavia.multiplatform.scheduler.SuspendGroupHandler
import com.zallavia.multiplatform.scheduler.TimeHelper
import kotlin.math.min

open class EveryXDaysStrategyLogic(clientInterop: ClientInterop) : Strategy {
    private val dateFactory: KotlinDateFactory = clientInterop.dateFactory
    private val timeHelper: TimeHelper = TimeHelper(dateFactory)
    private val logger = clientInterop.mesLogger

    override fun generateItems(
        group: MesGroup,
        from: KotlinDate,
        to: KotlinDate,
        endDate: KotlinDate?,
        mode: MesItemGenMode,
        currTimeSeconds: Long
    ): StrategyResult {
        // Parsed once and reused for every emitted day, with the group's dosage passed to each
        // hour.
        val consumptionHours = ConsumptionHour.parseList(group.consumptionHours, group.dosageValue)
        val generated = mutableListOf<MesItem>()
        // Starting from the group's start, not from, keeps dayUnit counting in step with the real
        // schedule; days before from still advance the counter.
        var cursor = dateFactory.from(timeHelper.getGroupRelevantStartDate(group), from.timeZone)
        // A non-null result here replaces the whole loop.
        generateSingleFutureItemIfNeeded(cursor, to, group, mode, currTimeSeconds, timeHelper)?.run {
            return this // only if we have a single future item that was created, abort. otherwise, just continue.
        }
        var dayUnit = 0
        // Example: start yesterday, every 10 days, from and to both today: yesterday's item is
        // before from, so the loop runs past to until day 10 yields one item.
        while (cursor.epochSeconds < min(to.epochSeconds, endDate?.epochSeconds ?: to.epochSeconds) || (generated.isEmpty() && endDate == null)) {
            // A null interval counts as 1, so every day is emitted.
            if (dayUnit % (group.everyXDays ?: 1) == 0) {
                consumptionHours.forEach { consumptionHour ->
                    val scheduledDate = cursor.set(hours = consumptionHour.hour, minutes = consumptionHour.minute)
                    if (scheduledDate.epochSeconds >= from.epochSeconds) {
                        generated.add(
                            createItemOnDateAndTime(
                                group,
                                mode,
                                scheduledDate,
                                consumptionHour,
                                currTimeSeconds
                            )
                        )
                    }
                }
                // For intervals over 32 days, generation stops once the newest item is in the
                // future, leaving a single upcoming item.
                if (generated.isNotEmpty() && generated.last().originalDate > currTimeSeconds) {
                    if (group.everyXDays!! > 32L) {
                        logger?.info("already created single future item, and everyXDays is bigger than Continueues, break creation")
                        break
                    }
                }
            }
            // Normalizing to the start of day lets set(hour, minute) place each time on the right
            // calendar day.
            cursor = cursor.add(1).startOfDay
            dayUnit++
        }
        return StrategyResult(SchedulerResultType.SUCCESS, null, generated, group)
    }

    /**
     * Matches only scheduled groups with no custom type (blank or the literal "null"), no cycle
     * data, no positive four-weeks pattern, and an interval above 1.
     */
    override fun isCorrectStrategy(group: MesGroup): Boolean {
        return (group.customScheduleType.isNullOrBlank() ||
                "null".equals(group.customScheduleType, true)) &&
                group.scheduled &&
                group.cycleData == null &&
                (group.fourWeeksPattern ?: 0) <= 0 &&
                (group.everyXDays ?: 1) > 1
    }

    override fun calculateUntilDate(
        now: KotlinDate,
        group: MesGroup,
        continuous: Boolean,
        dateFactory: KotlinDateFactory,
        timeHelper: TimeHelper
    ): KotlinDate {
        // Continuous: the later of now plus N+1 days and now plus 32; N=14 gives now+32, and N=45
        // gives now+46. Otherwise this is also capped at start plus daysToTake, and a null
        // interval falls back to the default.
        return group.everyXDays?.run {
            if (continuous)
                maxOf(
                    now.add(this + 1L),
                    now.add(32L),
                    compareBy { it.epochSeconds }
                ).startOfDay
            else minOf(
                dateFactory.from(timeHelper.getGroupRelevantStartDate(group), group.timeZone).let {
                    it.add(group.daysToTake?.toLong()).startOfDay
                },
                maxOf(
                    now.add(this + 1L),
                    now.add(32L),
                    compareBy { it.epochSeconds }
                ).startOfDay,
                compareBy { it.epochSeconds }
            )
        } ?: super.calculateUntilDate(now, group, continuous, dateFactory, timeHelper)
    }

    override fun getEditFromDate(
        previousGroupWithItems: MesGroup?,
        now: KotlinDate,
        newGroup: MesGroup
    ): KotlinDate {
        return now
    }

    /**
     * A group started months ago only gets items back to 32 days before now, at the start of that
     * day.
     */
    override fun calculateAddFromDate(now: KotlinDate, newGroup: MesGroup): KotlinDate =
        maxOf(
            dateFactory.from(timeHelper.getGroupRelevantStartDate(newGroup), newGroup.timeZone),
            now.add(-32L),
            compareBy { it.epochSeconds }
        ).startOfDay

    override fun handleSuspendedGroup(previousGroupWithItems: MesGroup, now: Long, newGroup: MesGroup) {
        SuspendGroupHandler.handleSuspendedGroup(previousGroupWithItems, now, newGroup)
    }

    /**
     * Merging always begins at the start of today in the given zone; the generated items and the
     * next group's start are not used.
     */
    override fun getMergeFromTime(generated: List<MesItem>, now: Long, subsequentRelevantGroupStartTime: Long?, timeZone: String): Long {
        return dateFactory.from(now, timeZone).startOfDay.epochSeconds
    }
}
