package com.zallavia.common.dto.roomprojectdata.component.inputcontrollers

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.dto.roomprojectdata.component.ContentCardDto

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class InputCardDto : ContentCardDto() {

    companion object{
        const val COMPONENT_TYPE = "input_card"
    }

    /**
     * The value is the Jackson type name "input_card".
     */
    internal override fun getComponentType(): String = COMPONENT_TYPE

    /**
     * Optional start collapsed state.
     */
    @get:JvmName("getCollapsed")
    var collapsed: Boolean? = null
        private set

    /**
     * One or more input controllers that this card will have and will present.
     */
    @get:JvmName("getInputControllers")
    @JsonProperty("input_controllers")
    var inputControllers: List<BaseInputControllerDto>? = null

    /**
     * Overlay action for the input
     */
    @get:JvmName("getOverlayAction")
    @JsonProperty("overlay_action")
    var overlayAction: InputCardOverlayDto? = null
        private set

    /**
     * Button shown at the top end of the card
     */
    @get:JvmName("getTopEndAction")
    @JsonProperty("top_end_action")
    var topEndAction: ActionButtonDto? = null
        private set

}
