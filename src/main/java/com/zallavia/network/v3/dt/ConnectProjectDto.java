package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The project to join, by name and code; loginToken is sent only when a flow gives one.
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ConnectProjectDto {
    @JsonProperty
    private String projectName;
    @JsonProperty
    private String projectCode;
    @JsonProperty
    private String loginToken;

    public ConnectProjectDto(String projectName, String projectCode) {
        this.projectName = projectName;
        this.projectCode = projectCode;
    }
}
