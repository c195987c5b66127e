/*
 * Reads patient_id from the reply into patientId and ignores any other keys.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FindPartnerResponse
{
	@field:JsonProperty("patient_id")
	var patientId: String? = null
}
