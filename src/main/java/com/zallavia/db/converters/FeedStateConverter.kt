/*
 * Copies feed card state flags and timestamps between the stored entity and the model in both
 * directions. There is no encryption, and the Cryptographer argument is ignored.
 */
package com.zallavia.db.converters

import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.FeedCardState
import com.zallavia.orm.entities.FeedCardStateEntity

class FeedStateConverter : DataObjectConverter<FeedCardStateEntity, FeedCardState> {

    /**
     * No numeric id is copied in either direction. State records carry only uniqueId and type as
     * keys, so a converted entity's id is whatever a new FeedCardStateEntity starts with.
     */
    override fun toModel(source: FeedCardStateEntity, cryptographer: Cryptographer?): FeedCardState {
        return FeedCardState().apply {
            uniqueId = source.uniqueId
            type = source.type
            isShown = source.isShown
            isDismissed = source.isDismissed
            isLiked = source.isLiked
            isShared = source.isShared
            createdAt = source.createdAt
            updatedAt = source.updatedAt
        }
    }

    override fun toEntity(source: FeedCardState, cryptographer: Cryptographer?): FeedCardStateEntity {
        return FeedCardStateEntity().apply {
            uniqueId = source.uniqueId
            type = source.type
            isShown = source.isShown
            isDismissed = source.isDismissed
            isLiked = source.isLiked
            isShared = source.isShared
            createdAt = source.createdAt
            updatedAt = source.updatedAt
        }
    }
}
