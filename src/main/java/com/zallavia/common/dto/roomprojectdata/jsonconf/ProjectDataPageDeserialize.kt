package com.zallavia.common.dto.roomprojectdata.jsonconf

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.zallavia.common.dto.roomprojectdata.page.BasePageDto
import java.io.IOException

/**
 * Json deserialize that used for base non-inherent page class in ProjectData.pages field in Java
 * c'tor don't  need to be called
 */
class ProjectDataPageDeserialize : JsonDeserializer<Map<String, BasePageDto>>() {
    /**
     * Built once and shared, because the anonymous subclass is what carries the generic map type
     * to Jackson at runtime.
     */
    companion object {
        /**
         * the type reference used for JSON type
         */
        private val typeRef = object : TypeReference<HashMap<String, out BasePageDto>>() {}
    }

    /**
     * Parsing errors propagate as IOException to the caller; nothing is caught here.
     */
    @Throws(IOException::class)
    override fun deserialize(jsonparser: JsonParser, context: DeserializationContext): Map<String, BasePageDto> {
        // Each map value is read through BasePageDto's type info, so the "type" property picks the
        // subclass. The cast is unchecked.
        return jsonparser.readValueAs(typeRef) as Map<String, BasePageDto>
    }
}
