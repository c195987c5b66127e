/*
 * Parses a string token that holds a JSON object into a ResultTimeDto with hour and minute, using
 * a mapper of its own.
 */
package com.zallavia.android.base.addmed.dto.serializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.ObjectMapper
import com.zallavia.android.base.addmed.dto.viewmodel.ResultTimeDto

class StringToTimeDtoDeserializer : JsonDeserializer<Any>() {
        private val mapper = ObjectMapper()

        override fun deserialize(jsonParser: JsonParser, context: DeserializationContext): Any {
            // A key in the embedded text that ResultTimeDto lacks makes this separate mapper fail
            // with its default settings.
            return mapper.readValue(jsonParser.text, ResultTimeDto::class.java)
        }
}
