package com.zallavia.common.dto.roomprojectdata.component.inputcontrollers

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A rule that checks values across inputs, using the target data key to find them. The min and max
 * values are lists, so one rule can hold several bounds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class NumberControlGlobalValidationDto : Serializable {

    /**
     * Global error footer to show when a value doesn't pass global validation
     */
    @get:JvmName("getErrorFooter")
    @JsonProperty("error_footer")
    var errorFooter: String? = null
        private set

    /**
     * If the max value should be considered as included.
     */
    @get:JvmName("getIncludeMax")
    @JsonProperty("include_max")
    var includeMax: Boolean? = null
        private set

    /**
     * If the min value should be considered as included.
     */
    @get:JvmName("getIncludeMin")
    @JsonProperty("include_min")
    var includeMin: Boolean? = null
        private set

    /**
     * Business rule max values to allow
     */
    @get:JvmName("getMax")
    var max: List<Float>? = null
        private set

    /**
     * Business rule min values to allow
     */
    @get:JvmName("getMin")
    var min: List<Float>? = null
        private set

    /**
     * The target data key for the data the card represents.
     */
    @get:JvmName("getTargetValueProperty")
    @JsonProperty("target_value_prop")
    var targetValueProperty: String? = null
        private set

}
