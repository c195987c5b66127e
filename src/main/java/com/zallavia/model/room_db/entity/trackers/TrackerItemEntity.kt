/*
 * Defines the Room table row for a single tracker item. It is linked to its group through
 * tracker_group_uuid and placed in time by actual_datetime, with a payload string and version
 * counters.
 */
package com.zallavia.model.room_db.entity.trackers

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Indexes both lookup columns so that queries filtering by group or by datetime can avoid full
 * table scans.
 */
@Entity(
    indices = [
        Index("tracker_group_uuid"),
        Index("actual_datetime")
    ]
)
data class TrackerItemEntity(
    @ColumnInfo(name = "user_id")
    val userId: Int,
    @ColumnInfo(name = "tracker_group_uuid")
    val groupUuid: String,
    var state: String,
    @ColumnInfo(name = "actual_datetime")
    val actualDateTime: Long,
    @ColumnInfo(name = "client_entity_version")
    var clientEntityVersion: Long,
    @ColumnInfo(name = "server_entity_version")
    var serverEntityVersion: Long?,
    @ColumnInfo(name = "data")
    var dataString: String,
    var version: Int,
    @ColumnInfo(name = "encryption_version")
    val encryptionVersion: Int
) {

    /**
     * Declared in the body, so it is left out of the data class constructor, equals and hashCode;
     * Room generates the key on insert while it is 0.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0

    companion object {
        const val ACTIVE = "active"
        const val DELETED = "deleted"
    }
}
