/*
 * Picks the WebViewClient variant for the running Android version and defines the callback
 * interface it reports to. Callers get the client through getClient and pass one OnUpdateListener.
 * Page-state changes and URL changes are delivered to that listener.
 */
package com.zallavia.common.ui.webview.client

import android.os.Build
import android.webkit.WebViewClient

import com.zallavia.common.ui.webview.model.WebState

object CompatWebViewClient {

    @JvmStatic
    fun getClient(listener: OnUpdateListener?): WebViewClient =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            WebViewClientListenerApi24(listener)
        } else {
            @Suppress("DEPRECATION")
            WebViewClientListener(listener)
        }


    /**
     * Implemented by the screen that hosts the WebView.
     */
    interface OnUpdateListener {
        /**
         * Called when the WebView state changes.
         *
         * @param state Current content view state.
         */
        fun onUpdateWebViewState(state: WebState)

        /**
         * Called when a new page is loading.
         *
         * @param newUrl URL being loaded.
         * @return True to intercept the load, false otherwise.
         */
        fun onUrlChange(newUrl: String): Boolean
    }
}
