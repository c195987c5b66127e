/*
 * Maps a sync payload with snake_case keys to lists of global and user project codes, plus an
 * optional termination message.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class ProjectSyncDto {
    /**
     * Both lists start empty, so a payload without the key yields an empty list; an explicit JSON
     * null still replaces it with null.
     */
    @JsonProperty(value = "global_projects")
    private List<String> globalProjects = new ArrayList<>();
    @JsonProperty(value = "user_projects")
    private List<String> userProjects = new ArrayList<>();
    @JsonProperty(value = "termination_message")
    private String terminationMessage;
}
