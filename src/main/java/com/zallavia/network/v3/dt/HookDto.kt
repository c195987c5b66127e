/*
 * Describes one hook from the server: a trigger, an action with a free-form payload map, settings
 * for intervention, persistence and priority, and the server's creation time and entity version.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class HookDto {
    var active: Boolean = false

    var id: Int = 0

    var trigger: String? = null

    var action: String? = null

    @JsonProperty("action_payload")
    var actionPayload: Map<String, Any>? = null

    var intervention: String? = null

    var persistence: String? = null

    var priority: String? = null

    @JsonProperty("server_entity_created_on")
    var serverEntityCreatedOn: Long = 0

    @JsonProperty("server_entity_version")
    var serverEntityVersion: Long = 0
}
