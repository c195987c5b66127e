/*
 * Reads the patient_id key into patientId and ignores any other keys in the reply.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FindPatientResponse
{
	@JsonProperty("patient_id")
	var patientId: String? = null
}
