/*
 * Reads a field whose JSON value is a string holding JSON text. It parses that text a second time
 * into a list of ResultDosingTimesDto.
 */
package com.zallavia.android.base.addmed.dto.serializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.ObjectMapper
import com.zallavia.android.base.addmed.dto.viewmodel.ResultDosingTimesDto

class StringToDosingTimesDtoDeserializer : JsonDeserializer<Any>() {
        /**
         * This separate mapper does not pick up settings from the mapper that calls this
         * deserializer.
         */
        private val mapper = ObjectMapper()

        override fun deserialize(jsonParser: JsonParser, context: DeserializationContext): Any {
            // The anonymous TypeReference keeps the element type, so the items become
            // ResultDosingTimesDto objects and not plain maps.
            return mapper.readValue(jsonParser.text, object : TypeReference<List<ResultDosingTimesDto>>() {
            })
        }
}
