/*
 * Reads and writes tracker group rows directly, filtering by the literal state 'active', by
 * user_id, and by encryption_version 0 to find rows still stored as plain JSON.
 * getActiveWithLastTrackedTime pairs each active group with the newest actual_datetime of its
 * active items in TrackerItemEntity. It runs one query per group inside a transaction.
 */
package com.zallavia.model.room_db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.zallavia.model.room_db.entity.trackers.TrackerGroupEntity
import com.zallavia.model.room_db.entity.trackers.TrackerGroupWithTrackedTimeEntity

@Dao
@Deprecated("Use TrackerGroupModelDao instead")
interface TrackerGroupEncryptedDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(entity: TrackerGroupEntity)

    @Update
    suspend fun update(entity: TrackerGroupEntity)

    @Update
    fun update(list: List<TrackerGroupEntity>)

    @Query("SELECT * FROM TrackerGroupEntity WHERE user_id = :userServerId AND state = 'active'")
    fun getActiveByUserServerId(userServerId: Int): List<TrackerGroupEntity>?

    @Query("SELECT * FROM TrackerGroupEntity WHERE state = 'active'")
    fun getAllActive(): List<TrackerGroupEntity>?

    @Query("SELECT * FROM TrackerGroupEntity WHERE encryption_version = 0")
    fun getAllNotEncrypted(): List<TrackerGroupEntity>

    /**
     * The count comes back as a single row, which Room reads as true when it is nonzero, so this
     * reports whether any unencrypted row remains.
     */
    @Query("SELECT count(*) FROM TrackerGroupEntity WHERE encryption_version = 0 LIMIT 1")
    fun hasAnyNotEncrypted(): Boolean

    // groups without tracked items get 0 as their last tracked time
    @Transaction
    fun getActiveWithLastTrackedTime(userServerId: Int): List<TrackerGroupWithTrackedTimeEntity>? {
        // If the active query yields null, the result is null; otherwise each group makes a
        // separate getLastTrackedTime call.
        return getActiveByUserServerId(userServerId)?.map { entity ->
            TrackerGroupWithTrackedTimeEntity(entity, getLastTrackedTime(entity.uuid) ?: 0L)
        }
    }

    @Query("SELECT * FROM TrackerGroupEntity WHERE uuid = :uuid")
    suspend fun get(uuid: String): TrackerGroupEntity?

    @Query("SELECT * FROM TrackerGroupEntity WHERE uuid = :uuid AND state = 'active'")
    suspend fun getActive(uuid: String): TrackerGroupEntity?

    @Query("DELETE FROM TrackerGroupEntity")
    fun deleteAll()

    @Query("SELECT count(*) FROM TrackerGroupEntity WHERE user_id = :userServerId AND state = 'active' LIMIT 1")
    suspend fun hasAnyActive(userServerId: Int): Boolean

    @Query("SELECT count(*) FROM TrackerGroupEntity WHERE state = 'active' LIMIT 1")
    suspend fun hasAnyActive(): Boolean

    /**
     * Gives the newest active item time for the group, ordered descending, and returns null when
     * the group has no active items.
     */
    @Query("SELECT actual_datetime FROM TrackerItemEntity WHERE tracker_group_uuid = :uuid AND state = 'active' ORDER BY actual_datetime DESC LIMIT 1")
    fun getLastTrackedTime(uuid: String): Long?

}
