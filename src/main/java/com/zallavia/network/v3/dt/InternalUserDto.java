/*
 * Jackson-mapped record of a dependent user; null fields are left out of written JSON and unknown
 * incoming properties are ignored.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * A dependent (internal) user that the default user manages. birthDate is "yyyyMMdd".
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InternalUserDto {
    /**
     * Boxed, so an absent id stays null and is omitted.
     */
    @JsonProperty
    private Long id;
    @JsonProperty
    private String authtoken;
    @JsonProperty
    private String phone;
    @JsonProperty
    private String fname;
    @JsonProperty
    private String lname;
    @JsonProperty
    private String avatar;
    @JsonProperty
    private String internalAccount;
    @JsonProperty
    private String themeColor;
    @JsonProperty
    private String birthDate;
    /**
     * Primitive, so it is always written, and stays 0 when absent from input.
     */
    @JsonProperty
    private int gender;
    @JsonProperty
    private String appbrand;
}
