/*
 * Keeps like state per project and card key. setLiked and setUnliked derive a new flag and count
 * from the stored row and write it back under its id; updateCardLikes keeps whichever copy has the
 * newer timestamp.
 */
package com.zallavia.room.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface CardLikesDao {

    @Query("SELECT * FROM CardLikesEntity WHERE `projectKey` = :projectKey AND `key` = :cardKey LIMIT 1")
    suspend fun getEntity(
        projectKey: String,
        cardKey: String
    ): CardLikesEntity?

    @Query("SELECT id, timestamp FROM CardLikesEntity WHERE `projectKey` = :projectKey AND `key` = :cardKey LIMIT 1")
    suspend fun getEntityWithTimestamp(
        projectKey: String,
        cardKey: String
    ): CardLikesEntity?

    @Query("DELETE FROM CardLikesEntity")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: CardLikesEntity)

    /**
     * Read and write share one transaction, so the count comes from the row being replaced.
     */
    @Transaction
    suspend fun setLiked(
        projectKey: String,
        cardKey: String
    ): CardLikesEntity {

        val entity = getEntity(projectKey, cardKey)

        // A liked row keeps its count, at least 1; otherwise it rises by one: unliked 4 gives 5,
        // liked 0 gives 1, no row gives 1.
        val count = entity?.let { it.count?.let { count ->
            if (it.isLiked == true) {
                maxOf(1, count)
            } else {
                count + 1
            }
        } ?: 1} ?: 1

        val resultEntity = CardLikesEntity(projectKey, cardKey,
            System.currentTimeMillis(), true, count)

        // id is non-null, so any existing row lends its id and REPLACE overwrites it rather than
        // adding a row.
        if (entity?.id != null) {
            resultEntity.id = entity.id!!
        }

        insert(resultEntity)

        return resultEntity
    }

    @Transaction
    suspend fun setUnliked(
        projectKey: String,
        cardKey: String
    ): CardLikesEntity {

        val entity = getEntity(projectKey, cardKey)

        // Only a liked row drops by one, floored at 0: liked 3 gives 2, unliked keeps its count,
        // no row gives 0.
        val count = entity?.let { it.count?.let { count ->
            if (it.isLiked == true) {
                maxOf(0, count - 1)
            } else {
                count
            }
        } ?: 0} ?: 0

        val resultEntity = CardLikesEntity(projectKey, cardKey,
            System.currentTimeMillis(), false, count)

        if (entity?.id != null) {
            resultEntity.id = entity.id!!
        }

        insert(resultEntity)

        return resultEntity
    }

    @Transaction
    suspend fun updateCardLikes(entityList: List<CardLikesEntity>) {

        entityList.forEach {
            val projectKey = it.projectKey
            val cardKey = it.key
            val timestamp = it.timestamp
            if (projectKey != null && cardKey != null && timestamp != null) {
                // Reads only id and timestamp, all that is compared and copied below.
                val entity = getEntityWithTimestamp(projectKey, cardKey)
                if (entity == null) {
                    insert(it)
                } else {
                    // An existing row is only replaced by a newer one
                    if (timestamp > (entity.timestamp ?: 0L)) {
                        // Reusing the stored id makes REPLACE overwrite it; equal timestamps keep
                        // the stored row.
                        it.id = entity.id
                        insert(it)
                    }
                }
            }
        }
    }
}
