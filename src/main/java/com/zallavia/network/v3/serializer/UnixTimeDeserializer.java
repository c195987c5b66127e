/*
 * Jackson deserializer that turns a numeric JSON value counted in seconds into a java.util.Date.
 */
package com.zallavia.network.v3.serializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;

public class UnixTimeDeserializer extends JsonDeserializer<Date> {

    public UnixTimeDeserializer() {
        super();
    }

    /**
     * Deserialize input value to java.util.Date
     * input data - in seconds
     * @return date
     */
    @Override
    public Date deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException, JsonProcessingException {
        // Reads the current token as a number, so it expects a numeric JSON value.
        Number numberValue = jp.getNumberValue();

        try {
            // Multiplying seconds by 1000 gives milliseconds: 90 gives 90000, and 1.7 truncates to
            // 1 and then gives 1000.
            return new Date(numberValue.longValue() * 1000);
        } catch (Exception e) {
            // Any failure inside the conversion surfaces as an unchecked exception that keeps the
            // original cause.
            throw new RuntimeException(e);
        }
    }
}
