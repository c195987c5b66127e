/*
 * Keeps one shared Jackson ObjectMapper for turning JSON text into typed objects and back. It maps
 * unknown enum values to null, skips unknown properties and does not fail on unrecognized
 * subtypes.
 */
package com.zallavia.onboarding.helpers

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

object JsonParser {

    val objectMapper = ObjectMapper().apply {
        configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true)
        configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false)
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }

    /**
     * The anonymous TypeReference keeps T's generic arguments, so for example List<ScreenModel> is
     * read as that full type.
     */
    inline fun <reified T> readValue(json: String): T = objectMapper.readValue(json, object : TypeReference<T>() {})

    fun writeValueAsString(value: Any): String = objectMapper.writeValueAsString(value)

}
