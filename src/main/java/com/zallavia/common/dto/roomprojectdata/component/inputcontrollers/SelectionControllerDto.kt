package com.zallavia.common.dto.roomprojectdata.component.inputcontrollers

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * DTO that represents SelectionController row component
 * used to show row components with options to choose
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class SelectionControllerDto : BaseInputControllerDto() {
    /**
     * COMPONENT_TYPE is a compile-time constant, so other code can match on this exact string;
     * renaming it changes the type every such place expects.
     */
    companion object {
        const val COMPONENT_TYPE = "selection"
    }

    /**
     * Initialized to the constant and never read from JSON input, so every instance reports
     * "selection".
     */
    override val componentType: String = COMPONENT_TYPE

    /**
     * the description of the controller
     */
    val description: String? = null

    /**
     * the list of selection dto toggles that exist in the row
     */
    val toggles: List<SelectionControllerToggleDto>? = null

    /**
     * list of global validations
     */
    @JsonProperty("global_validations")
    val globalValidations: List<SelectionControllerGlobalValidationDto>? = null

    /**
     * style to be used by section
     */
    val style: String? = null
}
