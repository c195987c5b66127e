/*
 * Open base for storage failures, so that DbTransactionException can extend it as a subclass.
 */
package com.zallavia.room.exception

import com.zallavia.common.exceptions.RoomException

open class LocalStorageException : RoomException {
    constructor(message: String) : super(message)

    constructor(e: Throwable) : super(e)

    constructor(message: String, e: Throwable) : super(message, e)
}
