/*
 * Holds a tracker group with its payload as a key-value map instead of the entity's data string.
 */
package com.zallavia.model.room_db.entity.trackers

data class TrackerGroupModel(
    val uuid: String,
    val userId: Int,
    val state: String,
    var clientEntityVersion: Long,
    var serverEntityVersion: Long?,
    val data: Map<String, Any>,
    val version: Int
) {
    val isActive
        get() = state == TrackerGroupEntity.ACTIVE

    /**
     * Copies data and then adds the version keys, so they replace any same-named payload keys; the
     * server version key is left out while it is null.
     */
    fun toMap(): Map<String, Any> = data.toMutableMap().apply {
        put("client_entity_version", clientEntityVersion)
        serverEntityVersion?.let { put("server_entity_version", it) }
    }
}
