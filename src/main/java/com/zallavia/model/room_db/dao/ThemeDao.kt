/*
 * Keeps theme rows by key, each with its JSON and an assets-loaded flag. Writes replace
 * conflicting rows, and once setAssetsLoaded marks a theme, getThemeJsonWithoutAssets no longer
 * returns its JSON.
 */
package com.zallavia.model.room_db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zallavia.model.room_db.entity.ThemeEntity

@Dao
interface ThemeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateReplace(entity: ThemeEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateReplace(entityList: List<ThemeEntity>)

    /**
     * Returns null when no row has this key; getJson below behaves the same way.
     */
    @Query("SELECT * FROM ThemeEntity WHERE `key` = :key")
    fun getTheme(key: String): ThemeEntity?

    @Query("SELECT entityVersion FROM ThemeEntity WHERE `key` = :key")
    fun getEntityVersion(key: String): Long?

    @Query("UPDATE ThemeEntity SET `isAssetsLoaded` = 1 WHERE `key` = :key")
    suspend fun setAssetsLoaded(key: String)

    @Query("SELECT json FROM ThemeEntity WHERE `key` = :key")
    suspend fun getJson(key: String): String?

    @Query("SELECT json FROM ThemeEntity WHERE `isAssetsLoaded` = 0")
    suspend fun getThemeJsonWithoutAssets(): List<String>?

    @Query("DELETE FROM ThemeEntity")
    fun deleteAll()

}
