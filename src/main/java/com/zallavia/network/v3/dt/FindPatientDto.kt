/*
 * Holds a lookup request with a project code under project_code and an email under its own name;
 * unknown keys are ignored.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FindPatientDto
{
	@field:JsonProperty("project_code")
	var projectCode: String? = null

	@field:JsonProperty
	var email: String? = null
}
