/*
 * Receives an invite code and a URL from JSON. Each stays null when its field is absent.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MedfriendInviteResponse {
    @JsonProperty
    var inviteCode: String? = null

    @JsonProperty
    var url: String? = null
}
