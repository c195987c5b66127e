/*
 * Carries a user type and a small user record, read from snake_case JSON keys while any unknown
 * keys are skipped.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectToUserResponse {
    @JsonProperty("user_type")
    String userType;
    @JsonProperty("user")
    UserMiniDto user;
}
