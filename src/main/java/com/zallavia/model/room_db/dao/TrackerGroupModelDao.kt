/*
 * Maps between the TrackerGroupModel values that callers use and the TrackerGroupEntity rows
 * stored through TrackerGroupEncryptedDao. Each write that takes a model first converts it to an
 * entity. Each read that returns groups converts every entity back. Both directions go through
 * TrackerGroupConverter with the same Cryptographer, which may be null. Queries that return only
 * times or flags pass straight through from the underlying DAO unchanged.
 */
package com.zallavia.model.room_db.dao

import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.room_db.converters.TrackerGroupConverter
import com.zallavia.model.room_db.entity.trackers.TrackerGroupEntity
import com.zallavia.model.room_db.entity.trackers.TrackerGroupModel
import com.zallavia.model.room_db.entity.trackers.TrackerGroupWithTrackedTimeModel

interface TrackerGroupModelDao {
    suspend fun insertOrUpdate(model: TrackerGroupModel)
    suspend fun update(model: TrackerGroupModel)
    fun update(list: List<TrackerGroupModel>)
    fun deleteAll()
    fun getActiveByUserServerId(userServerId: Int): List<TrackerGroupModel>?
    fun getLastTrackedTime(uuid: String): Long?
    fun getActiveWithLastTrackedTime(userServerId: Int): List<TrackerGroupWithTrackedTimeModel>?
    fun getAllActive(): List<TrackerGroupModel>?
    suspend fun get(uuid: String): TrackerGroupModel?
    suspend fun getActive(uuid: String): TrackerGroupModel?
    suspend fun hasAnyActive(userServerId: Int): Boolean?
    suspend fun hasAnyActive(): Boolean?
    fun getAllNotEncrypted(): List<TrackerGroupModel>
    fun hasAnyNotEncrypted(): Boolean

    /**
     * The cryptographer is fixed when Impl is built, so every conversion done by this instance
     * uses that one value.
     */
    class Impl(
            private val dao: TrackerGroupEncryptedDao,
            private val cryptographer: Cryptographer?,
    ) : TrackerGroupModelDao {
        /**
         * A new converter is created on each call and is handed the cryptographer unchanged, so
         * toEntity and toModel always share it.
         */
        private fun toEntity(model: TrackerGroupModel) =
            TrackerGroupConverter().toEntity(model, cryptographer)

        private fun toModel(entity: TrackerGroupEntity) =
            TrackerGroupConverter().toModel(entity, cryptographer)

        override suspend fun insertOrUpdate(model: TrackerGroupModel) =
            dao.insertOrUpdate(toEntity(model))

        override suspend fun update(model: TrackerGroupModel) =
            dao.update(toEntity(model))

        /**
         * The whole list is converted before the single DAO update call, so if any item fails to
         * convert, the DAO is never called for the batch.
         */
        override fun update(list: List<TrackerGroupModel>) =
            dao.update(list.map { toEntity(it) })

        override fun deleteAll()  = dao.deleteAll()

        /**
         * A null result from the DAO stays null rather than becoming an empty list, and an empty
         * list maps to an empty list.
         */
        override fun getActiveByUserServerId(userServerId: Int) =
            dao.getActiveByUserServerId(userServerId)?.map { toModel(it) }

        override fun getLastTrackedTime(uuid: String) = dao.getLastTrackedTime(uuid)

        override fun getActiveWithLastTrackedTime(userServerId: Int) =
            dao.getActiveWithLastTrackedTime(userServerId)
                    ?.map {
                        // Only the nested group entity is converted; the tracked time is copied
                        // into the result as the DAO returned it.
                        TrackerGroupWithTrackedTimeModel(toModel(it.trackerGroup), it.trackedTime)
                    }

        override fun getAllActive() = dao.getAllActive()?.map { toModel(it) }

        override suspend fun get(uuid: String): TrackerGroupModel? = dao.get(uuid)?.let { toModel(it) }

        override suspend fun getActive(uuid: String): TrackerGroupModel? =
            dao.getActive(uuid)?.let { toModel(it) }

        /**
         * The DAO's nullable Boolean is returned as is, so callers must handle null as well as
         * true and false.
         */
        override suspend fun hasAnyActive(userServerId: Int) =
            dao.hasAnyActive(userServerId)

        override suspend fun hasAnyActive() = dao.hasAnyActive()

        /**
         * Unlike the other list reads here, the DAO result is non-null, so the mapping is applied
         * without a null check.
         */
        override fun getAllNotEncrypted(): List<TrackerGroupModel> =
            dao.getAllNotEncrypted().map { toModel(it) }

        override fun hasAnyNotEncrypted(): Boolean = dao.hasAnyNotEncrypted()
    }
}
