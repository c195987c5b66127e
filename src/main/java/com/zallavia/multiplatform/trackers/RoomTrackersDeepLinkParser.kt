/*
 * Turns a trackers deep link string into a RoomTrackersAction. It returns null when the link is
 * null, has no numeric user id or action segment, or names an unknown action. History links also
 * carry an underscore-separated uuid, period and date, which createTimeRange turns into a start
 * and an inclusive end in seconds.
 */
package com.zallavia.multiplatform.trackers

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.scheduler.ClientInterop
import java.text.ParseException

class RoomTrackersDeepLinkParser(private val clientInterop: ClientInterop) {

    @Throws(ParseException::class)
    fun parse(deeplink: String?): RoomTrackersAction? {
        if (deeplink == null) {
            clientInterop.mesLogger?.error("deepLink cant be null")
            return null
        }

        // The query string is dropped first, then the path is split on slashes. The empty piece
        // inside a scheme's double slash counts as a segment, so segment 5 is the user id and
        // segment 7 the action.
        val path = deeplink.split("?")[0].split("/")
        val userId = path.getOrNull(5)?.toIntOrNull()
        val action = path.getOrNull(7)
        // Indexes into data assume no part, the uuid included, holds an underscore. Too few parts
        // throw an index error instead of returning null.
        val data = action?.split("_")

        return if (userId != null && action != null) {
            when {
                // Order matters: the bare history prefix is tested last because history_items,
                // history_selection and history_comparison also start with it.
                action.startsWith("my_trackers") ->
                    RoomTrackersAction.MyTrackers(userId)
                action.startsWith("history_items") -> {
                    // The layout is history_items_<uuid>_<period>_<date>, so the uuid is part 2.
                    val uuid = data!![2]
                    val timeRange = createTimeRange(period = data[3], date = data[4])
                    RoomTrackersAction.History.HistoryItems(userId, uuid, timeRange, true)
                }
                action.startsWith("history_selection") -> {
                    val uuid = data!![2]
                    RoomTrackersAction.HistorySelection(userId, uuid)
                }
                action.startsWith("history_comparison") -> {
                    RoomTrackersAction.HistoryComparison(userId)
                }
                action.startsWith("history") -> {
                    // The layout is history_<uuid>_<period>_<date>, so the uuid is part 1.
                    val uuid = data!![1]
                    val timeRange = createTimeRange(period = data[2], date = data[3])
                    RoomTrackersAction.History.HistoryCards(userId, uuid, timeRange, true)
                }
                else -> null
            }
        } else {
            clientInterop.mesLogger?.error("deepLink invalid! $deeplink")
            null
        }
    }

    // The range ends one second before the start of the next period
    @Throws(ParseException::class)
    private fun createTimeRange(period: String, date: String) : RoomTrackersAction.TimeRange{
        // A date that parseToSeconds cannot read, or an unknown period, ends in
        // IllegalArgumentException, not ParseException.
        val dateCleaned = MpUtils().parseToSeconds(date)
            ?: throw IllegalArgumentException("wrong date format: $date")
        return when(period) {
            "day" -> {
                val dateEnd = (clientInterop.dateFactory.from(dateCleaned).add(days = 1).epochSeconds - 1)
                RoomTrackersAction.TimeRange.Day(dateCleaned,dateEnd)
            }
            "week" -> {
                val dateEnd = (clientInterop.dateFactory.from(dateCleaned).add(days = 7).epochSeconds - 1)
                RoomTrackersAction.TimeRange.Week(dateCleaned,dateEnd)
            }
            "month" -> {
                val dateEnd = (clientInterop.dateFactory.from(dateCleaned).addMonths(1).epochSeconds - 1)
                RoomTrackersAction.TimeRange.Month(dateCleaned, dateEnd)
            }
            "year" -> {
                val dateEnd = (clientInterop.dateFactory.from(dateCleaned).addYears(1).epochSeconds - 1)
                RoomTrackersAction.TimeRange.Year(dateCleaned,dateEnd)
            }
            else -> throw IllegalArgumentException("wrong date format: $date")
        }
    }
}
