/*
 * Declares feed-card storage: replace-style writes, listing, an existence check, and deletes by
 * unique id, item, card type or remote origin.
 */
package com.zallavia.db.base.dao

import com.zallavia.common.entities_helper.FeedCardType
import com.zallavia.model.dataobject.FeedDbItem

interface FeedDao {

    fun replaceFeedCard(feedDbItem: FeedDbItem)

    val allFeedCards: List<FeedDbItem>?

    fun deleteFeedCard(uniqueId: String): Boolean

    /**
     * Accepts a null item, and both delete overloads report their outcome as a Boolean.
     */
    fun deleteFeedCard(feedDbItem: FeedDbItem?): Boolean

    fun deleteFeedCardsByType(feedCardType: FeedCardType)

    fun deleteAllRemoteFeedCards()

    fun isFeedCardExist(uniqueId: String): Boolean
}
