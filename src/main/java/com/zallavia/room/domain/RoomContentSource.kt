/*
 * Describes a store for one project's screens, card likes and removed controller keys, and merges
 * stored like state into pages. updateCardLikesOnPage walks a page's card sections. For each
 * SimpleCardDto that shows likes, it looks up the stored likes entity by card key and either
 * merges it in or marks the card unliked. Page types other than the two handled are left
 * unchanged.
 */
package com.zallavia.room.domain

import com.zallavia.common.dto.roomprojectdata.component.SimpleCardDto
import com.zallavia.common.dto.roomprojectdata.page.BasePageDto
import com.zallavia.common.dto.roomprojectdata.page.DrawerMainPageDto
import com.zallavia.common.dto.roomprojectdata.page.InnerStandardPageDto
import com.zallavia.room.database.CardLikesEntity
import com.zallavia.room.database.ControllerKeysEntity
import com.zallavia.room.database.JsonContentEntity

interface RoomContentSource {
    val projectKey: String
    val firstScreenKey: String
    fun getLastUpdatedTimeStamp(): Long?

    suspend fun getScreen(key: String, payload: Map<String, Any>?): BasePageDto
    suspend fun getMainOrPopupPageKey(): String

    suspend fun getDatabaseLikesEntity(cardKey: String): CardLikesEntity?
    suspend fun setCardLiked(cardKey: String): CardLikesEntity?
    suspend fun setCardUnliked(cardKey: String): CardLikesEntity?

    suspend fun updateJsonContent(entity: JsonContentEntity)
    suspend fun updateCardLikes(entityList: List<CardLikesEntity>)

    suspend fun clearRoomTbl()
    suspend fun deleteEntitiesByProjectKey(projectKey: String)

    suspend fun addRemovedKeys(entities: List<ControllerKeysEntity>)
    suspend fun deleteRemovedKeyByRequestId(requestId: String)
    suspend fun deleteAllRemovedKeys()

    private suspend fun updateCardLikes(dto: SimpleCardDto) {
        // Cards whose flag is false or null are skipped, keeping their liked and likeCount as
        // received.
        if (dto.isLikedShown != true) return

        getLikesEntity(dto.key)?.let {
            zipLikes(dto, it)
        } ?: run {
            // Reached when the card key is null or nothing is stored; liked is cleared but
            // likeCount is not touched.
            dto.liked = false
        }
    }

    /**
     * A null key returns null without querying the database.
     */
    private suspend fun getLikesEntity(key: String?) = key?.let { getDatabaseLikesEntity(it) }

    // The newer state wins; a local like not yet stored in the database is added to the stored count.
    private fun zipLikes(
        dto: SimpleCardDto,
        likeEntity: CardLikesEntity
    ) {
        dto.apply {
            // A null entity timestamp counts as 0, so an equal or older entity falls to the
            // branches below.
            if ((likeEntity.timestamp ?: 0L) > timestamp) {
                // If the entity's isLiked is null, the card keeps its own liked value but still
                // takes the stored count.
                likeEntity.isLiked?.let { liked = it }
                likeCount = likeEntity.count
            } else if (liked && likeEntity.isLiked != true) {
                // Example: the card is liked locally and the entity is older, unliked, with count
                // 4, so likeCount becomes 5.
                likeCount = (likeEntity.count ?: 0).inc()
            } else {
                likeCount = likeEntity.count
            }
        }
    }

    suspend fun updateCardLikesOnPage(page: BasePageDto) {
        when (page) {
            is DrawerMainPageDto -> page.cards?.apply {
                controllers?.filterIsInstance<SimpleCardDto>()?.forEach {
                    updateCardLikes(it)
                }
            }
            is InnerStandardPageDto -> listOf(
                page.content, page.cards, page.more, page.bottomContent
            ).forEach { section ->
                section?.controllers?.filterIsInstance<SimpleCardDto>()?.forEach {
                    updateCardLikes(it)
                }
            }
        }
    }
}
