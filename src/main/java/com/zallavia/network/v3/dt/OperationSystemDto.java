package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * The device's operating system name and version, part of an installation.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperationSystemDto {
    @JsonProperty
    private String name;
    @JsonProperty
    private String version;
}
