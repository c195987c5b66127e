package com.zallavia.common.dto.roomprojectdata.component.graph

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/**
 * A text placed at one value on an axis. Both fields can be null, so a label may be missing its
 * text or its position.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ChartLabelDto : Serializable {

    /**
     * The text of the label.
     */
    @get:JvmName("getText")
    var text: String? = null
        private set

    /**
     * The axis value to show the label on
     */
    @get:JvmName("getValue")
    var value: Double? = null
        private set
}
