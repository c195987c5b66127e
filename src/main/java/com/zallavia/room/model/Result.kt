/*
 * The outcome of an operation: either Success holding data or Error holding a throwable.
 */
package com.zallavia.room.model

sealed class Result<out R> {
    data class Success<T>(val data: T) : Result<T>()
    /**
     * Because of the out variance, a Result<Nothing> is accepted wherever any Result type is
     * expected.
     */
    data class Error(val throwable: Throwable) : Result<Nothing>()
}
