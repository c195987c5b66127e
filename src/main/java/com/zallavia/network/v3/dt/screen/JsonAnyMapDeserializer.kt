/*
 * Turns a JSON value into an ordered string-keyed map, accepting either a nested JSON object or a
 * string that itself holds JSON object text.
 */
package com.zallavia.network.v3.dt.screen

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.TreeNode
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.node.ValueNode
import com.zallavia.network.Jackson

class JsonAnyMapDeserializer : JsonDeserializer<Map<String, Any>>() {
    override fun deserialize(p: JsonParser?, ctxt: DeserializationContext?): Map<String, Any> {
        // No parser means nothing to read, so an empty map is returned.
        if (p == null) {
            return mutableMapOf()
        }

        val node: TreeNode = p.readValueAsTree()
        // A value node holds the map as JSON text, so it is parsed again
        return if (node.isValueNode && node is ValueNode) {
            // For example, a JSON string whose text is {"a":1} yields a map with key a and value
            // 1.
            LinkedHashMap(Jackson.mapper.readValue(node.asText(), typeRef))
        }
        else {
            LinkedHashMap(Jackson.mapper.convertValue(node, typeRef))
        }
    }

    companion object {
        val typeRef = object : TypeReference<Map<String, Any>>() {}
    }
}
