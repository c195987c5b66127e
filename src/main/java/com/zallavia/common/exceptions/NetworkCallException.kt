/*
 * Unchecked exception for a failed network call, carrying a message and a status code that
 * defaults to -1, which is neither a client nor a server error.
 */
package com.zallavia.common.exceptions

class NetworkCallException(val errorMessage: String?,
                           val errorCode: Int = IGNORE_ERROR_CODE) :
        RuntimeException("Server Error:  code  $errorCode, message $errorMessage") {

    companion object {
        private const val IGNORE_ERROR_CODE = -1
    }

    fun isClientError(): Boolean {
        return errorCode in 400..499
    }

    fun isServerError(): Boolean {
        return errorCode >= 500
    }

    override fun toString(): String {
        // Codes below 500, -1 included, print as Client error.
        val type = if (isServerError()) "Server error. Code $errorCode" else "Client error"
        return "NetworkCallException cause by: " +
                "$type. $errorMessage"
    }

}
