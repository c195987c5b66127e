/*
 * Defines the Room table row for a tracker group, keyed by its uuid. The payload is stored as one
 * string in the data column, next to the client and server version counters.
 */
package com.zallavia.model.room_db.entity.trackers

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class TrackerGroupEntity(
    @PrimaryKey
    val uuid: String,
    @ColumnInfo(name = "user_id")
    val userId: Int,
    val state: String,
    @ColumnInfo(name = "client_entity_version")
    var clientEntityVersion: Long,
    @ColumnInfo(name = "server_entity_version")
    var serverEntityVersion: Long?,
    @ColumnInfo(name = "data")
    val dataString: String,
    val version: Int,
    @ColumnInfo(name = "encryption_version")
    val encryptionVersion: Int
) {

    companion object {
        const val TIME_ZONE = "time_zone"
        /**
         * These are the values for the state column, and TrackerGroupModel.isActive compares
         * against ACTIVE.
         */
        const val ACTIVE = "active"
        const val DELETED = "deleted"
    }
}
