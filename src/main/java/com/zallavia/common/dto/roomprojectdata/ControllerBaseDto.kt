package com.zallavia.common.dto.roomprojectdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import java.io.Serializable

/**
 * Subclasses inherit these annotations, so every controller drops nulls on write and ignores
 * unknown fields on read.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
open class ControllerBaseDto: Analyzable(), java.io.Serializable, Cloneable {

    var style: String? = null

    /**
     * With visible = true on the BaseComponentDto type info, Jackson also fills this from the
     * "type" discriminator.
     */
    var type: String? = null
        private set

    /**
     * Optional int64 serving as a CC identifier.
     */
    var id: Long = 0
        /**
         * Zero here means the payload carried no id.
         */
        private set

    /**
     * Optional int64, holding UTC timestamp in millis
     */
    var timestamp: Long = 0
        private set

    /**
     * This is a shallow copy: lists, maps and nested DTOs stay shared between the clone and the
     * source.
     */
    public override fun clone(): Any {
        return super.clone()
    }
}
