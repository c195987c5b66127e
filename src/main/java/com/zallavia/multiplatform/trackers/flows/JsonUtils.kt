/*
 * Converts plain Kotlin values, maps and lists into kotlinx.serialization JSON trees, recursing
 * through nested collections. The general Any? dispatcher hands maps and lists to the typed
 * overloads, which call back into it for each entry or item.
 */
package com.zallavia.multiplatform.trackers.flows

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Not expecting to have Map with keys that are not String
 */
object JsonUtils {

    /**
     * For unsupported types just call their toString()
     */
    fun Any?.toJsonElement(): JsonElement =
        when (this) {
            null -> JsonNull
            is Map<*, *> -> this.toJsonElement()
            is List<*> -> this.toJsonArray()
            is String -> this.toJsonPrimitive()
            is Boolean -> this.toJsonPrimitive()
            is Number -> this.toJsonPrimitive()
            is JsonElement -> this
            else -> JsonPrimitive(this.toString())
        }

    fun String?.toJsonPrimitive(): JsonPrimitive = JsonPrimitive(this)

    fun Boolean?.toJsonPrimitive(): JsonPrimitive = JsonPrimitive(this)

    fun Number?.toJsonPrimitive(): JsonPrimitive = JsonPrimitive(this)

    fun Map<*, *>.toJsonElement(): JsonElement {
        val map = mutableMapOf<String, JsonElement>()
        for (entry in this) {
            // Entries whose key isn't a String are skipped, and entries with null values are
            // dropped, so mapOf("a" to null, 1 to "x", "b" to 2) becomes {"b":2}.
            val key = entry.key.takeIf { it is String } as String? ?: continue
            val value = entry.value?.toJsonElement() ?: continue
            map[key] = value
        }
        return JsonObject(map)
    }

    fun List<*>.toJsonArray(): JsonArray {
        val list = mutableListOf<JsonElement>()

        for (item in this) {
            // Null items are dropped instead of becoming JsonNull, so listOf(1, null, "x") yields
            // [1,"x"] and the array can be shorter than the list.
            item?.toJsonElement()?.let {
                list.add(it)
            }
        }

        return JsonArray(list)
    }

    /*
     * The same conversions called as JsonUtils.toJsonElement(value) and so on, which is how the
     * tracker pages call them.
     */
    @JvmName("toJsonElementOf")
    fun toJsonElement(value: Any?): JsonElement = value.toJsonElement()

    @JvmName("toJsonPrimitiveOf")
    fun toJsonPrimitive(value: String?): JsonPrimitive = value.toJsonPrimitive()

    @JvmName("toJsonPrimitiveOf")
    fun toJsonPrimitive(value: Boolean?): JsonPrimitive = value.toJsonPrimitive()

    @JvmName("toJsonPrimitiveOf")
    fun toJsonPrimitive(value: Number?): JsonPrimitive = value.toJsonPrimitive()

    @JvmName("toJsonArrayOf")
    fun toJsonArray(value: List<*>): JsonArray = value.toJsonArray()
}
