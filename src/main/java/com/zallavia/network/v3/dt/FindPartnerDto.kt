/*
 * Sends a project code, a user map with untyped keys and values, and a client entity version,
 * using snake_case keys where a name is given.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FindPartnerDto
{
	@field:JsonProperty("project_code")
	var projectCode: String? = null

	@field:JsonProperty
	var user: Map<*, *>? = null

	@field:JsonProperty("client_entity_version")
	var clientEntityVersion: Long? = null
}
