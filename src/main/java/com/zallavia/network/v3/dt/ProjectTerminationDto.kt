/*
 * Carries a project code and a termination message under snake_case JSON keys. Both are null when
 * absent.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ProjectTerminationDto {
    @JsonProperty("project_code")
    var projectCode: String? = null

    @JsonProperty("termination_message")
    var terminationMessage: String? = null
}
