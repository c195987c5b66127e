/*
 * Copies feed items field for field between the stored entity and the model. The Cryptographer
 * parameter exists only to satisfy the shared interface and is never read, so the JSON data and
 * every other field are stored as given.
 */
package com.zallavia.db.converters

import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.FeedDbItem
import com.zallavia.orm.entities.FeedItemEntity

class FeedCardConverter : DataObjectConverter<FeedItemEntity, FeedDbItem> {

    /**
     * Both id and uniqueId are carried, so a round trip keeps both keys.
     */
    override fun toModel(source: FeedItemEntity, cryptographer: Cryptographer?): FeedDbItem {
        return FeedDbItem().apply {
            id = source.id
            uniqueId = source.uniqueId
            type = source.type
            isLocal = source.isLocal
            isUnread = source.isUnread
            sortOrder = source.sortOrder
            jsonData = source.jsonData
        }
    }

    override fun toEntity(source: FeedDbItem, cryptographer: Cryptographer?): FeedItemEntity {
        return FeedItemEntity().apply {
            id = source.id
            uniqueId = source.uniqueId
            type = source.type
            isLocal = source.isLocal
            isUnread = source.isUnread
            sortOrder = source.sortOrder
            jsonData = source.jsonData
        }
    }
}
