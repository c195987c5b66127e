package com.zallavia.common.dto.roomprojectdata.jsonconf

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.zallavia.common.dto.roomprojectdata.page.BasePageDto
import java.io.IOException

/**
 * Json deserialize that reads the status data as a generic map
 * c'tor don't  need to be called
 */
class ProjectStatusDataDeserialize : JsonDeserializer<Map<String, BasePageDto>>() {
    /**
     * Values are read as plain objects, so Jackson produces generic maps, lists and scalars, not
     * page DTOs.
     */
    companion object {
        /**
         * the type reference used for JSON type
         */
        private val typeRef = object : TypeReference<HashMap<String, out Any>>() {}
    }

    /**
     * Parsing errors propagate as IOException; nothing is caught here.
     */
    @Throws(IOException::class)
    override fun deserialize(jsonparser: JsonParser, context: DeserializationContext): Map<String, BasePageDto> {
        // The cast is unchecked: values are generic objects despite the declared BasePageDto type,
        // so treating one as a page fails at the use site.
        return jsonparser.readValueAs(typeRef) as Map<String, BasePageDto>
    }
}
