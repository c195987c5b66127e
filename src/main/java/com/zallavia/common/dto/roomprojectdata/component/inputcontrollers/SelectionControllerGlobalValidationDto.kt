package com.zallavia.common.dto.roomprojectdata.component.inputcontrollers

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * DTO that represents a global validation that can be applied to after choosing the all the responses to SelectionControllerDto
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class SelectionControllerGlobalValidationDto : Serializable {
    /**
     * the minimum choices required to fill
     */
    val min: Int? = null

    /**
     * the maximum choices required to fill
     */
    val max: Int? = null

    /**
     * the multi-language string to be shown to the user if the validation failed
     */
    @JsonProperty("error_footer")
    val errorFooter: String? = null
}
