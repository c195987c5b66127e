/*
 * Component that groups action buttons, with constants for its type names and button styles.
 */
package com.zallavia.common.dto.roomprojectdata.component

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * A collection of ActionButtonDto(s)
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class ButtonContainerDto : BaseComponentDto() {

    var buttons: List<ActionButtonDto>? = null
        private set


    companion object {

        const val COMPONENT_TYPE = "button_container"
        const val SELECTABLE_COMPONENT_TYPE = "selectable_item_container"

        /**
         * These style strings suit the inherited style field; the shown code only declares them.
         */
        const val STYLE_CTA = "btn_cta"
        const val STYLE_LINK = "btn_link"
        const val STYLE_QUESTION = "btn_inverted"

    }

    /**
     * Returns button_container even when the instance was read under selectable_item_container.
     */
    override fun getComponentType() = COMPONENT_TYPE
}
