package com.zallavia.common.dto.roomprojectdata.component.inputcontrollers

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallavia.common.dto.roomprojectdata.ControllerBaseDto

/**
 * Holds the overlay text. The hidden title and the hidden body are the part that shows or hides
 * when the overlay collapses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class InputCardOverlayDto : ControllerBaseDto() {

    /**
     * The body
     */
    @get:JvmName("getBody")
    var body: String? = null
        private set

    /**
     * The hidden section of the overlay collapsing functionality
     */
    @get:JvmName("getHiddenBody")
    @JsonProperty("hidden_body")
    var hiddenBody: String? = null
        private set

    /**
     * The hidden section of the overlay collapsing functionality
     */
    @get:JvmName("getHiddenTitle")
    @JsonProperty("hidden_title")
    var hiddenTitle: String? = null
        private set

    /**
     * Optional start collapsed state. default true.
     */
    @get:JvmName("isStartCollapsed")
    @JsonProperty("start_collapsed")
    val isStartCollapsed: Boolean = true

}
