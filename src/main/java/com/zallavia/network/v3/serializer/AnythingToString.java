/*
 * Jackson deserializer that keeps any JSON value as its JSON text instead of mapping it to a type.
 */
package com.zallavia.network.v3.serializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class AnythingToString extends JsonDeserializer<String> {

    @Override
    public String deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // readTree consumes the whole current value, so {"a":[1]} comes back as the string
        // {"a":[1]}.
        TreeNode treeNode = p.getCodec().readTree(p);
        if (treeNode != null) {
            return treeNode.toString();
        } else {
            // When no tree is read, the result is the empty string rather than null.
            return "";
        }
    }
}
