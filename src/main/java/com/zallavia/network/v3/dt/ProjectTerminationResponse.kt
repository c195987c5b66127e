/*
 * Reads result_message from a response. Unknown keys are ignored, and a missing key leaves it
 * null.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ProjectTerminationResponse {
    @JsonProperty("result_message")
    var resultMessage: String? = null
}
