/*
 * Wraps a tracker group's uuid and the user id as a JSON object nested under the key "result", to
 * be used as an action payload.
 */
package com.zallavia.multiplatform.trackers

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class MPTrackersHelper {

    companion object {
        @kotlinx.serialization.ExperimentalSerializationApi
        fun createTrackActionPayload(group: Map<String, Any?>, userId: Int): JsonObject {
            val itemsMap: MutableMap<String, JsonElement> = HashMap()

            // If the map has no "uuid", or its value is not a String, the cast throws.
            val uuid = group["uuid"] as String
            itemsMap["uuid"] = JsonPrimitive(uuid)
            itemsMap["user_id"] = JsonPrimitive(userId)

            return JsonObject(mapOf("result" to JsonObject(itemsMap)))
        }
    }
}
