/*
 * Models one tracker entry whose free-form data map is sent out through toMap together with its
 * entity versions.
 */
package com.zallavia.model.room_db.entity.trackers

data class TrackerItemModel(
    val userId: Int,
    val groupUuid: String,
    var state: String,
    val actualDateTime: Long,
    var clientEntityVersion: Long,
    var serverEntityVersion: Long?,
    var data: Map<String, Any>,
    var version: Int
) {

    var id = 0

    fun isActive() = state == "active"

    fun toMap(): Map<String, Any> {
        val resultMap = data.toMutableMap()
        resultMap["client_entity_version"] = clientEntityVersion
        // client_entity_version always overwrites a same-named key from data, while
        // server_entity_version is written only when it is non-null.
        serverEntityVersion?.let { resultMap["server_entity_version"] = it }
        return resultMap
    }

}
