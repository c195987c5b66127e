package com.zallavia.model.room_db.type_converter

import androidx.room.TypeConverter
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Type converter used by the Room database to store a map as JSON in a single column.
 */
class MapTypeConverter {

    /**
     * This getter builds a new ObjectMapper on every access, so each conversion uses its own
     * instance.
     */
    private val objectMapper: ObjectMapper
        get() = ObjectMapper()

    @TypeConverter
    fun mapFromJson(json: String?): Map<String, Any>? {
        if (json == null) return null

        // The anonymous TypeReference keeps the generic Map type so Jackson can read nested JSON
        // objects into maps.
        return objectMapper.readValue(json, object : TypeReference<Map<String, Any>>() {})
    }

    @TypeConverter
    fun mapToJson(map: Map<String, Any>?): String? {
        if (map == null) return null

        return objectMapper.writeValueAsString(map)
    }
}
