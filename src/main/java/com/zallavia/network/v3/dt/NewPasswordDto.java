package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * A new password for the reset link whose id is given.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewPasswordDto {
    @JsonProperty
    private String id;
    @JsonProperty
    private String password;
}
