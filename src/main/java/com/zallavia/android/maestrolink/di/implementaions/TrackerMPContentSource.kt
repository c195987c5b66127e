/*
 * Supplies tracker pages by having MpTrackers generate screen JSON on demand and deserializing it
 * into BasePageDto. Card likes and removed controller keys are still persisted through
 * RoomContentDao under projectKey. The removed-key list is cached in a volatile field. Calls that
 * change the stored keys reset that field to null, so the next read reloads it from the DAO.
 * Several RoomContentSource operations are no-ops because pages come from the generator rather
 * than from stored rows.
 */
package com.zallavia.android.maestrolink.di.implementaions

import com.fasterxml.jackson.core.type.TypeReference
import com.zallavia.common.dto.roomprojectdata.page.BasePageDto
import com.zallavia.multiplatform.trackers.MpTrackers
import com.zallavia.room.database.CardLikesEntity
import com.zallavia.room.database.ControllerKeysEntity
import com.zallavia.room.database.JsonContentEntity
import com.zallavia.room.database.RoomContentDao
import com.zallavia.room.domain.ControllerKeysHelper
import com.zallavia.room.domain.RoomContentSource
import com.zallavia.room.exception.JsonParseException
import com.zallavia.room.helpers.JsonParser

class TrackerMPContentSource(
    private val roomContentDao: RoomContentDao,
    private val userServerId: Long,
    private val trackersGenerator: MpTrackers
) : RoomContentSource {

    /**
     * Passed as the project key on every card-like DAO call below.
     */
    override val projectKey = "ZALLAVIA_TRACKER"

    /**
     * Null means not loaded yet, while an empty list means loaded with no removed keys; volatile
     * makes a reset on one thread visible to coroutines on others.
     */
    @Volatile
    var removedKeyList: List<String>? = null

    override suspend fun updateJsonContent(entity: JsonContentEntity) {
        // Tracker content is not written into Room
    }

    override suspend fun updateCardLikesOnPage(dto: BasePageDto) {
        return super.updateCardLikesOnPage(dto)
    }

    /**
     * A null generator result raises IllegalArgumentException, and any parse failure is rethrown
     * as JsonParseException carrying the raw JSON.
     */
    override suspend fun getScreen(key: String, payload: Map<String, Any>?): BasePageDto {
        val jsonStr = trackersGenerator.generateTrackerScreen(key, payload)
            ?: throw IllegalArgumentException("MpTrackers.generateRoomTracker returned null for key: $key")
        val page: BasePageDto = try {
            // The anonymous TypeReference subclass gives Jackson the target type at runtime.
            JsonParser.objectMapper.readValue(jsonStr, object : TypeReference<BasePageDto>() {})
        } catch (e: Exception) {
            throw JsonParseException("Failed to deserialize ${BasePageDto::class.java.simpleName} from $jsonStr", e)
        }
        return checkRemovedControllers(page)
    }

    // Loads the removed controller keys once and strips those controllers from the page
    private suspend fun checkRemovedControllers(basePageDto: BasePageDto): BasePageDto {
        // A null from the DAO is cached as an empty list, so the DAO is not queried again until a
        // write resets the field.
        if (removedKeyList == null) {
            removedKeyList = roomContentDao.getAllKeys() ?: ArrayList()
        }

        // When the list is empty, the original page instance is returned unchanged.
        removedKeyList?.let { removedKeyList ->
            if (removedKeyList.isNotEmpty()) {
                return ControllerKeysHelper.removeControllers(basePageDto, removedKeyList)
            }
        }

        return basePageDto
    }

    override suspend fun addRemovedKeys(entities: List<ControllerKeysEntity>) {
        roomContentDao.addRemovedKeys(entities)
        // Clearing the cache after the write makes the next check reload the keys, including the
        // new ones.
        removedKeyList = null
    }

    override suspend fun deleteRemovedKeyByRequestId(requestId: String) {
        roomContentDao.deleteRemovedKeyByRequestId(requestId)
        // Clears the cache for the same reason as addRemovedKeys.
        removedKeyList = null
    }

    override suspend fun deleteAllRemovedKeys() {}

    override suspend fun updateCardLikes(entityList: List<CardLikesEntity>) {
        roomContentDao.updateJsonCardLikes(entityList)
    }

    override suspend fun setCardLiked(cardKey: String): CardLikesEntity? {
        return roomContentDao.setCardLiked(cardKey, projectKey)
    }

    override suspend fun setCardUnliked(cardKey: String): CardLikesEntity? {
        return roomContentDao.setCardUnliked(cardKey, projectKey)
    }

    override suspend fun getDatabaseLikesEntity(cardKey: String): CardLikesEntity? {
        return roomContentDao.getCardLikesEntity(cardKey,projectKey)
    }

    override suspend fun clearRoomTbl() {}

    override suspend fun deleteEntitiesByProjectKey(projectKey: String) {}

    override suspend fun getMainOrPopupPageKey(): String {
        return ""
    }

    /**
     * Built from userServerId, so id 42 gives ".../inapp/user/42/tracker/my_trackers".
     */
    override val firstScreenKey: String
        get() = "zallavia://zallavia.com/inapp/user/$userServerId/tracker/my_trackers"

    /**
     * Always null, since nothing is stored with an update time.
     */
    override fun getLastUpdatedTimeStamp(): Long? {
        return null
    }
}
