/*
 * Generates items on the weekdays whose bits are set in the group's daysOfWeek pattern.
 * generateItems moves from the group's relevant start date to the first matching weekday. From
 * there it either returns the result of generateSingleFutureItemIfNeeded or walks day by day,
 * adding items at each consumption hour. isRelevantDayOfWeek does the bit test for both the
 * first-day search and the walk.
 */
package com.zallavia.multiplatform.scheduler.strategy

import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.KotlinDate
import com.zallavia.multiplatform.scheduler.KotlinDateFactory
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.MesItemGenMode
import com.zallavia.multiplatform.scheduler.MesLogLevel
import com.zallavia.multiplatform.scheduler.SchedulerResultType
import com.zallavia.multiplatform.scheduler.StrategyResult
import com.zallavia.multiplatform.scheduler.SuspendGroupHandler
import com.zallavia.multiplatform.scheduler.TimeHelper

/**
 * Generates items on the days selected in the group's days of week bit pattern.
 */
class DaysOfWeekStrategyLogic(clientInterop: ClientInterop) : Strategy {

    private val dateFactory: KotlinDateFactory = clientInterop.dateFactory
    private val timeHelper = TimeHelper(dateFactory)
    private val logger = clientInterop.mesLogger

    override fun generateItems(group: MesGroup,
                               from: KotlinDate,
                               to: KotlinDate,
                               endDate: KotlinDate?,
                               mode: MesItemGenMode,
                               now: Long): StrategyResult {

        val consumptionHours = ConsumptionHour.parseList(group.consumptionHours, group.dosageValue)
        val result: MutableList<MesItem> = mutableListOf()
        var currentDay = dateFactory.from(timeHelper.getGroupRelevantStartDate(group), from.timeZone)
        logger?.log(MesLogLevel.DEBUG, "DaysOfWeek Strategy, currentDay=${currentDay.epochSeconds}")
        // The search ends only when a day with a set bit is found, so the pattern needs at least
        // one of bits 0 to 6 set.
        while (!isRelevantDayOfWeek(group.daysOfWeek, currentDay.dayOfWeek())) {
            currentDay = currentDay.add(1)
        }

        //now we create one item on nearest relevant datetime
        generateSingleFutureItemIfNeeded(currentDay, to, group, mode, now, timeHelper)?.let {
            // A non-null result from the helper is returned as it is, and the day-by-day walk is
            // skipped.
            return it
        }

        // otherwise we keep generating all of the items from there on
        while (currentDay.epochSeconds < to.epochSeconds && currentDay.epochSeconds < (endDate?.epochSeconds ?: to.epochSeconds)) {
            if (isRelevantDayOfWeek(group.daysOfWeek, currentDay.dayOfWeek())) {
                for (consumptionHour in consumptionHours) {
                    val itemDate = currentDay.set(consumptionHour.hour, consumptionHour.minute)
                    // Each item must fall in the half-open range from from to to, even on a day
                    // that passed the loop check.
                    if (itemDate.epochSeconds >= from.epochSeconds && itemDate.epochSeconds < to.epochSeconds)
                        result.add(createItemOnDateAndTime(group, mode, itemDate, consumptionHour, now))
                }
            }
            currentDay = currentDay.add(1)
        }

        return StrategyResult(SchedulerResultType.SUCCESS, null, result, group)
    }

    override fun isCorrectStrategy(group: MesGroup): Boolean {
        // The strategy matches only when the custom type is blank, null or the literal text
        // "null", and the group is scheduled with a positive weekday pattern. It also needs no
        // cycle data, a four-week pattern that is null or at most 0, and an every-X-days value
        // that is null or at most 1.
        return (group.customScheduleType.isNullOrBlank() || "null".equals(group.customScheduleType, ignoreCase = true)) && group.scheduled &&
                group.daysOfWeek != null && group.daysOfWeek!! > 0 && group.cycleData == null &&
                (group.fourWeeksPattern == null || group.fourWeeksPattern!! <= 0) &&
                (group.everyXDays == null || group.everyXDays!! <= 1)
    }

    override fun handleSuspendedGroup(previousGroupWithItems: MesGroup, now: Long, newGroup: MesGroup) {
        SuspendGroupHandler.handleSuspendedGroup(previousGroupWithItems, now, newGroup)
    }

    override fun calculateAddFromDate(now: KotlinDate, newGroup: MesGroup): KotlinDate {
        // The later of the relevant start date and 32 days before now is used. For example, a
        // start 10 days ago gives that start date, while a start 100 days ago gives now minus 32
        // days, cut to the start of the day.
        return maxOf(dateFactory.from(timeHelper.getGroupRelevantStartDate(newGroup), newGroup.timeZone),
                now.add(-32), compareBy { it.epochSeconds }).startOfDay
    }


    override fun getMergeFromTime(generated: List<MesItem>, now: Long, schedulingStart: Long?, timeZone: String): Long {
        return dateFactory.from(now, timeZone).startOfDay.epochSeconds
    }

    fun isRelevantDayOfWeek(pattern: Int?, dayOfWeek: Int): Boolean {
        var checkedDov = dayOfWeek
        // A day value of 7 is folded to 0, so it tests the same bit as Sunday in the pattern.
        if (checkedDov == 7) {
            checkedDov = 0
        }
        // pattern is in week days format (Sunday = 0)
        if (pattern == null) {
            return false
        }

        // This reads as (pattern shr checkedDov) and 1. For pattern 34 (bits 1 and 5 set), day 1
        // is relevant and day 7 is not.
        if ((pattern shr checkedDov and 1) == 1) {
            return true
        }

        return false
    }

}
