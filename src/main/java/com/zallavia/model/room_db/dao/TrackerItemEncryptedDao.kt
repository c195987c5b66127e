/*
 * Room access for tracker item rows, keyed by group UUID and actual_datetime, with most reads
 * limited to rows whose state is 'active'. The range queries use SQL BETWEEN, so both the start
 * and end timestamps are included. createOrUpdate joins get, create and update in one transaction
 * to upsert a row by group and time. Rows with encryption_version 0 can be listed and detected on
 * their own.
 */
package com.zallavia.model.room_db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.zallavia.model.room_db.entity.trackers.TrackerItemEntity

@Dao
@Deprecated("Use TrackerItemModelDao instead")
interface TrackerItemEncryptedDao {
    @Query("DELETE FROM TrackerItemEntity")
    fun deleteAll()

    @Query("SELECT * FROM TrackerItemEntity WHERE tracker_group_uuid = :uuid AND actual_datetime BETWEEN :start AND :end AND state = 'active' ORDER BY actual_datetime ASC")
    fun getActiveBetweenAsc(uuid: String, start: Long, end: Long): List<TrackerItemEntity>

    @Query("SELECT * FROM TrackerItemEntity WHERE tracker_group_uuid = :uuid AND actual_datetime BETWEEN :start AND :end AND state = 'active' ORDER BY actual_datetime DESC")
    fun getActiveBetweenDesc(uuid: String, start: Long, end: Long): List<TrackerItemEntity>

    /**
     * This lookup matches rows in any state, unlike getActive.
     */
    @Query("SELECT * FROM TrackerItemEntity WHERE tracker_group_uuid = :uuid AND actual_datetime = :actualTime")
    suspend fun get(uuid: String, actualTime: Long): TrackerItemEntity?

    @Query("SELECT * FROM TrackerItemEntity WHERE tracker_group_uuid = :uuid AND actual_datetime = :actualTime AND state = 'active'")
    suspend fun getActive(uuid: String, actualTime: Long): TrackerItemEntity?

    @Query("SELECT * FROM TrackerItemEntity WHERE tracker_group_uuid = :uuid AND state = 'active' ORDER BY actual_datetime DESC LIMIT 1")
    suspend fun getLastActive(uuid: String): TrackerItemEntity?

    @Query("SELECT actual_datetime FROM TrackerItemEntity WHERE tracker_group_uuid = :uuid AND state = 'active' ORDER BY actual_datetime ASC LIMIT 1")
    fun getFirstItemTime(uuid: String): Long?

    @Query("SELECT * FROM TrackerItemEntity WHERE state = 'active' AND tracker_group_uuid = :groupUuid")
    fun getAllActive(groupUuid: String): List<TrackerItemEntity>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun create(entity: TrackerItemEntity)

    @Update
    suspend fun update(entity: TrackerItemEntity)

    @Update
    fun update(list: List<TrackerItemEntity>)

    @Transaction
    suspend fun createOrUpdate(entity: TrackerItemEntity) {
        // The lookup ignores state, so an inactive row at the same group and time is overwritten
        // rather than duplicated.
        val existing = get(entity.groupUuid, entity.actualDateTime)
        if (existing == null) {
            create(entity)
            return
        }

        // Copies the stored row's id onto the caller's entity object, which changes that object,
        // so the key-based update targets the existing row.
        entity.id = existing.id
        update(entity)
    }

    /**
     * count(*) returns a single row, so LIMIT 1 changes nothing. Room reads a count above zero as
     * true.
     */
    @Query("SELECT count(*) FROM TrackerItemEntity WHERE user_id = :userServerId AND state = 'active' LIMIT 1")
    suspend fun hasAnyActive(userServerId: Int): Boolean?

    @Query("SELECT count(*) FROM TrackerItemEntity WHERE encryption_version = 0 LIMIT 1")
    fun hasAnyNotEncrypted(): Boolean

    /**
     * When every row has a nonzero encryption_version, this returns an empty list rather than
     * null.
     */
    @Query("SELECT * FROM TrackerItemEntity WHERE encryption_version = 0")
    fun getAllNotEncrypted(): List<TrackerItemEntity>
}
