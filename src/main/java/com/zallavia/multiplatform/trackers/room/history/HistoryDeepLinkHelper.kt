/*
 * Builds deep-link strings that open a tracker history view on a chosen day, week, month or year,
 * and the links for paging one period back or forward. Each create*Link method snaps a timestamp
 * to the start of its period and pulls it back to the current period if it lies in the future. The
 * day and week methods also move it forward to the period that holds firstItemTime.
 * createPagingLink shifts the current range by one period, drops moves that pass now or land
 * wholly before the first item, and hands off to those methods. All links go through
 * createDeepLinkWithTimeRange, which keeps the constructor's action subtype, userId and uuid.
 */
package com.zallavia.multiplatform.trackers.room.history

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.trackers.DeepLinkBuilder
import com.zallavia.multiplatform.trackers.RoomTrackersAction

class HistoryDeepLinkHelper(private val clientInterop: ClientInterop, private val roomTrackersAction: RoomTrackersAction.History) {

    /**
     * Read once when the helper is built, so every future-date clamp and paging check compares
     * against this same instant for the helper's whole life.
     */
    private val now = MpUtils().currentTimeInSeconds()

    /**
     * Moves a week that ends before firstItemTime forward to the week holding the first item. The
     * user never lands on a week from before any data existed.
     */
    fun createWeekLink(time: Long, firstItemTime: Long): String {
        var weekAgo = clientInterop.dateFactory.from(time).beginningOfWeekTime
        if (weekAgo > (now)) {
            weekAgo = clientInterop.dateFactory.from(now).beginningOfWeekTime
        }
        // Last second of the week: one second before the start moved on by add(7L). A week that
        // ends before the first item is therefore wholly empty.
        val weekEnd = clientInterop.dateFactory.from(weekAgo).add(7L).epochSeconds - 1
        if (weekEnd < firstItemTime) {
            weekAgo = clientInterop.dateFactory.from(firstItemTime).beginningOfWeekTime
        }
        val range = RoomTrackersAction.TimeRange.Week(weekAgo)
        return createDeepLinkWithTimeRange(range)
    }

    /**
     * Works like createWeekLink but with start-of-day and add(1L). A past day before the first
     * item becomes the first item's day, and a future day becomes today.
     */
    fun createDayLink(time: Long, firstItemTime: Long): String {
        var dayAgo = clientInterop.dateFactory.from(time).startOfDay.epochSeconds
        if (dayAgo > (now)) {
            dayAgo = clientInterop.dateFactory.from(now).startOfDay.epochSeconds
        }
        val dayEnd = clientInterop.dateFactory.from(dayAgo).add(1L).epochSeconds - 1
        if (dayEnd < firstItemTime) {
            dayAgo = clientInterop.dateFactory.from(firstItemTime).startOfDay.epochSeconds
        }
        val range = RoomTrackersAction.TimeRange.Day(dayAgo)
        return createDeepLinkWithTimeRange(range)
    }

    /**
     * Only the future clamp applies here. No firstItemTime bound is used, so a month before the
     * first item is linked as given.
     */
    fun createMonthLink(time: Long): String {
        var monthAgo = clientInterop.dateFactory.from(time).beginningOfMonthTime
        if (monthAgo > (now)) {
            monthAgo = clientInterop.dateFactory.from(now).beginningOfMonthTime
        }
        val month =
            RoomTrackersAction.TimeRange.Month(monthAgo)
        return createDeepLinkWithTimeRange(month)
    }

    /**
     * Same as createMonthLink at year scale: future years fall back to the current year, with no
     * lower bound.
     */
    fun createYearLink(time: Long): String {
        var yearAgo = clientInterop.dateFactory.from(time).beginningOfYearTime
        if (yearAgo > (now)) {
            yearAgo = clientInterop.dateFactory.from(now).beginningOfYearTime
        }
        val year =
            RoomTrackersAction.TimeRange.Year(yearAgo)
        return createDeepLinkWithTimeRange(year)
    }

    /**
     * Rebuilds the same History subtype with the new range, so a cards view links to cards and an
     * items view to items. Only the time range changes.
     */
    private fun createDeepLinkWithTimeRange(timeRange: RoomTrackersAction.TimeRange): String {
        return when (roomTrackersAction) {
            is RoomTrackersAction.History.HistoryItems -> DeepLinkBuilder.build(
                RoomTrackersAction.History.HistoryItems(
                    roomTrackersAction.userId,
                    roomTrackersAction.uuid,
                    timeRange
                )
            )

            is RoomTrackersAction.History.HistoryCards -> DeepLinkBuilder.build(
                RoomTrackersAction.History.HistoryCards(
                    roomTrackersAction.userId,
                    roomTrackersAction.uuid,
                    timeRange
                )
            )
        }
    }

    /**
     * Returns null when there is no page in that direction. The caller uses that to leave the
     * arrow button without an action.
     */
    fun createPagingLink(
        currentAction: RoomTrackersAction.History,
        firstItemTime: Long,
        isNextPage: Boolean
    ): String? {
        // -1 steps back one period and +1 steps forward. The period size comes from the branch
        // taken below.
        val shift: Long = if (isNextPage) 1L else -1L
        return when (val timeRange = currentAction.timeRange) {
            is RoomTrackersAction.TimeRange.Day -> {
                // A start after now yields null, so paging forward stops at the period that holds
                // now.
                val dayAgo = clientInterop.dateFactory.from(currentAction.timeRange.start).add(shift).epochSeconds.takeIf { it <= now }
                if (dayAgo != null) {
                    // Paging back is allowed only while the target day's last second is not before
                    // the first item. With firstItemTime 0 this always holds, so backward paging
                    // has no limit.
                    if (firstItemTime <= clientInterop.dateFactory.from(dayAgo).add(1L).epochSeconds - 1) {
                        createDayLink(dayAgo, firstItemTime)
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
            is RoomTrackersAction.TimeRange.Week -> {
                // Week paging steps by seven add units from the current start, with the same now
                // cutoff as days.
                val weekAgo = clientInterop.dateFactory.from(currentAction.timeRange.start).add(shift * 7).epochSeconds.takeIf { it <= now }
                if (weekAgo != null) {
                    // Same first-item test against the target week's last second.
                    if (firstItemTime <= clientInterop.dateFactory.from(weekAgo).add(7L).epochSeconds - 1) {
                        createWeekLink(weekAgo, firstItemTime)
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
            is RoomTrackersAction.TimeRange.Month -> {
                // Month paging uses addMonths, so month lengths come from the date factory, not a
                // fixed count.
                val monthAgo = clientInterop.dateFactory.from(currentAction.timeRange.start).addMonths(shift).epochSeconds.takeIf { it <= now }
                if (monthAgo != null) {
                    // The target month's last second is one second before the start of the
                    // following month.
                    if (firstItemTime <= clientInterop.dateFactory.from(monthAgo).addMonths(1L).epochSeconds - 1) {
                        createMonthLink(monthAgo)
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
            is RoomTrackersAction.TimeRange.Year -> {
                // Year paging uses addYears with the same now cutoff and first-item test.
                val yearAgo = clientInterop.dateFactory.from(currentAction.timeRange.start).addYears(shift).epochSeconds.takeIf { it <= now }
                if (yearAgo != null) {
                    if (firstItemTime <= clientInterop.dateFactory.from(yearAgo).addYears(1L).epochSeconds - 1) {
                        createYearLink(yearAgo)
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        }
    }

}
