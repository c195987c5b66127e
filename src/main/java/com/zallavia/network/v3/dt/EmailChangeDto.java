/*
 * Carries one e-mail address as JSON; Lombok supplies accessors and both constructors, and unknown
 * properties are ignored on reading.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmailChangeDto {
    @JsonProperty
    private String email;
}
