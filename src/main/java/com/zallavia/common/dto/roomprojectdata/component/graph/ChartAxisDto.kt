/*
 * Holds one chart axis as read from JSON: an optional min_value to max_value range and optional
 * labels placed at axis values.
 */
package com.zallavia.common.dto.roomprojectdata.component.graph

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Unknown JSON keys are skipped when reading, and null fields are left out when writing. Setters
 * are private, so outside code can only read these values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ChartAxisDto : Serializable {

    /**
     * An optional set of chart labels.
     */
    @get:JvmName("getLabels")
    var labels: List<ChartLabelDto>? = null
        private set

    /**
     * The max value
     */
    @get:JvmName("getMaxValue")
    @JsonProperty("max_value")
    var maxValue: Double? = null
        private set

    /**
     * The min value
     */
    @get:JvmName("getMinValue")
    @JsonProperty("min_value")
    var minValue: Double? = null
        private set
}
