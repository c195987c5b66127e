package com.zallavia.common.dto.roomprojectdata.component.inputcontrollers

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class NotesControllerDto : BaseInputControllerDto() {

    companion object{
        /**
         * Must stay equal to the "notes" type name used in the type mapping.
         */
        const val COMPONENT_TYPE = "notes"
    }

    override val componentType: String = COMPONENT_TYPE

    /**
     * Whether to collapse when the value is empty
     */
    @get:JvmName("getCollapseWhenEmpty")
    @JsonProperty("collapse_when_empty")
    var collapseWhenEmpty: Boolean? = null
        private set

    /**
     * Optional label for collapsed state
     */
    @get:JvmName("getCollapsedTitle")
    @JsonProperty("collapsed_title")
    var collapsedTitle: String? = null
        private set

    /**
     * The initial value to show
     */
    @get:JvmName("getInitialValue")
    @JsonProperty("initial_value")
    var initialValue: String? = null
        private set

    /**
     * Max characters to allow
     */
    @get:JvmName("getMaxCharacters")
    @JsonProperty("max_characters")
    var maxCharacters: Int? = null
        private set

    /**
     * Optional start collapsed state.
     */
    @get:JvmName("getStartCollapsed")
    @JsonProperty("start_collapsed")
    var startCollapsed: Boolean? = null
        private set

    /**
     * The watermark to show
     */
    @get:JvmName("getWatermark")
    var watermark: String? = null
        private set

}
