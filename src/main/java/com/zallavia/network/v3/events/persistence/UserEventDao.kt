package com.zallavia.network.v3.events.persistence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * Data access object for CRUD operations with user event entities
 */
@Dao
interface UserEventDao {

    @Insert
    fun insert(userEventEntity: UserEventEntity)

    /**
     * At most 500 rows per call, in ascending id order, so the earliest inserted events come
     * first.
     */
    @Query("SELECT * FROM events ORDER BY event_id LIMIT 500")
    fun getAll(): List<UserEventEntity>

    @Query("DELETE FROM events WHERE event_id IN (:eventIds)")
    fun deleteById(eventIds: List<Long>)

}
