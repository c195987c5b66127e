package com.zallavia.common.dto.roomprojectdata.component

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallavia.common.dto.roomprojectdata.ControllerBaseDto
import com.zallavia.common.dto.roomprojectdata.enums.Alignment

/**
 * Header controller with image, alignment, icon and an optional end button. HeaderDto is not a
 * BaseComponentDto, so it is not part of the type lookup itself.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class HeaderDto : ControllerBaseDto() {

    var image: String? = null
        private set

    var alignment: Alignment? = null
        private set


    /**
     * Read from end_action. The value still goes through the type lookup that ActionButtonDto
     * inherits from BaseComponentDto.
     */
    @JsonProperty("end_action")
    var endButton: ActionButtonDto? = null
        private set

    var icon: String? = null
        private set
}
