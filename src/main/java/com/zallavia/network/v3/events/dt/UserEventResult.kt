/*
 * Outcome values that an event response from the server can report.
 */
package com.zallavia.network.v3.events.dt

enum class UserEventResult {
    SUCCESS,
    USER_ERROR,
    SERVER_ERROR
}
