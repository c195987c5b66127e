/*
 * Section controller that holds an ordered, mutable list of components.
 */
package com.zallavia.common.dto.roomprojectdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.zallavia.common.dto.roomprojectdata.component.BaseComponentDto

/**
 * Section controller.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class SectionDto : ControllerBaseDto() {

    /**
     * This is null when the JSON has no controllers key. Each entry is read as the
     * BaseComponentDto subtype named by its type field.
     */
    var controllers: MutableList<BaseComponentDto>? = null
}
