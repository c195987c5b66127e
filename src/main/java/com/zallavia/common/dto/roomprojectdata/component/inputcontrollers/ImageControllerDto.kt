/*
 * Describes the image input controller that is chosen when input_type is "image". It holds display
 * settings in a nested ImageInfoDto, an optional button container, an initial value given as a
 * string, and a flag that defaults to true for hiding the actions once an image is present.
 */
package com.zallavia.common.dto.roomprojectdata.component.inputcontrollers

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.dto.roomprojectdata.component.ButtonContainerDto
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ImageControllerDto : BaseInputControllerDto() {

    companion object{
        const val COMPONENT_TYPE = "image"
    }

    /**
     * A fixed value that is not read from JSON. It equals the name that the base class maps to
     * this subclass.
     */
    override val componentType: String = COMPONENT_TYPE

    /**
     * The image info
     */
    @get:JvmName("getImage")
    var image: ImageInfoDto? = null
        private set
    /**
     * Nested display settings: a button, a corner radius and a cropped height, each null when the
     * JSON leaves it out.
     */
    class ImageInfoDto: Serializable{
        @get:JvmName("getButton")
        var button: ActionButtonDto? = null
            private set

        @get:JvmName("getCornerRadius")
        @JsonProperty("corner_radius")
        var cornerRadius: Int? = null
            private set

        @get:JvmName("getCroppedHeight")
        @JsonProperty("cropped_height")
        var croppedHeight: Int? = null
            private set
    }

    /**
     * The action buttons
     */
    @get:JvmName("getActions")
    var actions: ButtonContainerDto? = null
        private set

    /**
     * The initial value to show
     */
    @get:JvmName("getInitialValue")
    @JsonProperty("initial_value")
    var initialValue: String? = null
        private set

    /**
     * If there's an image in the value, it'll hide the actions
     */
    @get:JvmName("isHideActionsIfImageExists")
    @JsonProperty("hide_actions_if_image_exist")
    val isHideActionsIfImageExists: Boolean = true

}
