/*
 * Stores per-card feed state by replacement, lists it, and deletes it by unique id or by an age
 * limit in days.
 */
package com.zallavia.db.base.dao

import com.zallavia.model.dataobject.FeedCardState

interface FeedCardStateDao {

    fun replaceFeedDbItemState(feedCardState: FeedCardState)

    fun deleteFeedDbItemStatus(uniqueId: String)

    fun getAllFeedDItemStates(): List<FeedCardState>?

    fun deleteFeedDbItemStatusOlder(maxHistoryDays: Int)
}
