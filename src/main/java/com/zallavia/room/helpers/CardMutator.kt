/*
 * Applies a partial change to an input card DTO. Jackson converts the DTO to a nested map, the
 * template flow helper deep-merges the mutation map into it, and Jackson converts the merged map
 * back to a fresh InputCardDto.
 */
package com.zallavia.room.helpers

import com.fasterxml.jackson.core.type.TypeReference
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.InputCardDto
import com.zallavia.core.helpers.ClientInteropImpl
import com.zallavia.core.helpers.KotlinDateImplFactory
import com.zallavia.core.helpers.MesLoggerImpl
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper

object CardMutator {

    fun mutate(originalDto: InputCardDto, mutation: Map<String, Any>): InputCardDto {
        val jsonParser = JsonParser
        // Mutation keys must use the same JSON property names as this map, because the merged map
        // is read back by those names.
        val originalDtoAsMap: MutableMap<String, Any> = jsonParser.objectMapper.convertValue(
            originalDto,
            object : TypeReference<MutableMap<String, Any>>() {})
        // merges the mutation into originalDtoAsMap in place
        MesTemplateFlowHelper(
            ClientInteropImpl(
                dateFactory = KotlinDateImplFactory(),
                mesLogger = MesLoggerImpl
            )
        ).deepMergeMaps(originalDtoAsMap, mutation)
        // Jackson's convertValue throws IllegalArgumentException if merged values no longer fit
        // the DTO's field types.
        return jsonParser.objectMapper.convertValue(
            originalDtoAsMap,
            object : TypeReference<InputCardDto>() {})
    }
}
