package com.zallavia.network.v3.events.dt

/**
 * Holds the server's reply for one event: outcome, message and the event's id.
 */
data class UserEventResponseDto(val result: UserEventResult, val message: String, val eventId: Long)
