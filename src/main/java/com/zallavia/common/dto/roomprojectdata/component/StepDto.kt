/*
 * Extends ActionButtonDto with a step state, body text and mustache map, and overrides the
 * inherited component type with "state_button".
 */
package com.zallavia.common.dto.roomprojectdata.component

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.zallavia.common.dto.roomprojectdata.enums.StepState

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class StepDto : ActionButtonDto() {

    override fun getComponentType(): String =
        COMPONENT_TYPE
    var state: StepState? = null
    var body: String? = null
    var mustache: Map<String?, MustacheDto?>? = null

    companion object {
        const val COMPONENT_TYPE = "state_button"
    }
}
