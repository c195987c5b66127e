package com.zallavia.network.v3.events.persistence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Represents user event entity in persistence layer
 */
@Entity(tableName = "events")
class UserEventEntity {
    /**
     * Left null before insert so Room generates the key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "event_id")
    var eventId: Long? = null

    @ColumnInfo(name = "event_json")
    var eventJson: String? = null
}
