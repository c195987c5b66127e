/*
 * Stores controller keys paired with request ids in a Room table, supporting bulk insert and
 * delete, clearing by request id, and clearing everything. insertUnique runs as one transaction:
 * it loads every stored row, drops incoming entities whose key and request id pair already exists,
 * and inserts the rest.
 */
package com.zallavia.room.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface ControllerKeysDao {
    @Query("SELECT controllerKey FROM ControllerKeysEntity")
    suspend fun getAllKeys(): List<String>
    @Query("SELECT * FROM ControllerKeysEntity")
    suspend fun getAll(): List<ControllerKeysEntity>

    @Insert
    suspend fun insert(entity: List<ControllerKeysEntity>)

    @Delete
    suspend fun delete(entity: List<ControllerKeysEntity>)

    @Query("DELETE FROM ControllerKeysEntity")
    suspend fun deleteAll()

    @Query("DELETE FROM ControllerKeysEntity WHERE `requestId` = :requestUuid")
    suspend fun deleteByRequestUuid(requestUuid: String)

    @Transaction
    suspend fun insertUnique(entities: List<ControllerKeysEntity>) {
        val existingEntities = getAll()
        // Entities are only compared against stored rows, so duplicates within the incoming list
        // itself are all inserted.
        val uniqueEntities = entities.filterNot { newEntity ->
            existingEntities?.any { it.controllerKey == newEntity.controllerKey && it.requestId == newEntity.requestId } ?: false
        }
        if (uniqueEntities.isNotEmpty()) {
            insert(uniqueEntities)
        }
    }
}
