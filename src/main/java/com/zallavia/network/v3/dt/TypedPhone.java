package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * A phone number with its type, such as "Mobile" or "Office".
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class TypedPhone {
    @JsonProperty
    private String number;
    @JsonProperty
    private String type;
}
