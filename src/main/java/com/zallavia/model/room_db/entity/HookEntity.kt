/*
 * Room table of hooks keyed by a server id, each holding nullable trigger, action, action payload
 * map, persistence and priority strings, an active flag, and server creation time and version.
 */
package com.zallavia.model.room_db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class HookEntity(
    @PrimaryKey
    val id: Int,
    val intervention: String?,
    val trigger: String?,
    val action: String?,
    val actionPayload: Map<String, Any>?,
    val persistence: String?,
    val priority: String?,
    val active: Boolean,
    val serverEntityCreatedOn: Long,
    val serverEntityVersion: Long
) {
    /**
     * Prints only the id, creation time, priority, persistence and active flag, leaving out the
     * intervention, trigger, action, payload and version.
     */
    override fun toString(): String =
        "id: $id, serverEntityCreatedOn: $serverEntityCreatedOn, priority: $priority, persistence: $persistence, active: $active "

    /**
     * Named values for the trigger, persistence and priority strings, though those columns accept
     * any string or null.
     */
    companion object {
        const val TRIGGER_ONBOARDING = "onboarding"
        const val TRIGGER_FIRST_LOGIN = "first_login"
        const val TRIGGER_UPGRADE = "upgrade"
        const val TRIGGER_STARTUP = "startup"

        const val PERSISTENCE_ONE_TIME = "ONE_TIME"
        const val PERSISTENCE_PERSISTED = "PERSISTED"

        const val PRIORITY_HIGH = "HIGH"
        const val PRIORITY_NORMAL = "NORMAL"
    }
}
