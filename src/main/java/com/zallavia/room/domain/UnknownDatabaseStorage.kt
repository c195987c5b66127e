/*
 * Fallback storage with an empty project key, an empty first-screen key and an empty main-or-popup
 * page key.
 */
package com.zallavia.room.domain

import com.zallavia.room.database.CardLikesEntity
import com.zallavia.room.database.RoomContentDao

class UnknownDatabaseStorage(roomContentDao: RoomContentDao, analyticService: AnalyticService) : DatabaseStorage(roomContentDao, analyticService){

    override val projectKey: String = ""
    override val firstScreenKey=""
    override suspend fun getMainOrPopupPageKey() = ""
    /**
     * Liking and unliking skip the base implementation and return a CardLikesEntity whose five
     * fields are all null.
     */
    override suspend fun setCardLiked(cardKey: String) = CardLikesEntity(null, null, null, null, null)
    override suspend fun setCardUnliked(cardKey: String) = CardLikesEntity(null, null, null, null, null)
}
