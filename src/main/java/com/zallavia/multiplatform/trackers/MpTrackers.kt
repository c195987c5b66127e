/*
 * Turns a tracker deep link into a generated screen string. RoomTrackersDeepLinkParser decodes the
 * link into an action, and each kind of action is handed to its own page generator. A link that
 * cannot be parsed, or any exception along the way, gives null; exceptions are logged with their
 * stack trace first.
 */
package com.zallavia.multiplatform.trackers

import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.trackers.room.RoomMyTrackersPage
import com.zallavia.multiplatform.trackers.room.history.RoomTrackHistoryComparisonPage
import com.zallavia.multiplatform.trackers.room.history.RoomTrackHistoryItemsPage
import com.zallavia.multiplatform.trackers.room.history.RoomTrackHistoryPage
import com.zallavia.multiplatform.trackers.room.history.RoomTrackHistorySelecionPage

class MpTrackers(private val clientInterop: ClientInterop) {

    fun generateTrackerScreen(deeplink: String, payload: Map<String, Any>?): String? = try {
        when (val action = RoomTrackersDeepLinkParser(clientInterop).parse(deeplink)) {
            is RoomTrackersAction.History.HistoryCards -> RoomTrackHistoryPage(clientInterop, action).generate()
            is RoomTrackersAction.HistoryComparison -> RoomTrackHistoryComparisonPage(clientInterop, action, payload).generate()
            is RoomTrackersAction.History.HistoryItems -> {
                // Both history items and history selection need a trackers database provider. If
                // it is missing, !! throws and the catch below returns null.
                RoomTrackHistoryItemsPage(clientInterop, clientInterop.trackersDbProvider!!, action).generate()
            }
            is RoomTrackersAction.HistorySelection -> {
                RoomTrackHistorySelecionPage(clientInterop, clientInterop.trackersDbProvider!!, action).generate()
            }
            is RoomTrackersAction.MyTrackers -> {
                // My Trackers can run without a provider: the groups are null, a warning is
                // logged, and the page is still generated with whatever groups there are.
                val groups = clientInterop.trackersDbProvider?.getAllTrackerGroups(action.userId)
                if (groups.isNullOrEmpty()) {
                    clientInterop.mesLogger?.warn("groups tracker not found")
                }

                RoomMyTrackersPage(clientInterop, action, groups).generate()
            }
            // A null action means the parser did not recognise the link.
            null -> null
        }
    } catch (e: Exception) {
        clientInterop.mesLogger?.error(e.stackTraceToString())
        null
    }
}
