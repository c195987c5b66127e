/*
 * Lists EncryptionItemDto entries for one user_id, which defaults to 0 in the constructor.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class EncryptionKeysDto(
		val user_id: Long = 0,

		val encryption_keys: List<EncryptionItemDto>? = null
)
