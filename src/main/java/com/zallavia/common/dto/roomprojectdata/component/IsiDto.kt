package com.zallavia.common.dto.roomprojectdata.component

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * Important Safety Information (ISI) component. Collapsible text block that's shown at the
 * end of the page and that can be optionally acknowledged as "read" by the user.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class IsiDto : Serializable, Cloneable {

    /**
     * This is an ordinary field, not a polymorphic discriminator, since the class is outside the
     * BaseComponentDto hierarchy.
     */
    var type: String? = null
        private set

    var style: String? = null
        private set

    var title: String? = null
        private set

    var content: String? = null
        private set

    var html: String? = null
        private set

    /**
     * optional - if not set, should be equal to 0
     */
    @JsonProperty("initial_percentage")
    var initialPercentage: Int? = null
        private set

    var percentage: Int? = null
        private set

    /**
     * Optional action button for checkbox item
     */
    @JsonProperty("link_title")
    var linkTitle: ActionButtonDto? = null
        /**
         * The JSON name is "link_title" but it holds a whole action button.
         */
        private set

    var link1: ActionButtonDto? = null
        private set

    var link2: ActionButtonDto? = null
        private set

    /**
     * This is a shallow copy: the link buttons stay shared with the source object.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
