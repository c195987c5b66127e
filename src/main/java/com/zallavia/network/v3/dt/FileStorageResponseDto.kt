/*
 * Holds an upload result. Names under successfully_uploaded fill uploaded, failed holds a list of
 * string maps, and both setters are private.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FileStorageResponseDto
{
	@field:JsonProperty("successfully_uploaded")
	var uploaded: List<String>? = null
		private set
	var failed: List<Map<String, String>>? = null
		private set
}
