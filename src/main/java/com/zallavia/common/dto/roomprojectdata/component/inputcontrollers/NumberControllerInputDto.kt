package com.zallavia.common.dto.roomprojectdata.component.inputcontrollers

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A single number field. Its min, max, include flags, fraction digits and required flag set how a
 * value in this field is checked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class NumberControllerInputDto : Serializable {

    /**
     * Whether the value is active, or a control number field is disabled.
     */
    @get:JvmName("getEnabled")
    var enabled: Boolean? = null
        private set

    /**
     * Error footer to show when a value doesn't pass validation
     */
    @get:JvmName("getErrorFooter")
    @JsonProperty("error_footer")
    var errorFooter: String? = null
        private set

    /**
     * The amount of allowed fraction digits
     */
    @get:JvmName("getFractionDigits")
    @JsonProperty("fraction_digits")
    var fractionDigits: Int? = null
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
     * The initial value to show
     */
    @get:JvmName("getInitialValue")
    @JsonProperty("initial_value")
    var initialValue: Float? = null
        private set

    /**
     * General max value that should pass validation.
     */
    @get:JvmName("getMax")
    var max: Float? = null
        private set

    /**
     * General min value that should pass validation.
     */
    @get:JvmName("getMin")
    var min: Float? = null
        private set

    /**
     * Whether the value is required or not
     */
    @get:JvmName("getRequired")
    var required: Boolean? = null
        private set

    /**
     * The target data key for the data the card represents.
     */
    @get:JvmName("getTargetValueProperty")
    @JsonProperty("target_value_prop")
    var targetValueProperty: String? = null
        private set

    /**
     * Optional label for the control
     */
    @get:JvmName("getTitle")
    var title: String? = null
        private set

    /**
     * Optional number units, to show the value with the units
     */
    @get:JvmName("getUnits")
    var units: String? = null
        private set

    /**
     * The watermark to show
     */
    @get:JvmName("getWatermark")
    var watermark: String? = null
        private set

}
