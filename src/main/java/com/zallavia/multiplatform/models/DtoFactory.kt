/*
 * Parses strings into item and group DTOs, throwing JsonProcessingException when the input cannot
 * be processed.
 */
package com.zallavia.multiplatform.models

import com.fasterxml.jackson.core.JsonProcessingException

interface DtoFactory {
    @Throws(JsonProcessingException::class)
    fun createItemDto(dto: String): MpItemDto
    @Throws(JsonProcessingException::class)
    fun createGroupDto(dto: String): MpGroupDto
}
