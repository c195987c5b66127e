/*
 * Serves room pages by reading the current project's static and dynamic JSON from the DAO, parsing
 * each into a key-to-page map only when its field is null and caching the result in volatile
 * fields. getScreen first checks mergedContentMap; on a miss, zipPagesObservable loads both parts,
 * zips them with PageZipper and stores the result under the key. Changes to removed controller
 * keys, and JSON updates for the active project, clear the matching caches and swap in a new
 * merged map, so the next getScreen rebuilds the page.
 */
package com.zallavia.room.domain

import com.fasterxml.jackson.core.type.TypeReference
import com.zallavia.common.dto.roomprojectdata.page.BasePageDto
import com.zallavia.common.dto.roomprojectdata.page.DrawerMainPageDto
import com.zallavia.room.database.CardLikesEntity
import com.zallavia.room.database.ControllerKeysEntity
import com.zallavia.room.database.JsonContentEntity
import com.zallavia.room.database.RoomContentDao
import com.zallavia.room.event.RoomEvent
import com.zallavia.room.exception.JsonParseException
import com.zallavia.room.helpers.JsonParser
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * Handling room contents.
 * 1. Get static content, It always fetched first. If it's fetched already no new requests will be performed.
 * 2. Get dynamic content.
 * 3. Zip them together.
 */

abstract class DatabaseStorage constructor(
    private val roomContentDao: RoomContentDao,
    val analyticService: AnalyticService
) : RoomContentSource {
    /**
     * Parsed static pages of the current project; null means not loaded yet, so the next
     * getStaticPage queries the database.
     */
    @Volatile
    var staticContentMap: Map<String, BasePageDto>? = null

    /**
     * Parsed dynamic pages; after a failed load this holds an empty map, so every key resolves to
     * NoPage until updateJsonContent sets it back to null.
     */
    @Volatile
    var dynamicContentMap: Map<String, BasePageDto>? = null


    /**
     * Set from the dynamic row when it is parsed and from every entity passed to
     * updateJsonContent.
     */
    @Volatile
    var lastUpdateTimeStamp: Long? = null


    /**
     * Cached result of getAllKeys; null forces the next checkRemovedControllers call to query
     * again.
     */
    @Volatile
    var removedKeyList: List<String>? = null

    @Volatile
    var mergedContentMap: ConcurrentHashMap<String, BasePageDto> = ConcurrentHashMap()

    override fun getLastUpdatedTimeStamp() = lastUpdateTimeStamp

    /**
     * If the row's data is null, the map stays null, so the next call queries the database again.
     */
    private suspend fun getDynamicPage(key: String): BasePageDto {
        if (dynamicContentMap == null) {
            try {
                getDatabaseDynamicData().run {
                    data?.let {
                        lastUpdateTimeStamp = timestamp
                        dynamicContentMap = it.parseJson()
                    }
                }
            } catch (e: Exception) {
                // Any failure, including the JsonParseException thrown by parseJson, is reported
                // and turned into an empty map.
                analyticService.reportIssue(e)
                dynamicContentMap = mapOf()
            }
        }

        return dynamicContentMap.getPageFromMap(key)
    }

    /**
     * Exceptions from the query or parsing propagate to the caller here, and a null data field
     * leaves the map null.
     */
    private suspend fun getStaticPage(key: String): BasePageDto {
        if (staticContentMap == null) {

            getDatabaseStaticData().run {
                data?.let {
                    staticContentMap = it.parseJson()
                }
            }
        }
        return staticContentMap.getPageFromMap(key)
    }


    override suspend fun addRemovedKeys(entities: List<ControllerKeysEntity>) =
        roomContentDao.addRemovedKeys(entities).also {
            // Dropping the cached key list and the merged pages makes the next getScreen reload
            // keys and rebuild pages.
            removedKeyList = null
            resetMergedMap()
        }


    override suspend fun clearRoomTbl() = roomContentDao.clearAllTables()

    override suspend fun deleteAllRemovedKeys() = roomContentDao.deleteAllRemovedKeys().also {
        removedKeyList = null
        resetMergedMap()
    }

    override suspend fun deleteEntitiesByProjectKey(projectKey: String) =
        roomContentDao.deleteEntitiesByProjectKey(projectKey)


    override suspend fun deleteRemovedKeyByRequestId(requestId: String) =
        roomContentDao.deleteRemovedKeyByRequestId(requestId).also {
            removedKeyList = null
            resetMergedMap()
        }

    /**
     * Update page in local storage.
     */
    override suspend fun updateJsonContent(entity: JsonContentEntity) {
        roomContentDao.updateJsonContent(entity)
        // Cached content of the current project is cleared so it gets refetched.
        if (entity.projectKey == projectKey) {
            when (entity.level) {
                "static" -> staticContentMap = null
                "dynamic" -> dynamicContentMap = null
            }
            resetMergedMap()
        }
        // The timestamp is taken from every updated entity, whichever project it belongs to.
        lastUpdateTimeStamp = entity.timestamp
        postLastUpdateAttr()
    }

    /**
     * Post event to Analytics service
     */
    private fun postLastUpdateAttr() {
        analyticService.postEvent(RoomEvent.SetRoomLastUpdatedScopeParam(lastUpdateTimeStamp))
    }

    override suspend fun updateCardLikes(entityList: List<CardLikesEntity>) {
        roomContentDao.updateJsonCardLikes(entityList)
    }

    private suspend fun checkRemovedControllers(basePageDto: BasePageDto): BasePageDto {
        if (removedKeyList == null) {
            // A null result becomes an empty list, so the key list stays non-null and the DAO is
            // not queried again until it is reset.
            removedKeyList = roomContentDao.getAllKeys() ?: ArrayList<String>()
        }
        // An empty list skips ControllerKeysHelper and returns the page unchanged.
        return removedKeyList
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                ControllerKeysHelper.removeControllers(basePageDto, it)
            } ?: basePageDto
    }

    private fun resetMergedMap() {
        mergedContentMap = ConcurrentHashMap()
    }

    private suspend fun getDatabaseDynamicData() = roomContentDao.getDynamicData(projectKey)
    private suspend fun getDatabaseStaticData() = roomContentDao.getStaticData(projectKey)
    override suspend fun getDatabaseLikesEntity(cardKey: String) =
        roomContentDao.getCardLikesEntity(cardKey, projectKey)


    override suspend fun getMainOrPopupPageKey(): String {
        // Example: if the first screen is a DrawerMainPageDto whose popups.links is ["promo"],
        // this returns "promo"; any other page type or an empty list gives "".
        val key = (getScreen(firstScreenKey, null) as? DrawerMainPageDto)
            ?.popups
            ?.links
            ?.firstOrNull()

        return key ?: ""
    }

    override suspend fun setCardLiked(cardKey: String) =
        roomContentDao.setCardLiked(cardKey, projectKey)

    override suspend fun setCardUnliked(cardKey: String) =
        roomContentDao.setCardUnliked(cardKey, projectKey)



    override suspend fun getScreen(key: String, payload: Map<String, Any>?): BasePageDto =
        (mergedContentMap[key]
            ?: zipPagesObservable(key)).also {
            updateCardLikesOnPage(it)
        }

    /**
     * Each part falls back to NoPage when missing, so zipPages always receives two pages.
     */
    private suspend fun zipPagesObservable(key: String): BasePageDto =
        PageZipper.zipPages(
            getStaticPage(key),
            getDynamicPage(key)
        ).also {
            // The zipped page itself is cached after the removed controllers check.
            checkRemovedControllers(it)
            mergedContentMap[key] = it
        }

    /**
     * Placeholder with an empty pageType, returned when a key is absent or its map is not loaded.
     */
    class NoPage : BasePageDto() {
        override val pageType = ""
    }

    /**
     * Checking for null, not !! to avoid NPE
     */
    private fun Map<String, BasePageDto>?.getPageFromMap(key: String) = this?.run {
        this[key]
    } ?: NoPage()

}

/**
 * Deserializes the JSON string, wrapping failures in [JsonParseException].
 */
private inline fun <reified T> String.parseJson(): T? = try {
    // The anonymous TypeReference keeps T's generic arguments, so a Map<String, BasePageDto>
    // target yields BasePageDto values rather than plain maps.
    JsonParser.objectMapper.readValue(this, object : TypeReference<T>() {})
} catch (e: Exception) {
    // The message embeds the whole JSON input.
    throw JsonParseException("Failed to deserialize ${T::class.java.simpleName} from $this", e)
}
