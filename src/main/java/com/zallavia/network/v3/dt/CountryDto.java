/*
 * Describes a country and three support flags, with unknown JSON keys ignored and the country name
 * marked required.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class CountryDto {
    /**
     * The three flags are primitives, so each defaults to false when its key is absent.
     */
    private boolean euConsent;
    private boolean supportPfizer;
    private boolean supportTakeda;
    @JsonProperty(required = true)
    private String country;

}
