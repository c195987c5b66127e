/*
 * Date helpers for scheduling groups, each built through the injected KotlinDateFactory in a given
 * time zone. They cover day counts between instants, a group's effective start and end, formatting
 * of clock times and instants, and filtering of items by original date. isDateBeforeGroupEndDate
 * and calculateEndDate both start from getGroupRelevantStartDate, so they agree on which start a
 * group uses.
 */
package com.zallavia.multiplatform.scheduler

import kotlin.math.max
import kotlin.math.roundToInt

class TimeHelper(private val dateFactory: KotlinDateFactory) {

    /**
     * Compares start-of-day instants and rounds, so a 23- or 25-hour day still counts as one; e.g.
     * day 1 at 23:00 to day 3 at 01:00 gives 2, and an end before the start gives 0.
     */
    fun calculateDayDifference(start: EpochSeconds, end: EpochSeconds, timeZone: String): Int {
        val todayStartUnix = dateFactory.from(start, timeZone).startOfDay.epochSeconds.toDouble()
        val nowStartUnix =
            dateFactory.from(end, timeZone).startOfDay.epochSeconds.toDouble()
        val dayDiff = ((nowStartUnix - todayStartUnix) / DAY_SECONDS).roundToInt()
        return max(0, dayDiff)
    }

    /**
     * Prefers the scheduling start date when it is set, otherwise the group start date
     */
    fun getGroupRelevantStartDate(group: MesGroup): EpochSeconds {
        val schedulingStartDate = group.schedulingStartDate?.toLong()
        return if (schedulingStartDate != null && schedulingStartDate > 0) {
            schedulingStartDate
        } else group.startDate ?: 0
    }

    fun buildFormattedHourString(time: String, format: String, timeZone: String): String {
        // Appending "0" lets a time without a colon parse with zero minutes, e.g. "8" becomes 8
        // and 0, while "7:30" gives 27000 seconds, split back into 7 and 30.
        val (hours, minutes) = time.split(":") + "0"
        val hour =
            ((hours.toDouble() * SECONDS_IN_HOUR) + (minutes.toDouble() * SECONDS_IN_MINUTE)).toLong()
        val hourPart: Int = (hour / SECONDS_IN_HOUR).toInt()
        val minutePart: Int = ((hour - (hourPart * SECONDS_IN_HOUR)) / SECONDS_IN_MINUTE).toInt()
        // The fixed instant only serves as a base date on which the hour and minute are set.
        return dateFactory.from(1000000000L, timeZone).set(hourPart, minutePart).toFormattedString(format)
    }

    fun buildFormattedDateString(seconds: Long, format: String, timeZone: String): String {
        return dateFactory.from(seconds, timeZone).toFormattedString(format)
    }

    fun isDateBeforeGroupEndDate(group: MesGroup, date: KotlinDate): Boolean {
        val continuous = group.continuous
        // A group without daysToTake, or a continuous one, has no end; otherwise the end is start
        // plus daysToTake days, exclusive.
        val durationInDays = group.daysToTake ?: return true
        return if (continuous) {
            true
        } else {
            val startDate = dateFactory.from(getGroupRelevantStartDate(group), group.timeZone)
            val endDate = startDate.add(durationInDays.toLong())
            return date.epochSeconds < endDate.epochSeconds
        }
    }

    fun calculateEndDate(group: MesGroup): KotlinDate? {
        val durationInDays = group.daysToTake ?: return null
        return if (group.continuous) {
            null
        } else {
            val groupStartDate = dateFactory.from(getGroupRelevantStartDate(group), group.timeZone)
            // Unlike isDateBeforeGroupEndDate, this end is snapped to the start of its day.
            groupStartDate.add(durationInDays.toLong()).startOfDay
        }
    }

    fun filterItemsByStartAndEndDate(
        items: List<MesItem>,
        start: Long?,
        end: Long?
    ): List<MesItem> {
        // Both bounds are inclusive and a null bound is open, so an item exactly at start or end
        // is kept.
        return items.filter {
            !(
                    start != null && it.originalDate < start
                            || end != null && it.originalDate > end
                    )
        }
    }
}
