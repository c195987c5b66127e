package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * The token pair the server issues at login and refresh: a JWT access token and the refresh token.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserTokenStateDto {
    @JsonProperty
    private String accessToken;
    @JsonProperty
    private String refreshToken;
}
