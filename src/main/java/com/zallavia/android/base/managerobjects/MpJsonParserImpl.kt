/*
 * Decodes a JSON object into a Map using the shared objectMapper, and wraps any failure in
 * JsonParseException with the input text.
 */
package com.zallavia.android.base.managerobjects

import com.fasterxml.jackson.core.type.TypeReference
import com.zallavia.multiplatform.helper.MpJsonParser
import com.zallavia.room.exception.JsonParseException
import com.zallavia.room.helpers.JsonParser

object MpJsonParserImpl : MpJsonParser {
    override fun decodeToMap(json: String): Map<String, Any> {
        return try {
            // The anonymous TypeReference keeps the generic type, so Jackson builds a Map<String,
            // Any>.
            JsonParser.objectMapper.readValue(json, object : TypeReference<Map<String, Any>>() {})
        } catch (e: Exception) {
            // The message embeds the whole input JSON.
            throw JsonParseException("Failed to deserialize ${Map::class.java.simpleName} from $json", e)
        }
    }
}
