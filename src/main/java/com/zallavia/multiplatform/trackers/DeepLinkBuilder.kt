/*
 * Turns a RoomTrackersAction into a deep-link string. It puts the action's user id into a fixed
 * prefix, then appends a path segment chosen by the kind of action.
 */
package com.zallavia.multiplatform.trackers

import com.zallavia.multiplatform.common.MpUtils

object DeepLinkBuilder {

    private const val hostPath = "zallavia://zallavia.com/inapp/user/<userId>/tracker/"

    fun build(action: RoomTrackersAction): String {
        val origin = hostPath.replace("<userId>", action.userId.toString())

        return when (action) {
            is RoomTrackersAction.History -> {
                // Internal navigation adds a query that asks for the backstack to be replaced.
                val backstack = if (action.isInternalNavigation) "?backstack=replace" else ""
                // The start of the time range, in seconds, is formatted as a yyyyMMdd date.
                val dateString = MpUtils().formatSecondsToyyyyMMdd(action.timeRange.start)
                val type = when (action) {
                    is RoomTrackersAction.History.HistoryCards -> "history"
                    is RoomTrackersAction.History.HistoryItems -> "history_items"
                }
                // Gives "history_" or "history_items_", then the uuid, the range's textTime and
                // the date, joined by underscores, with the optional query at the end.
                origin + "${type}_${action.uuid}_${action.timeRange.textTime}_${dateString}${backstack}"
            }


            is RoomTrackersAction.HistorySelection -> {
                origin + "history_selection_" + action.uuid
            }

            is RoomTrackersAction.HistoryComparison -> {
                origin + "history_comparison"
            }

            is RoomTrackersAction.MyTrackers -> origin + "my_trackers"
        }
    }
}
