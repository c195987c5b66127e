/*
 * Shows a survey page in a NestedScrollWebView and passes its results back to a SurveyViewParent.
 * attachToParent must run first: it stores the parent, builds the web view, adds it to the
 * parent's child container, installs the AndroidInterface script bridge and a client that forwards
 * load states, and then reports StateLoadPage. handleState loads the current url only for load or
 * reload states. Page scripts end the flow by calling finishSurvey or close, which go straight to
 * the parent.
 */
package com.zallavia.common.ui.webview.delegates

import android.content.Context
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.FrameLayout

import com.zallavia.common.Mlog
import com.zallavia.common.R
import com.zallavia.common.ui.view.NestedScrollWebView
import com.zallavia.common.ui.webview.client.CompatWebViewClient
import com.zallavia.common.ui.webview.model.WebState

class SurveyViewDelegate(var url: String) : WebFragmentDelegate<WebFragmentDelegate.SurveyViewParent> {

    private lateinit var mParent: WebFragmentDelegate.SurveyViewParent

    override fun handleState(webState: WebState) {
        // Skips a state equal to the last one handled, so the same load state arriving twice does
        // not load the page twice.
        if (currentState == webState) return
        currentState = webState
        when (webState) {
            is WebState.StateLoadPage,
            is WebState.StateReloadPage -> loadUrl()
            else -> {}
        }
    }

    private var currentState: WebState? = null


    /**
     * Finds the web view by R.id.web_view_id in the parent's layout, so attachToParent must have
     * run first or the lateinit mParent throws.
     */
    fun loadUrl() {
        mParent.layout().findViewById<NestedScrollWebView>(R.id.web_view_id).loadUrl(url)
    }

    override fun attachToParent(parent: WebFragmentDelegate.SurveyViewParent) {
        this.mParent = parent

        val context: Context = mParent.layout().context
        val webView = NestedScrollWebView(context).apply {
            id = R.id.web_view_id
            addJavascriptInterface(WebAppInterface(), "AndroidInterface")
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The keyboard back key runs the page's own goBack() function through a javascript:
            // URL.
            onKeyboardBackKeyPressedListener = {
                this.loadUrl("javascript: goBack()")
            }
        }
        parent.childContainer().addView(webView)

        webView.webViewClient = CompatWebViewClient.getClient(object : CompatWebViewClient.OnUpdateListener {
            override fun onUpdateWebViewState(state: WebState) {
                parent.onDelegateWebStateChanged(state)
            }

            // Each new URL replaces url, which type also reports, and is loaded again in this same
            // web view.
            override fun onUrlChange(newUrl: String): Boolean {
                url = newUrl
                loadUrl()
                return true
            }
        })
        webView.settings.apply {
            javaScriptEnabled = true
        }
        // Only reports the state after the client is set; the page itself loads only when a load
        // state reaches handleState.
        parent.onDelegateWebStateChanged(WebState.StateLoadPage)
    }

    override val type: WebDelegateType
        get() = WebDelegateType.SurveyView(url)

    private inner class WebAppInterface {

        /**
         * Passes the survey answers from the web page to the parent
         */
        @JavascriptInterface
        fun finishSurvey(answers: String) {
            Mlog.d("SurveyViewDelegate", "finishSurvey: $answers")
            mParent.finishSurvey(answers)
        }

        @JavascriptInterface
        fun close() {
            mParent.close()
        }
    }
}
