/*
 * Stores hooks by id and trigger, reconciles incoming lists with local state, and looks up active
 * hooks by trigger. Rows marked inactive locally act as a block list: mergeWith skips re-inserting
 * them, and deleteAllActive leaves them in place.
 */
package com.zallavia.model.room_db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.zallavia.model.room_db.entity.HookEntity

@Dao
interface HookDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateReplace(entities: List<HookEntity>)

    @Transaction
    fun mergeWith(entities: List<HookEntity>) {
        val inactiveIds = getInactiveIds()

        // An incoming active hook whose id is already inactive locally is skipped, so a local
        // setInactive survives later merges; the rest replace any conflicting row.
        updateReplace(entities.filter { it.active && !inactiveIds.contains(it.id) })
        // Incoming hooks flagged inactive are removed instead of stored.
        delete(entities.filter { !it.active })
    }

    @Query("SELECT id FROM HookEntity WHERE `active` = 0")
    fun getInactiveIds(): List<Int>

    @Delete
    fun delete(entities: List<HookEntity>)

    @Query("SELECT COUNT(*) FROM HookEntity WHERE `active` = 1 AND `trigger` LIKE :triggerPattern")
    suspend fun getActiveCountByPattern(triggerPattern: String): Int

    @Query("SELECT * FROM HookEntity WHERE `active` = 1 AND `trigger` = :trigger")
    suspend fun getAllActiveByExactTrigger(trigger: String): List<HookEntity>

    @Query("SELECT * FROM HookEntity WHERE `active` = 1 AND `trigger` LIKE :triggerPattern")
    suspend fun getAllActiveByPattern(triggerPattern: String): List<HookEntity>

    @Query("UPDATE HookEntity SET active = 0 WHERE `id` = :id")
    suspend fun setInactive(id: Int)

    @Query("DELETE FROM HookEntity")
    fun deleteAll()

    @Query("DELETE FROM HookEntity WHERE `active` = 1")
    suspend fun deleteAllActive()
}

/**
 * Wraps the trigger in % wildcards for a substring match, so "open" counts hooks whose trigger is
 * "app_open_main"; any % or _ inside the trigger also acts as a wildcard.
 */
suspend inline fun HookDao.getActiveCount(trigger: String): Int {
    return getActiveCountByPattern("%$trigger%")
}

suspend inline fun HookDao.getAllActive(trigger: String): List<HookEntity> {
    return getAllActiveByPattern("%$trigger%")
}
