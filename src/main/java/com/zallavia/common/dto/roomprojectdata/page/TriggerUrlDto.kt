/*
 * Pairs a URL with the button action bound to it, both read from JSON, and lets callers copy an
 * instance through clone.
 */
package com.zallavia.common.dto.roomprojectdata.page

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.zallavia.common.dto.roomprojectdata.Analyzable
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import java.io.Serializable

/**
 * Trigger url to watch for action.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class TriggerUrlDto : Analyzable(), Serializable, Cloneable {
    var url: String? = null
        private set
    var action: ActionButtonDto? = null
        private set

    /**
     * The public override widens the protected clone so callers can copy an instance; the class
     * implements Cloneable, which Object.clone requires.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
