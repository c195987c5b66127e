/*
 * Holds a compact user record that Jackson builds through the no-argument constructor and setters,
 * ignoring JSON fields that match no property.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Network Layer DTO
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class UserMiniDto {

    @JsonProperty
    var id: Long? = null

    @JsonProperty
    var account: String? = null

    @JsonProperty
    var authToken: String? = null

    @JsonProperty
    var branchUrl: String? = null

    @JsonProperty
    var inviteCode: String? = null

    @JsonProperty
    var inviterId: Long? = null

    /**
     * Non-null with a false default, so a missing field reads as false.
     */
    @JsonProperty
    var isActive: Boolean = false

    @JsonProperty
    var country: String? = null

    @JsonProperty
    var birthDate: String? = null

    /**
     * Defaults to 0 when absent, which is indistinguishable from a sent 0.
     */
    @JsonProperty
    var gender: Int = 0

    @JsonProperty
    var fname: String? = null

    @JsonProperty
    var lname: String? = null

    /**
     * The setter is private, so outside code can read but not assign it, as with state and city.
     */
    @JsonProperty
    var addressLine1: String? = null
        private set

    @JsonProperty
    var zipCode: String? = null

    @JsonProperty
    var avatar: String? = null

    @JsonProperty
    var state: String? = null
        private set

    @JsonProperty
    var city: String? = null
        private set

    @JsonProperty
    var themeColor: String? = null

    constructor() {}

}
