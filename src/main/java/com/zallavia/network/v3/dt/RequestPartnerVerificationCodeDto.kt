/*
 * Carries a loosely typed user map, a project code and a client entity version. All three are null
 * until set.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RequestPartnerVerificationCodeDto {
    @JsonProperty
    var user: Map<*, *>? = null

    @JsonProperty("project_code")
    var projectCode: String? = null

    @JsonProperty("client_entity_version")
    var clientEntityVersion: Long? = null
}
