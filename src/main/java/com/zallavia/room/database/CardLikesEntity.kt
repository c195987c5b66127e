/*
 * Room row for one card's like state within a project.
 */
package com.zallavia.room.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CardLikesEntity(
    @ColumnInfo(name = "projectKey")
    val projectKey: String?,

    @ColumnInfo(name = "key")
    val key: String?,

    @ColumnInfo(name = "timestamp")
    val timestamp: Long?,

    @ColumnInfo(name = "isLiked")
    val isLiked: Boolean?,

    @ColumnInfo(name = "count")
    val count: Int?

) {
    /**
     * Zero lets Room generate the id on insert; a nonzero id makes a REPLACE insert overwrite that
     * row.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

}
