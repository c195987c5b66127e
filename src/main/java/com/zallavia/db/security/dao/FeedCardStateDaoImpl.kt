/*
 * Stores and prunes per-card feed states through the shared DatabaseManager, converting
 * FeedCardState models with FeedStateConverter.
 */
package com.zallavia.db.security.dao

import com.zallavia.db.base.dao.FeedCardStateDao
import com.zallavia.db.converters.FeedStateConverter
import com.zallavia.model.dataobject.FeedCardState
import com.zallavia.orm.db.DatabaseManager

/**
 * Takes no cryptographer: every conversion here passes null in its place.
 */
internal class FeedCardStateDaoImpl : FeedCardStateDao {

    override fun replaceFeedDbItemState(feedCardState: FeedCardState) {
        val converter = FeedStateConverter()
        db.replaceFeedDbItemState(converter.toEntity(feedCardState, null))
    }

    override fun getAllFeedDItemStates() : List<FeedCardState>? {
        val converter = FeedStateConverter()
        return db.allFeedDItemStates?.map { converter.toModel(it, null) }
    }

    override fun deleteFeedDbItemStatus(uniqueId: String) {
        db.deleteFeedDbItemStatus(uniqueId)
    }

    override fun deleteFeedDbItemStatusOlder(maxHistoryDays: Int) {
        // Passes the day count unchanged; what counts as older is decided by the database layer.
        db.deleteFeedDbItemStatusOlder(maxHistoryDays)
    }

    val db: DatabaseManager
        get() = DatabaseManager.getInstance()
}
