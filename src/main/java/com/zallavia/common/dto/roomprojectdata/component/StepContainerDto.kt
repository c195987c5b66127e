/*
 * Describes a "steps" container component; unknown JSON keys are ignored and null properties are
 * left out of output.
 */
package com.zallavia.common.dto.roomprojectdata.component

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class StepContainerDto : BaseComponentDto() {

    override fun getComponentType(): String =
        COMPONENT_TYPE
    var steps: List<StepDto?>? = null

    companion object {
        const val COMPONENT_TYPE = "steps"
    }
}
