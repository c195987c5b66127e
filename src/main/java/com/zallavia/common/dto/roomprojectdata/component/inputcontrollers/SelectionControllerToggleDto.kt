package com.zallavia.common.dto.roomprojectdata.component.inputcontrollers

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * DTO that represents the Option in every SelectionControllerDto
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class SelectionControllerToggleDto : Serializable {
    /**
     * Multi-language string title of the option
     */
    val text: String? = null

    /**
     * the generic object value of the option
     */
    val value: Any? = null

    /**
     * The icon to be shown to the user
     */
    val icon: String? = null

    /**
     * the property to be changed when this option is selected
     * if this is null ,then the property we want to change is the ProjectData.userInput.functionalValue
     */
    @JsonProperty("target_value_prop")
    val targetValueProperty: String? = null
}
