/*
 * Room exception for failed action validation, built from a message or cause.
 */
package com.zallavia.room.exception

import com.zallavia.common.exceptions.RoomException

class ActionValidationException : RoomException {
    constructor(message: String) : super(message)

    constructor(e: Throwable) : super(e)
}
