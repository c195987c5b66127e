package com.zallavia.network.v3.events.dt

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.node.ObjectNode

/**
 * Wraps a batch of event JSON objects so Jackson writes them under a "user_events" array.
 */
data class BulkUserEventDto(@JsonProperty("user_events") val userEvents: List<ObjectNode>)
