package com.zallavia.common.dto.roomprojectdata.component

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class TodoDto : BaseComponentDto() {

    override fun getComponentType(): String =
        COMPONENT_TYPE
    var subtitle: String? = null
    /**
     * Reuses StepDto, so each bullet reports the "state_button" component type.
     */
    var bullets: List<StepDto>? = null
    var mustache: Map<String?, MustacheDto?>? = null

    companion object {
        const val COMPONENT_TYPE = "todo"
    }
}
