/*
 * Hosts a WebView inside a parent container, loading the current url and routing navigations,
 * downloads and page print calls to the parent or to other apps. attachToParent must run first: it
 * sets the parent, finds or inflates the web view, and installs the chrome client, download
 * listener, navigation client and JavaScript print bridge. handleState is then driven with
 * WebState values and decides whether to load or reload the page and how much bottom padding the
 * layout gets. The url field is shared mutable state: it changes on PDF downloads and ordinary
 * link navigations, and type reports whatever it currently holds.
 */
package com.zallavia.common.ui.webview.delegates

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.browser.customtabs.CustomTabsIntent
import com.google.android.material.appbar.AppBarLayout
import com.zallavia.common.Mlog
import com.zallavia.common.R
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.webview.client.CompatWebViewClient
import com.zallavia.common.ui.webview.model.WebState
import java.net.URLDecoder
import java.util.regex.Pattern

/**
 * Both url and type reflect the most recent PDF download or ordinary navigation, not only the
 * constructor argument.
 */
class WebViewDelegate(var url: String) : WebFragmentDelegate<WebFragmentDelegate.Parent> {

    /**
     * Set only by attachToParent; any method that reads it before that call throws because the
     * property is uninitialized.
     */
    private lateinit var mParent: WebFragmentDelegate.Parent
    /**
     * Holds the last handled state, so handleState can skip repeats and loadUrl can tell a first
     * load or a network-error retry apart.
     */
    private var currentState: WebState? = null

    /**
     * Exposed to page JavaScript as AndroidPrintInterface; its print method is what the injected
     * window.print override calls.
     */
    private inner class WebAppInterface(val webView: WebView) {
        @JavascriptInterface
        fun print() {
            createWebPrintJob(webView)
        }
    }

    /**
     * Handing in the same state again is a no-op, because the state is compared before any work
     * and currentState is updated only at the end.
     */
    override fun handleState(webState: WebState) {
        if (currentState == webState) {
            return
        }
        Mlog.d("WebViewDelegate", "3 current state is: $currentState")
        when (webState) {
            is WebState.StateLoadPage -> {
                // A load request after a successful load does not reload the page; it only resets
                // the padding.
                if (currentState != WebState.StateSuccess) {
                    loadUrl()
                }
                setActionButtonBottomPadding(false)
            }
            is WebState.StateReloadPage -> {
                loadUrl()
            }
            is WebState.StateNetworkError,
            is WebState.StateHttpError ->
                setActionButtonBottomPadding(true)
            else -> {
                setActionButtonBottomPadding(false)
            }
        }

        currentState = webState
    }

    private fun loadUrl() {
        val webView: WebView = mParent.childContainer().findViewById(R.id.web_view_id)
        webView.loadUrl(url)
        // The view is hidden on the first load or after a network error; the chrome client makes
        // it visible again once progress passes 25.
        if (currentState == null || currentState == WebState.StateNetworkError) {
            webView.visibility = View.INVISIBLE
        }
    }

    fun findWebView(parent: WebFragmentDelegate.Parent): WebView? {
        return parent
            .childContainer().findViewById(R.id.web_view_id)
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    override fun attachToParent(parent: WebFragmentDelegate.Parent) {
        mParent = parent
        // Reuses a web view already in the container; otherwise it inflates the layout directly
        // into the container and looks the view up again.
        val view = findWebView(parent) ?: run {
            LayoutInflater
                .from(parent.childContainer().context)
                .inflate(R.layout.web_view_delegate, parent.childContainer(), true)

            parent
                .childContainer()
                .findViewById(R.id.web_view_id) as WebView
        }
        view.setBackgroundColor(Color.TRANSPARENT)
        view.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view1: WebView?, newProgress: Int) {
                super.onProgressChanged(view1, newProgress)
                // Uses the outer view, not the nullable callback argument, so the attached web
                // view is the one revealed.
                if (newProgress > 25) view.visibility = View.VISIBLE
            }
        }
        view.setDownloadListener { urlPdf, _, _, mimetype, _ ->
            Mlog.i(
                "WebViewClientListenerApi24",
                "URL: $urlPdf , mime: $mimetype"
            )
            // Downloads whose mime type contains "pdf", in any case, become the new url and are
            // reported to the parent; other downloads are only logged.
            if (mimetype.contains("pdf", true)) {
                url = urlPdf
                parent.onUrlChanged(urlPdf, mimetype)
            }
        }

        view.webViewClient =
            CompatWebViewClient
                .getClient(object : CompatWebViewClient.OnUpdateListener {
                    override fun onUpdateWebViewState(state: WebState) {
                        parent.onDelegateWebStateChanged(state)
                        // The page's window.print is replaced again on every state update, so
                        // print calls from any loaded page reach the native print bridge.
                        view.loadUrl("javascript:window.print = function() { AndroidPrintInterface.print(); }")
                    }

                    // Returning true means the link was handled here and the WebView must not load
                    // it; only the final branch returns false.
                    override fun onUrlChange(newUrl: String): Boolean {
                        when {
                            // The matching confirmation page opens in a Custom Tab; the parent is
                            // told the URL was handled even if the launch throws.
                            newUrl.contains("www.vimpat.com/savings-support-confirmation") -> {
                                try {
                                    val builder = CustomTabsIntent.Builder()
                                    val customTabsIntent = builder
                                        .setShowTitle(true)
                                        .build()
                                    builder.setStartAnimations(
                                        view.context,
                                        android.R.anim.fade_in,
                                        android.R.anim.fade_out
                                    )

                                    customTabsIntent.launchUrl(view.context, Uri.parse(newUrl))
                                } catch (e: Exception) {
                                    Mlog.e("Delegate_web_view", e.message.toString(), e)
                                }

                                parent.onUrlHandled(newUrl)
                            }
                            newUrl.startsWith("mailto:") -> {
                                val decode = URLDecoder.decode(newUrl, "UTF-8")
                                val idx = decode.indexOf('?')
                                // If the decoded mailto link has no '?', idx is -1 and the whole
                                // decoded string is searched for the keys.
                                val query = decode.substring(idx + 1)
                                val subject = findQueryParamInEmailUrl(NOVARTIS_URL_SUBJECT_KEY, query)
                                val body = findQueryParamInEmailUrl(NOVARTIS_URL_BODY_KEY, query)
                                sendEmail(subject, body)
                                parent.onUrlHandled(newUrl)
                                return true
                            }
                            // Store and phone links go to whichever app handles ACTION_VIEW for
                            // them.
                            newUrl.startsWith("market://") || newUrl.startsWith("tel:") -> {
                                openActivityAction(newUrl)
                                parent.onUrlHandled(newUrl)
                            }
                            // "open" links are consumed without further action
                            newUrl.startsWith("zallavia://open?") -> {
                            }
                            // This branch runs only for app-scheme links that are not "open?"
                            // links, because the branch above matches those first.
                            newUrl.startsWith("zallavia://") -> {
                                parent.openDeepLink(newUrl)
                            }
                            // so this is normal link -  let the webview try to load
                            else -> {
                                // Ordinary links update url and notify the parent before the
                                // WebView loads them.
                                url = newUrl
                                parent.onUrlChanged(url)
                                return false
                            }
                        }
                        return true
                    }
                })
        // Registered after the clients, under the same name the injected script calls.
        view.addJavascriptInterface(WebAppInterface(view), "AndroidPrintInterface")
        val webSettings = view.settings
        webSettings.javaScriptEnabled = true
        parent.onDelegateWebStateChanged(WebState.StateLoadPage)
    }

    private fun createWebPrintJob(webView: WebView) {
        // Get a PrintManager instance
        (webView.context.getSystemService(Context.PRINT_SERVICE) as? PrintManager)?.let {
            // JavaScript interface methods run off the main thread, so creating the adapter and
            // starting the print job are posted to the web view's thread.
            webView.post {
                val jobName = "${webView.context.getString(R.string.app_name)} Document"

                // Get a print adapter instance
                with(webView) {
                    val printAdapter = createPrintDocumentAdapter(jobName)
                    // Create a print job with name and adapter instance

                    it.print(
                        jobName,
                        printAdapter,
                        PrintAttributes.Builder().build()
                    )
                }
            }
        }
    }

    // try to find the value of key in sendmailurl
    @Suppress("SameParameterValue")
    @VisibleForTesting
    internal fun findQueryParamInEmailUrl(key: String, url: String): String? {
        // The key is compiled as a regex, and the value starts right after the first match.
        val pattern = Pattern.compile(key)
        val matcher = pattern.matcher(url)
        if (matcher.find()) {
            val ampIndex = url.indexOf('&', matcher.end())
            // The body runs to the end of the string; other keys stop at the next '&'. For
            // "subject=Hi&body=A&B", subject gives "Hi" (end 8, '&' at 10) and body gives "A&B".
            val lastIndex =
                if (key == NOVARTIS_URL_BODY_KEY || ampIndex < 0) url.length else ampIndex
            val body = matcher.end()
            return url.substring(body, lastIndex)
        }
        return null
    }

    @VisibleForTesting
    internal fun sendEmail(subject: String?, body: String?) {
        // The subject and body extras are added only when a value was found, and the user picks
        // the mail app from a chooser.
        val i = Intent(Intent.ACTION_SEND)
        i.type = "message/rfc822"
        subject?.let { i.putExtra(Intent.EXTRA_SUBJECT, it) }
        body?.let { i.putExtra(Intent.EXTRA_TEXT, it) }
        try {
            // If no app can handle the chooser, the user sees a short toast instead of a crash.
            mParent.layout().context.startActivity(
                Intent.createChooser(
                    i,
                    "Send mail..."
                )
            )
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(
                mParent.layout().context,
                "There are no email clients installed.",
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    @VisibleForTesting
    internal fun openActivityAction(link: String) {
        val context = mParent.layout().context
        try {
            // If no app can handle the link, the failure is logged and the user sees a toast with
            // the link.
            val uri = Uri.parse(link)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Mlog.e("WebViewDelegate", "Can't find app to open $link")
            Toast.makeText(context, "Can't find activity to open $link", Toast.LENGTH_SHORT)
                .show()

        }
    }

    /**
     * this is used to display the refresh button by shows some padding if needed
     */
    private fun setActionButtonBottomPadding(add: Boolean) {
        mParent.layout().findViewById<AppBarLayout>(R.id.app_bar_layout)
            ?.let { parentAppBarLayout ->
                parentAppBarLayout.post {
                    // The work runs after the app bar's layout pass, so its height is measured by
                    // then.
                    val childRef =
                        mParent.layout().findViewById<FrameLayout>(R.id.web_view_layout_root)
                    //if we need to add the padding according if there header or not
                    val bottomPadding = if (add) {
                        // With a header, the padding is the app bar height minus dpToPx(48);
                        // without one, it is minus dpToPx(8). With a 200px bar and dpToPx(48) at
                        // 96, that gives 104. When add is false, the padding is 0.
                        if (mParent.hasHeader()) {
                            // we will display in case of header - this is the case that component is displayed in midle/full screen
                            parentAppBarLayout.height - mParent.layout().resources.dpToPx(48)
                        } else {
                            // this is the case that component is in the app bar level - just do a little margin above the button - or else cropped by fragment
                            -mParent.layout().resources.dpToPx(8)
                        }
                    } else 0
                    childRef
                        .setPadding(0, 0, 0, bottomPadding)

                }
            }
    }

    /**
     * Computed on every read, so it always carries the latest url.
     */
    override val type: WebDelegateType get() = WebDelegateType.WebView(url)

    companion object {
        const val NOVARTIS_URL_SUBJECT_KEY = "subject="
        const val NOVARTIS_URL_BODY_KEY = "body="
    }
}
