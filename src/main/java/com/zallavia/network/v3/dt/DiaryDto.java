/*
 * Models one diary entry exchanged as JSON, with its date converted to and from Unix time by the
 * custom serializer pair. Null fields are omitted on write and unknown keys ignored on read.
 * Implementing IdentifiedRequestDto lets code typed to that interface read or set the user id,
 * with Lombok supplying the accessors.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.zallavia.network.v3.serializer.UnixTimeDeserializer;
import com.zallavia.network.v3.serializer.UnixTimeSerializer;

import java.util.Date;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class DiaryDto implements IdentifiedRequestDto {
    @JsonProperty(required = true)
    private String id;
    @JsonProperty
    private Long userId;
    /**
     * Both converters must stay paired so a written date reads back as the same value.
     */
    @JsonProperty("date")
    @JsonSerialize(using = UnixTimeSerializer.class)
    @JsonDeserialize(using = UnixTimeDeserializer.class)
    private Date date;
    @JsonProperty("notes")
    private String notes;
    @JsonProperty("type")
    private String type;

    @JsonProperty
    private Long serverEntityVersion;
    @JsonProperty
    private Long clientEntityVersion;
    /**
     * A primitive, so NON_NULL never drops it and it reads as false when missing.
     */
    @JsonProperty
    private boolean active;
}
