package com.zallavia.common.dto.roomprojectdata.component

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Bottom sheet.
 *
 * Optional object: show a button with icon, and once tapped - an action sheet with other buttons
 * will slide up from bottom of screen.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class ButtonCard : BaseComponentDto() {

    /**
     * "bottom_sheet" is not in BaseComponentDto's subtype list, so polymorphic reads never produce
     * this class.
     */
    var icon: String? = null
        private set

    var action: String? = null
        private set

    companion object {
        const val COMPONENT_TYPE = "bottom_sheet"
    }

    /**
     * Code reading getComponentType gets "bottom_sheet" here.
     */
    override fun getComponentType() = COMPONENT_TYPE
}
