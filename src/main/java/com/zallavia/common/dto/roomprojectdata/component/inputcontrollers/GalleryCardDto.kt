/*
 * Describes a gallery card: a SimpleCardDto with an optional button container for its actions and
 * an optional button at the card's top end. It extends SimpleCardDto, not BaseInputControllerDto,
 * so it is not one of the input_type subtypes.
 */
package com.zallavia.common.dto.roomprojectdata.component.inputcontrollers

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.dto.roomprojectdata.component.ButtonContainerDto
import com.zallavia.common.dto.roomprojectdata.component.SimpleCardDto

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class GalleryCardDto : SimpleCardDto() {

    companion object{
        const val COMPONENT_TYPE = "gallery_card"
    }

    /**
     * Overrides the inherited component type with "gallery_card", whatever the JSON holds.
     */
    internal override fun getComponentType(): String = COMPONENT_TYPE

    /**
     * The component actions
     */
    @get:JvmName("getActions")
    var actions: ButtonContainerDto? = null
        private set

    /**
     * Button shown at the top end of the card
     */
    @get:JvmName("getTopEndAction")
    @JsonProperty("top_end_action")
    var topEndAction: ActionButtonDto? = null
        private set

}
