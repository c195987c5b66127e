/*
 * Sets the contract between a web content delegate and the screen hosting it: the host hands
 * itself to attachToParent, passes WebState changes to handleState, and the delegate reports back
 * through Parent callbacks.
 */
package com.zallavia.common.ui.webview.delegates

import android.view.ViewGroup

import com.zallavia.common.ui.webview.model.WebState

interface WebFragmentDelegate<P : WebFragmentDelegate.Parent> {

    fun handleState(webState: WebState)
    fun attachToParent(parent: P)
    val type: WebDelegateType

    interface Parent {
        fun layout(): ViewGroup
        fun childContainer(): ViewGroup
        fun onDelegateWebStateChanged(state: WebState)
        fun hasHeader(): Boolean
        fun onUrlChanged(url: String, mimeType: String? = null)
        /**
         * These two have empty default bodies, so a parent may leave them out.
         */
        fun onUrlHandled(url: String) {

        }

        fun openDeepLink(url: String) {
        }
    }
    interface SurveyViewParent : Parent {
        fun finishSurvey(answers: String)
        fun close()
    }
}
