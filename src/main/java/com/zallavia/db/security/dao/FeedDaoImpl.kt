/*
 * Exposes feed card storage for the FeedDao interface. Replacements and reads convert through
 * FeedCardConverter with the optional cryptographer. Existence checks and deletes go to
 * DatabaseManager by unique id or card type without any conversion.
 */
package com.zallavia.db.security.dao

import com.zallavia.common.entities_helper.FeedCardType
import com.zallavia.db.base.dao.FeedDao
import com.zallavia.db.converters.FeedCardConverter
import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.FeedDbItem
import com.zallavia.orm.db.DatabaseManager

internal class FeedDaoImpl(private val cryptographer: Cryptographer?) : FeedDao {

    override fun isFeedCardExist(uniqueId: String) =
        db.isFeedCardExist(uniqueId)

    override fun replaceFeedCard(feedDbItem: FeedDbItem) {
        db.replaceFeedCard(FeedCardConverter().toEntity(feedDbItem, cryptographer))
    }

    /**
     * A null item returns false without reaching the database; otherwise the card is deleted by
     * its uniqueId.
     */
    override fun deleteFeedCard(feedDbItem: FeedDbItem?) = if (feedDbItem == null) false else db.deleteFeedCard(feedDbItem.uniqueId)

    override fun deleteFeedCard(uniqueId: String) = db.deleteFeedCard(uniqueId)

    override fun deleteFeedCardsByType(feedCardType: FeedCardType) = db.deleteFeedCardsByType(feedCardType)

    override fun deleteAllRemoteFeedCards() = db.deleteAllRemoteFeedCards()


    /**
     * Each access reads and converts all cards again.
     */
    override val allFeedCards get() = db.allFeedCards?.map { FeedCardConverter().toModel(it, cryptographer) }

    val db: DatabaseManager get() = DatabaseManager.getInstance()
}
