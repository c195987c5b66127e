/*
 * Outcome of resolving a hook: an action to run, or an error type with an optional exception.
 */
package com.zallavia.android.base.popup_managing.popups.hook

sealed class HookResult {
    data class Success(val action: HookAction) : HookResult()
    data class Error(val type: ErrorType, val exception: Exception? = null) : HookResult()
}
