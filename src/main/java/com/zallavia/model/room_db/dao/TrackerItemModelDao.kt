/*
 * Exposes tracker items as models while storing them as entities through an underlying encrypted
 * DAO. Impl converts each model to an entity with TrackerItemConverter and the optional
 * Cryptographer on every write, and converts each returned entity back on every read. Queries that
 * return times or flags pass through unchanged, and a null from the underlying DAO stays null
 * rather than being converted.
 */
package com.zallavia.model.room_db.dao

import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.room_db.converters.TrackerItemConverter
import com.zallavia.model.room_db.entity.trackers.TrackerItemEntity
import com.zallavia.model.room_db.entity.trackers.TrackerItemModel

interface TrackerItemModelDao {

    suspend fun create(model: TrackerItemModel)

    suspend fun createOrUpdate(model: TrackerItemModel)

    suspend fun update(model: TrackerItemModel)

    fun update(list: List<TrackerItemModel>)

    fun deleteAll()

    suspend fun get(uuid: String, actualTime: Long): TrackerItemModel?

    suspend fun getActive(uuid: String, actualTime: Long): TrackerItemModel?

    suspend fun getLastActive(uuid: String): TrackerItemModel?

    fun getActiveBetweenAsc(uuid: String, start: Long, end: Long): List<TrackerItemModel>

    fun getActiveBetweenDesc(uuid: String, start: Long, end: Long): List<TrackerItemModel>

    fun getFirstItemTime(uuid: String): Long?

    suspend fun hasAnyActive(userServerId: Int): Boolean?

    fun getAllActive(groupUuid: String): List<TrackerItemModel>?

    fun getAllNotEncrypted(): List<TrackerItemModel>

    fun hasAnyNotEncrypted(): Boolean

    /**
     * Keeps no state beyond the wrapped DAO and cryptographer. The cryptographer may be null and
     * is handed unchanged to every conversion, so behaviour without one is decided by
     * TrackerItemConverter.
     */
    class Impl(private val dao: TrackerItemEncryptedDao, private val cryptographer: Cryptographer?) :
        TrackerItemModelDao {

        /**
         * A new converter is built on each call, so converting a list builds one per element.
         */
        private fun toEntity(model: TrackerItemModel): TrackerItemEntity {
            return TrackerItemConverter().toEntity(model, cryptographer)
        }

        private fun toModel(entity: TrackerItemEntity): TrackerItemModel {
            return TrackerItemConverter().toModel(entity, cryptographer)
        }

        override suspend fun create(model: TrackerItemModel) {
            dao.create(toEntity(model))
        }

        override suspend fun createOrUpdate(model: TrackerItemModel) {
            dao.createOrUpdate(toEntity(model))
        }

        override suspend fun update(model: TrackerItemModel) {
            dao.update(toEntity(model))
        }

        override fun update(list: List<TrackerItemModel>) {
            // The map is eager, so every element is converted before the DAO is called. If
            // converting any element throws, this call writes nothing.
            dao.update(list.map(this::toEntity))
        }

        override fun deleteAll() {
            dao.deleteAll()
        }

        override suspend fun get(uuid: String, actualTime: Long): TrackerItemModel? {
            // Only a found row is converted. When the DAO returns null, this method returns null.
            return dao.get(uuid, actualTime)?.let { toModel(it) }
        }

        override suspend fun getActive(uuid: String, actualTime: Long): TrackerItemModel? {
            return dao.getActive(uuid, actualTime)?.let { toModel(it) }
        }

        override suspend fun getLastActive(uuid: String): TrackerItemModel? {
            return dao.getLastActive(uuid)?.let { toModel(it) }
        }

        override fun getActiveBetweenAsc(
            uuid: String,
            start: Long,
            end: Long
        ): List<TrackerItemModel> {
            return dao.getActiveBetweenAsc(uuid, start, end).map(this::toModel)
        }

        override fun getActiveBetweenDesc(
            uuid: String,
            start: Long,
            end: Long
        ): List<TrackerItemModel> {
            return dao.getActiveBetweenDesc(uuid, start, end).map(this::toModel)
        }

        override fun getFirstItemTime(uuid: String): Long? {
            // Returned as is with no conversion, because the result is a time value rather than an
            // entity.
            return dao.getFirstItemTime(uuid)
        }

        override suspend fun hasAnyActive(userServerId: Int): Boolean? {
            return dao.hasAnyActive(userServerId)
        }

        override fun getAllActive(groupUuid: String): List<TrackerItemModel>? {
            // The safe call keeps a null list from the DAO as null, while an empty list maps to an
            // empty list.
            return dao.getAllActive(groupUuid)?.map(this::toModel)
        }

        override fun getAllNotEncrypted(): List<TrackerItemModel> {
            // Each row goes through toModel with the same cryptographer as every other read.
            return dao.getAllNotEncrypted().map(this::toModel)
        }

        override fun hasAnyNotEncrypted(): Boolean {
            return dao.hasAnyNotEncrypted()
        }
    }
}
