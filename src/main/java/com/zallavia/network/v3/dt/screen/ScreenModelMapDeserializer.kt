/*
 * Turns JSON into a map from string keys to ScreenModel, and accepts either a JSON object or a
 * JSON string that holds the object. The Jackson deserialize entry point and the static read
 * helper both pass their tree to readTree, which uses the shared Jackson.mapper and one cached
 * type reference.
 */
package com.zallavia.network.v3.dt.screen

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.TreeNode
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.node.ValueNode
import com.zallavia.network.Jackson
import java.io.IOException

class ScreenModelMapDeserializer : JsonDeserializer<Map<String, ScreenModel>>() {

    @Throws(IOException::class)
    override fun deserialize(
        p: JsonParser?,
        ctxt: DeserializationContext?
    ): Map<String, ScreenModel> {
        // A null parser gives an empty map instead of an error.
        p ?: return mapOf()
        return readTree(p.readValueAsTree<TreeNode>())
    }

    companion object {

        /**
         * Built once, so the generic Map type of ScreenModel values outlives erasure for every
         * conversion.
         */
        private val typeRef: TypeReference<Map<String, ScreenModel>> =
            object : TypeReference<Map<String, ScreenModel>>() {}

        @Throws(JsonProcessingException::class)
        fun read(json: String): Map<String, ScreenModel> {
            return readTree(Jackson.mapper.readTree(json))
        }

        @Throws(JsonProcessingException::class)
        fun readTree(node: TreeNode): Map<String, ScreenModel> {
            // A value node carries the map as a JSON string
            return if (node.isValueNode && node is ValueNode)
                // Malformed JSON inside the string ends up as a JsonProcessingException for the
                // caller.
                Jackson.mapper.readValue(node.asText(), typeRef)
            else Jackson.mapper.convertValue(node, typeRef)
        }
    }
}
