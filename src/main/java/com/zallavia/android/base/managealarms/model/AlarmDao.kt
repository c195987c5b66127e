/*
 * Room queries over both tables: read and clear AlarmEntity rows, bulk-insert entities that
 * replace rows with the same primary key, and read or clear the legacy table.
 */
package com.zallavia.android.base.managealarms.model

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AlarmDao {
    @Query("SELECT * FROM AlarmEntity")
    fun getAllAlarmEntities(): List<AlarmEntity>
    @Query("DELETE FROM AlarmEntity")
    fun clearAlarmEntities()
    /**
     * SQLite table names are case-insensitive, so this matches alarm_tbl.
     */
    @Query("DELETE FROM ALARM_TBL")
    fun clearLegacyTable()
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAlarmEntity(alarms: List<AlarmEntity>)
    @Query("SELECT * FROM ALARM_TBL")
    fun getAllAlarmLegacy(): List<Alarm>
}
