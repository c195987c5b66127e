/*
 * Lists hook error kinds with their string values and flags which ones allow continuing.
 */
package com.zallavia.android.base.popup_managing.popups.hook

enum class ErrorType(val value: String) {
    Timeout("timeout"),
    Server("server_error"),
    ClientError("client_error"),
    BadDeepLink("bad_deeplink"),
    UnknownError("unknown_error");

    /**
     * Only Timeout and Server reach else and are not continuable.
     */
    val isContinuable: Boolean get() = when(this) {
        ErrorType.ClientError -> true
        ErrorType.BadDeepLink -> true
        ErrorType.UnknownError,-> true
        else -> false
    }
}
