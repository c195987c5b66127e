package com.zallavia.common.dto.roomprojectdata.component.inputcontrollers

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class NumberControllerDto : BaseInputControllerDto() {

    companion object{
        /**
         * Must stay equal to the "number" type name used in the type mapping.
         */
        const val COMPONENT_TYPE = "number"
    }

    override val componentType: String = COMPONENT_TYPE

    /**
     * Global validation rules. If there are errors in number values, you can use this array to show
     * relevant errors to the user.
     */
    @get:JvmName("getGlobalValidations")
    @JsonProperty("global_validations")
    var globalValidations: List<NumberControlGlobalValidationDto>? = null
        private set

    /**
     * The number fields to present.
     */
    @get:JvmName("getInputs")
    var inputs: List<NumberControllerInputDto>? = null
        private set

    /**
     * Optional number units, to show the value with the units
     */
    @get:JvmName("getUnits")
    var units: String? = null
        private set

}
