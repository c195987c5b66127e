/*
 * Models the screens a trackers deep link can open. Every action carries a user id. History
 * actions also carry an item uuid and a time range. Each TimeRange subclass fixes its own text
 * label.
 */
package com.zallavia.multiplatform.trackers

sealed class RoomTrackersAction(val userId: Int) {

    class MyTrackers(userId: Int) : RoomTrackersAction(userId)
    sealed class History(userId: Int, val uuid: String, val timeRange: TimeRange, val isInternalNavigation: Boolean = true) :
        RoomTrackersAction(userId) {
        class HistoryCards(userId: Int, uuid: String, timeRange: TimeRange, isInternalNavigation: Boolean = true) :
            History(userId, uuid, timeRange, isInternalNavigation)

        class HistoryItems(userId: Int, uuid: String, timeRange: TimeRange, isInternalNavigation: Boolean = true) :
            History(userId, uuid, timeRange, isInternalNavigation)
    }

    class HistorySelection(userId: Int, val uuid: String) : RoomTrackersAction(userId)

    class HistoryComparison(userId: Int) : RoomTrackersAction(userId)

    sealed class TimeRange(val start: Long, val end: Long, val textTime: String) {
        /**
         * end defaults to -1 when no end is given, while the deep link parser always passes an
         * explicit end.
         */
        class Day(start: Long, end: Long = -1) : TimeRange(start, end, "day")
        class Month(start: Long, end: Long = -1) : TimeRange(start, end, "month")
        class Week(start: Long, end: Long = -1) : TimeRange(start, end, "week")
        class Year(start: Long, end: Long = -1) : TimeRange(start, end, "year")
    }
}
