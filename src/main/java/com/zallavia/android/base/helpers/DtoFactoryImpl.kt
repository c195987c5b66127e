/*
 * Builds multiplatform DTOs from JSON strings by letting Jackson fill the network-layer classes,
 * which are returned through the multiplatform interfaces.
 */
package com.zallavia.android.base.helpers

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.zallavia.multiplatform.models.DtoFactory
import com.zallavia.multiplatform.models.MpGroupDto
import com.zallavia.multiplatform.models.MpItemDto
import com.zallavia.network.v3.dt.ItemDto
import com.zallavia.network.v3.dt.ScheduleGroupDto

object DtoFactoryImpl: DtoFactory {
    @Throws(JsonProcessingException::class)
    override fun createGroupDto(dto: String): MpGroupDto {
        // A fresh ObjectMapper is made on each call; malformed JSON or mismatched fields surface
        // as JsonProcessingException.
        val mapper = ObjectMapper()
        return mapper.readValue(dto, ScheduleGroupDto::class.java)
    }

    @Throws(JsonProcessingException::class)
    override fun createItemDto(dto: String): MpItemDto {
        val mapper = ObjectMapper()
        return mapper.readValue(dto, ItemDto::class.java)
    }
}
