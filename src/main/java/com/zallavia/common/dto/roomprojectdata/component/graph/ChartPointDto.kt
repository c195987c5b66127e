package com.zallavia.common.dto.roomprojectdata.component.graph

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * One chart point. X and Y are nullable Doubles, so a point may lack either value and the reader
 * of the point must handle that.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ChartPointDto : Serializable {

    /**
     * Optional label.
     */
    @get:JvmName("getLabel")
    var label: String? = null
        private set

    /**
     * Represent the X value of the point.
     */
    @get:JvmName("getX")
    var x: Double? = null
        private set

    /**
     * Represent the Y value of the point.
     */
    @get:JvmName("getY")
    var y: Double? = null
        private set

}
