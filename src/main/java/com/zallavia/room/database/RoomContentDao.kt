/*
 * Wraps the three DAOs of ContentRoomDatabase behind one class, so callers read and write JSON
 * content, per-card like state and controller keys without touching Room directly. Each method
 * delegates to a single call, with two exceptions: the two content getters turn a missing row into
 * an exception, and clearAllTables switches to the IO dispatcher.
 */
package com.zallavia.room.database

import com.zallavia.common.exceptions.RoomContentMissingException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RoomContentDao(val db: ContentRoomDatabase) {
    private val daoJson = db.getContentDao()
    private val daoCardLikes = db.getCardLikesDao()
    private val daoControllerKeys = db.getControllerKeysDao()


    /**
     * Never returns null: an absent row for projectKey becomes RoomContentMissingException, so
     * callers must catch it rather than null-check.
     */
    suspend fun getStaticData(projectKey: String): JsonContentEntity {
        return daoJson.getStaticData(projectKey) ?: throw RoomContentMissingException("Static content is missing for project: $projectKey")
    }

    suspend fun getDynamicData(projectKey: String): JsonContentEntity {
        return daoJson.getDynamicData(projectKey) ?: throw RoomContentMissingException("Dynamic content is missing for project: $projectKey")
    }

    /**
     * This takes cardKey first but passes projectKey first to the DAO, and the three card-like
     * methods all reverse the order this way, so keep that when editing them.
     */
    suspend fun getCardLikesEntity(cardKey: String, projectKey: String): CardLikesEntity? {
        return daoCardLikes.getEntity(projectKey, cardKey)
    }

    suspend fun setCardLiked(cardKey: String, projectKey: String): CardLikesEntity? {
        return daoCardLikes.setLiked(projectKey, cardKey)
    }

    suspend fun setCardUnliked(cardKey: String, projectKey: String): CardLikesEntity? {
        return daoCardLikes.setUnliked(projectKey, cardKey)
    }

    suspend fun updateJsonContent(entity: JsonContentEntity) {
        daoJson.updateContentTransaction(entity)
    }

    suspend fun updateJsonCardLikes(entityList: List<CardLikesEntity>) {
        daoCardLikes.updateCardLikes(entityList)
    }

    suspend fun addRemovedKeys(entities: List<ControllerKeysEntity>) {
        daoControllerKeys.insertUnique(entities)
    }

    suspend fun getAllKeys(): List<String> {
        return daoControllerKeys.getAllKeys()
    }

    suspend fun deleteRemovedKeyByRequestId(requestId: String) {
        daoControllerKeys.deleteByRequestUuid(requestId)
    }

    suspend fun deleteAllRemovedKeys() {
        daoControllerKeys.deleteAll()
    }

    suspend fun deleteAllJson() {
        daoJson.deleteAll()
    }

    /**
     * Room's clearAllTables blocks and refuses to run on the main thread, hence the switch to
     * Dispatchers.IO; unlike deleteAllJson, it empties every table, likes and controller keys
     * included.
     */
    suspend fun clearAllTables() {
        withContext(Dispatchers.IO) { db.clearAllTables() }
    }

    suspend fun deleteEntitiesByProjectKey(projectKey: String) {
        daoJson.deleteEntitiesByProjectKey(projectKey)
    }
}
