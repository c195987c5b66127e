/*
 * Carries a user id, marked required for Jackson, and an optional settings string; unknown JSON
 * keys are ignored.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SettingsDto {

    @JsonProperty(required = true)
    var userId: Long = 0

    var settings: String? = null
}
