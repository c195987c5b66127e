/*
 * Local storage exception for database transaction failures; it extends LocalStorageException.
 */
package com.zallavia.room.exception

class DbTransactionException : LocalStorageException {
    constructor(message: String) : super(message)

    constructor(e: Throwable) : super(e)

    constructor(message: String, e: Throwable) : super(message, e)
}
