/*
 * Refill record exchanged as JSON. Amount and price are floats, the currency is USD or NIS, and
 * both dates pass through the Unix-time serializer pair.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.zallavia.network.v3.serializer.UnixTimeDeserializer;
import com.zallavia.network.v3.serializer.UnixTimeSerializer;

import java.util.Date;

import lombok.Data;

@Data
public class RefillDto{

    public enum Currency {
        USD,NIS;
    }

    @JsonProperty("id")
    String id;

    @JsonProperty("groupUuid")
    String groupUuid;

    @JsonProperty("amount")
    float amount;

    @JsonProperty("price")
    float price;

    /**
     * Both date fields use the matching serializer and deserializer, so a value written out is
     * read back through the same conversion.
     */
    @JsonProperty("date")
    @JsonSerialize(using = UnixTimeSerializer.class)
    @JsonDeserialize(using = UnixTimeDeserializer.class)
    Date date;

    @JsonProperty("created")
    @JsonSerialize(using = UnixTimeSerializer.class)
    @JsonDeserialize(using = UnixTimeDeserializer.class)
    Date created;

    @JsonProperty("currency")
    Currency currency;
}
