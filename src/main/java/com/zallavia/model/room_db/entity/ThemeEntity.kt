/*
 * Room row storing a theme's JSON under its key, with version and asset-load flag.
 */
package com.zallavia.model.room_db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ThemeEntity(
    @PrimaryKey
    val key: String,
    val json: String,
    val entityVersion: Long,
    val isAssetsLoaded: Boolean
)
