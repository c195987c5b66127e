/*
 * Room row tying a user and measurement type to a tracker group.
 */
package com.zallavia.model.room_db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class MeasurementMigrationEntity(
    val userId: Int,
    val measurementType: String,
    val trackerGroupUuid: String
) {
    /**
     * Declared outside the constructor, so data-class equals ignores it; Room assigns it on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
