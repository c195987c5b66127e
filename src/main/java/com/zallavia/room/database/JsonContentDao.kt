/*
 * Keeps JSON payloads per project key and level in a Room table. updateContentTransaction replaces
 * content in one transaction: it finds the ids of rows with the same project key and level,
 * deletes them, and then inserts the new entity. Reads return one row per project for the static
 * or dynamic level, and a project or the whole table can be cleared.
 */
package com.zallavia.room.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface JsonContentDao {
    @Transaction
    suspend fun updateContentTransaction(entity: JsonContentEntity) {
        // An entity without a project key or level is skipped, and nothing is written.
        if (entity.projectKey == null) return
        if (entity.level == null) return
        val oldEntities = getOldEntities(
            entity.projectKey!!, entity.level!!
        )
        if (oldEntities != null) {
            delete(oldEntities)
        }
        // The insert comes after the delete, so the new row is never among those removed.
        insert(entity)
    }

    // Only the primary key is selected; it is all that deletion needs
    @Query("SELECT id FROM JsonContentEntity WHERE `projectKey` = :projectKey and level = :level")
    suspend fun getOldEntities(projectKey: String, level: String): List<JsonContentEntity>?

    @Query("SELECT * FROM JsonContentEntity WHERE `projectKey` = :projectKey and `level` = 'dynamic' LIMIT 1")
    suspend fun getDynamicData(projectKey: String): JsonContentEntity?

    @Query("SELECT * FROM JsonContentEntity WHERE `projectKey` = :projectKey and `level` = 'static' LIMIT 1")
    suspend fun getStaticData(projectKey: String): JsonContentEntity?


    @Query("DELETE FROM JsonContentEntity WHERE `projectKey` = :projectKey")
    suspend fun deleteEntitiesByProjectKey(projectKey: String)

    @Insert
    suspend fun insert(entity: JsonContentEntity)

    @Delete
    suspend fun delete(entity: List<JsonContentEntity>)

    @Query("DELETE FROM JsonContentEntity")
    suspend fun deleteAll()

}
