package com.zallavia.common.dto.roomprojectdata.component.inputcontrollers

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class DateControllerDto : BaseInputControllerDto() {

    companion object{
        /**
         * Must stay equal to the "date_time" type name used in the type mapping.
         */
        const val COMPONENT_TYPE = "date_time"
    }

    override val componentType: String = COMPONENT_TYPE

    /**
     * How many (max) seconds after the current date selection is allowed
     */
    @get:JvmName("getAllowSecAfterNow")
    @JsonProperty("allow_sec_after_now")
    var allowSecAfterNow: Long? = null
        private set

    /**
     * How many (max) seconds before current date selection is allowed
     */
    @get:JvmName("getAllowSecBeforeNow")
    @JsonProperty("allow_sec_before_now")
    var allowSecBeforeNow: Long? = null
        private set

    /**
     * The initial value to show
     */
    @get:JvmName("getInitialValue")
    @JsonProperty("initial_value")
    var initialValue: Long? = null
        private set

    /**
     * Optional label for the control
     */
    @get:JvmName("getLabel")
    var label: String? = null
        private set

}
