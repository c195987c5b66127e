/*
 * Records which tracker group each user's measurement type was moved into, and a write replaces
 * any conflicting row.
 */
package com.zallavia.model.room_db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zallavia.model.room_db.entity.MeasurementMigrationEntity

@Dao
interface MeasurementMigrationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateReplace(entity: MeasurementMigrationEntity)

    /**
     * Returns null when the user has no record for that type; LIMIT 1 picks a single row if
     * several match.
     */
    @Query("SELECT `trackerGroupUuid` FROM MeasurementMigrationEntity WHERE `measurementType` = :measurementType AND `userId` = :userId LIMIT 1")
    suspend fun getTrackerGroupUuid(userId: Int, measurementType: String): String?

}
