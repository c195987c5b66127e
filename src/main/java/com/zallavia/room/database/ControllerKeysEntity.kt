package com.zallavia.room.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ControllerKeysEntity(
    val controllerKey: String,
    val requestId: String
) {
    /**
     * Because id is declared in the body, data class equality ignores it.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0
}
