/*
 * Room row for a scheduled alarm, with a time, a scheduled-items time and a counter.
 */
package com.zallavia.android.base.managealarms.model

import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

@Entity
class AlarmEntity (
    val time: Long,
    val scheduledItemsTime: Long,
    val alarmCounter: Int
) : Serializable {
    /**
     * Zero means unset, so Room generates the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
