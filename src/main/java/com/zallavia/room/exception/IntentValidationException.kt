/*
 * Room exception for failed intent validation, with message, cause, or both constructors.
 */
package com.zallavia.room.exception

import com.zallavia.common.exceptions.RoomException

class IntentValidationException : RoomException {
    constructor(message: String) : super(message)

    constructor(e: Throwable) : super(e)

    constructor(message: String, e: Throwable) : super(message, e)
}
