/*
 * Stores tracker items and tracker groups in Room, sends local changes to the server API, and
 * reconciles lists that come from the server. A local save first normalizes units. It then finds
 * the active item for the same group uuid and actual datetime, and either merges into it or
 * creates a new one. The entity is sent to the server, persisted, has its photos saved, and
 * triggers a UI refresh. Remote lists are filtered by deletion state and by client/server version
 * timestamps before they overwrite local rows.
 */
package com.zallavia.android.maestrolink.di.implementaions

import android.os.Build

import com.zallavia.android.maestrolink.di.implementaions.photo.PhotoManager
import com.zallavia.common.Mlog
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.model.room_db.dao.TrackerGroupModelDao
import com.zallavia.model.room_db.dao.TrackerItemModelDao
import com.zallavia.model.room_db.entity.trackers.TrackerGroupModel
import com.zallavia.model.room_db.entity.trackers.TrackerItemModel
import com.zallavia.multiplatform.trackers.units.TrackerUnitsConverter
import com.zallavia.room.domain.ForceUiUpdater
import com.zallavia.room.domain.TrackerDataManager

class TrackerDataManagerImpl(
    private val itemTrackerDao: TrackerItemModelDao,
    private val trackerGroupDao: TrackerGroupModelDao,
    private val trackerServerApi: TrackerServerApi,
    private val forceUiUpdater: ForceUiUpdater,
    private val photoManager: PhotoManager
) : TrackerDataManager {

    private val TAG = TrackerDataManagerImpl::class.simpleName

    /**
     * Builds a group from a raw map; uuid, user_id and state are cast without checks, so a missing
     * or mistyped key throws. A missing client_entity_version falls back to the current TrueTime,
     * version defaults to 0, and the whole map is kept as data.
     */
    private fun createGroupEntity(data: Map<String, Any>): TrackerGroupModel {
        val clientEntityVersion = (data["client_entity_version"] as? Number)?.toLong()
        val serverEntityVersion = (data["server_entity_version"] as? Number)?.toLong()
        val version = (data["version"] as? Number)?.toInt() ?: 0

        return TrackerGroupModel(
            data["uuid"] as String,
            (data["user_id"] as Number).toInt(),
            data["state"] as String,
            clientEntityVersion ?: TrueTime.time(),
            serverEntityVersion,
            data,
            version
        )
    }

    /**
     * Item counterpart of createGroupEntity; tracker_group_uuid, user_id, state and
     * actual_datetime are required and throw if absent or of the wrong type.
     */
    private fun createEntity(data: Map<String, Any>): TrackerItemModel {
        val clientEntityVersion = (data["client_entity_version"] as? Number)?.toLong()
        val serverEntityVersion = (data["server_entity_version"] as? Number)?.toLong()
        val version = (data["version"] as? Number)?.toInt() ?: 0

        return TrackerItemModel(
            (data["user_id"] as Number).toInt(),
            data["tracker_group_uuid"] as String,
            data["state"] as String,
            (data["actual_datetime"] as Number).toLong(),
            clientEntityVersion ?: TrueTime.time(),
            serverEntityVersion,
            data,
            version
        )
    }

    /**
     * Merges the incoming keys over the stored data and then drops both version keys from the map,
     * since the versions live in the entity fields. State changes only when a String is supplied.
     */
    private fun updateItemEntity(entity: TrackerItemModel, data: Map<String, Any>) {
        val time = TrueTime.time()
        entity.data =
            entity.data
                .toMutableMap()
                .apply {
                    putAll(data)
                    remove("server_entity_version")
                    remove("client_entity_version")
                }

        (data["state"] as? String)?.let { newState ->
            entity.state = newState
        }

        // A local edit gets a fresh client version and loses its server version, which marks it as
        // not yet confirmed by the server.
        entity.clientEntityVersion = time
        entity.serverEntityVersion = null
        // Version is not kept from the old entity: an existing version 3 updated with a map
        // lacking "version" becomes 0.
        entity.version = (data["version"] as? Number)?.toInt() ?: 0
    }

    override suspend fun isTrackItemExist(
        groupUuid: String,
        actualTime: Long
    ): Boolean = itemTrackerDao.getActive(groupUuid, actualTime) != null

    override suspend fun saveItem(
        async: Boolean,
        dataSource: Map<String, Any>
    ) {
        // Units are normalized before the lookup, so the stored data and the server payload both
        // use default units.
        val data = TrackerUnitsConverter.normalizeToDefault(dataSource.toMutableMap()) as Map<String, Any>
        val entity =
            itemTrackerDao.getActive(data["tracker_group_uuid"] as String, (data["actual_datetime"] as Number).toLong())
                ?.also {
                    updateItemEntity(it, data)
                    Mlog.d(TAG, "Updating existing entity id: ${it.id}")
                } ?: createEntity(data)

        // The server call happens before the DAO write, so if it throws, nothing is persisted
        // locally and no UI refresh happens.
        trackerServerApi.saveTrackerItem(entity, async)
        itemTrackerDao.createOrUpdate(entity)
        saveImages(entity)
        forceUiUpdater.updateUi()
    }

    override suspend fun saveTrackerItemBulk(
        userId: Long,
        itemsList: List<Map<String, Any>>,
        isAsync: Boolean
    ) {
        // Each item gets its own lookup and merge-or-create, using the same rules as saveItem. All
        // entities are built before a single bulk server call is made.
        val entities =
            itemsList.map { item ->
                val data = TrackerUnitsConverter.normalizeToDefault((item as? MutableMap<String, Any?>) ?: item.toMutableMap()) as Map<String, Any>
                itemTrackerDao.getActive(data["tracker_group_uuid"] as String, (data["actual_datetime"] as Number).toLong())
                    ?.also {
                        updateItemEntity(it, data)
                        Mlog.d(TAG, "Updating existing entity id: ${it.id}")
                    } ?: createEntity(data)
            }

        trackerServerApi.saveTrackerItemBulk(userId, entities, isAsync)
        // Photos are saved before the row is written here, the reverse of the order used in
        // saveItem.
        entities.forEach {
            saveImages(it)
            itemTrackerDao.createOrUpdate(it)
        }

        forceUiUpdater.updateUi()
    }

    /**
     * On API levels below 23 (M), photo handling is skipped entirely, including the temp directory
     * cleanup.
     */
    private suspend fun saveImages(entity: TrackerItemModel) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }

        // Photo references are expected as result → each entry a map with unit "image" and a
        // String value. Only values the photo manager reports as pending upload are made permanent
        // under the "tracker_item" category.
        val result = entity.data["result"] as? Map<String,Any>

        result?.asSequence()
                ?.mapNotNull { it.value as? Map<String,Any> }
                ?.filter { it["unit"] == "image" }
                ?.mapNotNull { it["value"] as? String }
                ?.filter { photoManager.hasPhotoToUpload(it, "tracker_item") }
                ?.forEach {
                    photoManager.savePhotoPermanently(entity.userId, it, "tracker_item")
                }

        // The temp directory is cleared on every call, even when no image entry was found.
        photoManager.clearTempDirectory()
    }


    override suspend fun saveTrackerGroup(
        async: Boolean,
        data: Map<String, Any>
    ) {
        // Whatever versions the caller passes, a locally saved group always gets the current time
        // as client version and a null server version.
        val entity =
            createGroupEntity(data).apply {
                clientEntityVersion = TrueTime.time()
                serverEntityVersion = null
            }

        trackerServerApi.saveTrackerGroup(entity, async)
        trackerGroupDao.insertOrUpdate(entity)
        forceUiUpdater.updateUi()
    }

    /**
     * Server-sent groups are handled one at a time. A failure on one entry (for example a missing
     * key) is logged and skips only that entry.
     */
    override suspend fun saveRemoteTrackerGroupList(groupList: List<Map<String, Any>>?) {
        if (groupList.isNullOrEmpty()) return

        var updated = false

        groupList.forEach { dataFromServer ->
            try {
                val uuid = dataFromServer["uuid"] as String
                // Both remote versions are required; if either is absent, the cast throws and the
                // entry is skipped.
                val remoteClientTime = (dataFromServer["client_entity_version"] as Number).toLong()
                val remoteServerTime = (dataFromServer["server_entity_version"] as Number).toLong()

                val localEntity = trackerGroupDao.get(uuid)

                // 1. Avoid saving deleted entity which was not saved before
                if (localEntity == null && dataFromServer["state"] == "deleted") return@forEach

                // 2. Skip entities which are already deleted locally
                if (localEntity?.state == "deleted") return@forEach

                // A missing local row or version counts as -1, so it never blocks a remote entry
                // whose versions are zero or greater. A local edit has a null server version, so
                // only its client time can block a remote entry.
                val localClientTime = localEntity?.clientEntityVersion ?: -1L
                val localServerTime = localEntity?.serverEntityVersion ?: -1L

                // Check for conflict. Remote version should not be older to accept changes
                if (localClientTime > remoteClientTime || localServerTime > remoteServerTime) {
                    return@forEach
                }

                // The row takes the server's version values as they are, unlike saveTrackerGroup,
                // which restamps them.
                trackerGroupDao.insertOrUpdate(createGroupEntity(dataFromServer))
                updated = true
            } catch (e: Exception) {
                Mlog.e(TAG, "Failed to save remote tracker group", e, true)
            }
        }

        // The UI refreshes only if at least one entry was actually written.
        if (updated) forceUiUpdater.updateUi()
    }

    override suspend fun saveRemoteTrackerItemList(trackerList: List<Map<String, Any>>?) {
        if (trackerList.isNullOrEmpty()) return

        var updated = false

        trackerList.forEach { dataFromServer ->
            try {
                val trackerGroupUuid = dataFromServer["tracker_group_uuid"] as String
                val actualDatetime = (dataFromServer["actual_datetime"] as Number).toLong()
                val remoteClientTime = (dataFromServer["client_entity_version"] as Number).toLong()
                val remoteServerTime = (dataFromServer["server_entity_version"] as Number).toLong()

                val localEntity = itemTrackerDao.get(trackerGroupUuid, actualDatetime)

                // 1. Avoid saving deleted entity
                if (localEntity == null && dataFromServer["state"] == "deleted") return@forEach

                // 2. Skip entities which are already deleted locally
                if (localEntity?.state == "deleted") return@forEach

                val localClientTime = localEntity?.clientEntityVersion ?: -1L
                val localServerTime = localEntity?.serverEntityVersion ?: -1L

                // Check for conflict. Remote version should not be older to accept changes
                if (localClientTime > remoteClientTime || localServerTime > remoteServerTime) {
                    return@forEach
                }

                // Before the entity is built, local result and notes may be carried over into the
                // remote data.
                val newEntity = createEntity(mergeRemovedAdverseData(dataFromServer, localEntity))
                itemTrackerDao.createOrUpdate(newEntity)
                updated = true
            } catch (e: Exception) {
                Mlog.e(TAG, "Failed to save remote tracker item", e, true)
            }
        }

        if (updated) forceUiUpdater.updateUi()
    }

    /**
     * With no local entity, the remote map is returned unchanged. If remote result is a map, only
     * missing notes are copied from the local data. Otherwise the remote entry is treated as
     * removed, and local result and notes override the remote ones. A remote map that is already
     * mutable is modified in place.
     */
    private fun mergeRemovedAdverseData(
        remoteItem: Map<String,Any>,
        localEntity: TrackerItemModel?
    ): Map<String,Any>
    {
        localEntity ?: return remoteItem

        // Full object came from the server. Only missing notes are taken from the local entity
        if(remoteItem["result"] is Map<*,*>){
            if(remoteItem["notes"] == null){
                return ((remoteItem as? MutableMap<String, Any>) ?: remoteItem.toMutableMap()).apply {
                    localEntity.data["notes"]?.let { this["notes"] = it }
                }
            }
            return remoteItem
        }

        // Removed object was sent
        return ((remoteItem as? MutableMap<String, Any>) ?: remoteItem.toMutableMap()).apply {
            localEntity.data["result"]?.let { this["result"] = it }
            localEntity.data["notes"]?.let { this["notes"] = it }
        }
    }
}
