/*
 * Open unchecked base exception, built from a message, a cause, or both.
 */
package com.zallavia.common.exceptions

/**
 * Base exception.
 */
open class RoomException : RuntimeException {
    constructor(message: String) : super(message) {}
    constructor(e: Throwable) : super(e) {}
    constructor(message: String, e: Throwable) : super(message, e) {}
}
