/*
 * Describes one encryption key entry; its snake_case property names double as JSON keys, and
 * unknown keys are ignored.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class EncryptionItemDto
{
	var algorithm: String? = null

	var client_entity_version: Long? = null

	var key: String? = null

	var used_for: String? = null
}
