/*
 * Link data for JSON. Null fields are left out when written, unknown keys are skipped when read,
 * and isAsync starts as false.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class BranchLinkDto
{
	var url: String? = null
	var uuid: String? = null
	var parameters: String? = null
	var client_entity_version: Long? = null
	var isAsync = false
}
