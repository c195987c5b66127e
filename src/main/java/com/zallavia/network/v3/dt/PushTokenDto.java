/*
 * Two-string JSON body; the all-args constructor takes installationId then token, following field
 * order, and unknown JSON properties are ignored on reading.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The push token of one installation of the user.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushTokenDto {
    @JsonProperty
    private String installationId;
    @JsonProperty
    private String token;
}
