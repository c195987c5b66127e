/*
 * Carries a patient id, a verification code and a project code under snake_case JSON keys; unknown
 * incoming keys are ignored.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ConnectToHubDto
{
	@JsonProperty("patient_id")
	var patientId: String? = null

	@JsonProperty("verification_code")
	var verificationCode: String? = null

	@JsonProperty("project_code")
	var projectCode: String? = null
}
