package com.zallavia.common.dto.roomprojectdata.component

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.zallavia.common.dto.roomprojectdata.ControllerBaseDto

/**
 * Refers to an image or video to be shown together with the contents  of the enclosing control.
 *
 * Optional object.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class MediaDto : ControllerBaseDto() {

    /**
     * Should be a public URL that returns a suitable image file: either Android/iOS supported
     * format (e.g. jpeg, png, gif), or svg.
     */
    var image: String? = null
        /**
         * Stored as given; nothing here checks the URL or the format.
         */
        private set

    /**
     * Both image and video may be set; nothing here makes them exclusive.
     */
    var video: String? = null
        private set

}
