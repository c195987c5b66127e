/*
 * Pairs a patient id with a project code under snake_case JSON keys. Either may be null.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RequestVerificationCodeDto {
    @JsonProperty("patient_id")
    var patientId: String? = null

    @JsonProperty("project_code")
    var projectCode: String? = null

}
