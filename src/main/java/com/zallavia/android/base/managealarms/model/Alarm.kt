/*
 * Legacy Room entity for the alarm_tbl table, with one row per alarm holding an id, a metadata
 * string, a date as a long and a counter.
 */
package com.zallavia.android.base.managealarms.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

@Deprecated("Legacy alarm entity")
@Entity(tableName = Alarm.ALARM_TABLE, indices = [Index("_id")])
class Alarm() {
    /**
     * Column and table names are kept as constants so the annotations and any raw queries use the
     * same strings.
     */
    companion object {
        const val ALARM_TABLE = "alarm_tbl"
        const val ID = "_id"
        const val META = "meta"
        const val ALARM_DATE_LONG = "alarm_date_long"
        const val ALARM_COUNTER = "alarmCounter"

    }
    /**
     * Room ignores this constructor and builds rows with the no-argument one.
     */
    @Ignore
    constructor(date: Long): this() {
        dateLong = date
    }
    @PrimaryKey
    @ColumnInfo(name = ID)
    var id: Long? = null

    @ColumnInfo(name = META)
    var meta: String? = null

    @ColumnInfo(name = ALARM_DATE_LONG)
    var dateLong: Long = -1

    @ColumnInfo(name = ALARM_COUNTER)
    var alarmCounter: Int = 1
}
