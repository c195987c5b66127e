package com.zallavia.common.dto.roomprojectdata.component.inputcontrollers

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * DTO that represents SliderController component
 * used to create a row with Slider component to choose a value with
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class SliderControllerDto : BaseInputControllerDto() {
    /**
     * COMPONENT_TYPE is a compile-time constant matched by other code; changing the string changes
     * how sliders are identified.
     */
    companion object {
        const val COMPONENT_TYPE = "slider"
    }

    override val componentType: String = COMPONENT_TYPE
    /**
     * All slider bounds are nullable floats, so no relation between min, max and steps is enforced
     * here; a missing value stays null.
     */
    val min: Float? = null
    val max: Float? = null
    val steps: Float? = null
    val title: String? = null
    /**
     * A missing flag deserializes to null, not false, so readers must pick their own default.
     */
    val continues: Boolean? = null

    /**
     * the number of the digits after the comma to be shown in the value
     */
    @JsonProperty("fraction_digits")
    val fractionDigits: Int? = null

    /**
     * the multi-lang string to be shown when sliding to the left
     */
    @JsonProperty("label_min")
    val labelMin: String? = null

    /**
     * the multi-lang string to be shown when sliding to the right
     */
    @JsonProperty("label_max")
    val labelMax: String? = null

    /**
     * the color to be shown in the slider
     */
    val color: Map<String, Any?>? = null

    /**
     * the color to be shown in the slider when dark mode
     */
    @JsonProperty("color_dark")
    val colorDark: Map<String, Any?>? = null

    /**
     * initial value to be shown in the slider
     */
    @JsonProperty("initial_value")
    val initialValue: Float? = null
}
