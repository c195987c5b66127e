/*
 * Holds a format string and timestamp read from JSON, skipping unknown properties, and can be
 * cloned.
 */
package com.zallavia.common.dto.roomprojectdata.component

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class MustacheDto: Cloneable, Serializable {

    var format: String? = null
        private set
    var timestamp: Long? = null
        private set

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
