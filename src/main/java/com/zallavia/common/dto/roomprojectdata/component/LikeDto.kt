package com.zallavia.common.dto.roomprojectdata.component

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * The item may perform a POST request to notify the server about being liked.
 * The client code must handle rolling back the model changes in case of failure.
 * This object may be reused as update for a model property that has an isLiked-pattern.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class LikeDto : Serializable, Cloneable {

    /**
     * Null means the payload left this out, which is not the same as false.
     */
    @JsonProperty("is_liked")
    var isLiked: Boolean? = null
        private set

    /**
     * This is the "like timestamp" - should normally be identical to 'server_entity_version'
     */
    @JsonProperty("client_entity_version")
    var clientTimestamp: Long? = null
        private set

    /**
     * This is the server-provided entity-update timestamp - its value originates in last POST
     * response
     */
    @JsonProperty("server_entity_version")
    var serverTimestamp: Long? = null
        private set

    var count: Int? = null
        private set

    /**
     * A shallow copy; all fields are immutable boxed values, so a rollback snapshot taken from the
     * clone can't be changed through the original's setters.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
