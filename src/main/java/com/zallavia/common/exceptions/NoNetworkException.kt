/*
 * Signals missing connectivity as a RoomException, with the same three constructors.
 */
package com.zallavia.common.exceptions

class NoNetworkException : RoomException {
    constructor(message: String) : super(message) {}
    constructor(e: Throwable) : super(e) {}
    constructor(message: String, e: Throwable) : super(message, e) {}
}
