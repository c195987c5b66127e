package com.zallavia.network.v3.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Date;

/**
 * Writes a Date as a Unix time in seconds, the counterpart of UnixTimeDeserializer.
 */
public class UnixTimeSerializer extends JsonSerializer<Date> {

    public UnixTimeSerializer() {
        super();
    }

    @Override
    public void serialize(Date value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // Milliseconds divided by 1000: 1500000000000 becomes 1500000000.
        gen.writeNumber(value.getTime() / 1000);
    }
}
