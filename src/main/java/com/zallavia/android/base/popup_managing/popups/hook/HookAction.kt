/*
 * Hook action types; a deep link carries a URL, a trigger and an optional payload.
 */
package com.zallavia.android.base.popup_managing.popups.hook

sealed class HookAction {

    data class DeepLink(
        val url: String,
        val trigger: String,
        val payload: Map<String, Any>?
    ) : HookAction()

}
