/*
 * Jackson-mapped pair of a project code and a decline type; unknown JSON keys are skipped, and
 * Lombok supplies accessors, equality and both constructors.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zallavia.network.v3.dt.enumeration.ProjectDeclineType;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ProjectDeclineDto {
    @JsonProperty
    private String code;
    @JsonProperty
    private ProjectDeclineType type;
}
