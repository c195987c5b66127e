/*
 * Shows the medicine leaflet for the external id passed in the intent. onCreate asks
 * LeafletViewModel for the leaflet URL. A received URL starts WebViewModel, and a failure is
 * mapped to a web error state. WebViewModel then emits delegate types, which become
 * WebViewDelegate, PdfViewDelegate or ErrorHandlerDelegate instances. Each one is pushed onto
 * delegateStack, attached to this activity as its parent and made the only observer of page
 * states. Back presses first walk the web view history, then pop PDF delegates, and only then
 * close the screen.
 */
package com.zallavia.android.base.activities.leaflet

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.ActivityLeafletBinding
import com.zallavia.android.maestrolink.di.AppComponent
import com.zallavia.common.Mlog
import com.zallavia.common.exceptions.NoNetworkException
import com.zallavia.common.ui.Screen
import com.zallavia.common.ui.webview.WebViewModel
import com.zallavia.common.ui.webview.WebViewModelFactory
import com.zallavia.common.ui.webview.delegates.ErrorHandlerDelegate
import com.zallavia.common.ui.webview.delegates.PdfViewDelegate
import com.zallavia.common.ui.webview.delegates.WebDelegateType
import com.zallavia.common.ui.webview.delegates.WebFragmentDelegate
import com.zallavia.common.ui.webview.delegates.WebViewDelegate
import com.zallavia.common.ui.webview.model.WebPageData
import com.zallavia.common.ui.webview.model.WebState

import java.util.LinkedList

import javax.inject.Inject

class LeafletActivity : DefaultAppCompatActivity(), WebFragmentDelegate.Parent {

    companion object {
        private val TAG: String = LeafletActivity::class.java.simpleName
        const val EXTRA_EXTID = "EXTRA_EXTID"
    }

    @Inject
    lateinit var webViewModelFactory: WebViewModelFactory
    /**
     * Read from the application instance on each access; injection through it must happen before
     * webViewModelFactory is used.
     */
    private val component: AppComponent get() = MyApplication.sInstance.appComponent
    private lateinit var binding: ActivityLeafletBinding
    private lateinit var viewModel: LeafletViewModel
    private lateinit var webViewModel: WebViewModel
    /**
     * The last element is the delegate currently shown and subscribed to page states; back
     * navigation pops PDF entries from the end.
     */
    private val delegateStack: LinkedList<WebFragmentDelegate<*>> = LinkedList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StyleHelper.applyAppTheme(this)
        // Must run before the ViewModelProvider call below, because webViewModelFactory is
        // lateinit and would throw if read first.
        component.inject(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_leaflet)
        binding.lifecycleOwner = this

        webViewModel = ViewModelProvider(this, webViewModelFactory).get(WebViewModel::class.java)
        viewModel = ViewModelProvider(this).get(LeafletViewModel::class.java)

        binding.viewModel = webViewModel
        binding.closeScreen.setOnClickListener { finish() }

        viewModel.urlEvent.observe(this) {
            // The leaflet request returns no MIME type, so null is passed.
            webViewModel.init(WebPageData(it, null))
        }
        viewModel.errorEvent.observe(this) {
            // Only NoNetworkException gets the network error screen; anything else, such as a
            // failed HTTP code or a missing body, is shown as an HTTP error.
            val error = if (it is NoNetworkException) WebState.StateNetworkError else WebState.StateHttpError()
            webViewModel.handlePageState(error)
        }
        binding.buttonRetry.setOnClickListener {
            // No url received yet: request it again, otherwise reload the page
            if (viewModel.urlEvent.value == null) {
                requestUrl()
            } else {
                webViewModel.onRetry()
            }
        }
        webViewModel.delegateLiveData.observe(this) { data ->
            Mlog.d(TAG, "Web page new view model data: ${data?.javaClass?.name}")
            // Null or unrecognised data returns early, leaving the stack and current subscription
            // unchanged.
            val delegate: WebFragmentDelegate<WebFragmentDelegate.Parent> = when(data) {
                is WebDelegateType.WebView -> WebViewDelegate(data.resolvedUrl)
                is WebDelegateType.PDF -> PdfViewDelegate(data.file, false, data.resolvedUrl)
                is WebDelegateType.Error -> ErrorHandlerDelegate()
                else -> return@observe
            }
            delegateStack.add(delegate)
            delegate.attachToParent(this)
            // removeObservers drops every page-state observer owned by this activity, so only the
            // newly attached delegate receives states.
            if (webViewModel.webPageStateLiveData.hasObservers()) {
                webViewModel.webPageStateLiveData.removeObservers(this)
            }
            subscribeDelegate(delegate)
        }

        requestUrl()
    }

    private fun subscribeDelegate(delegate: WebFragmentDelegate<*>) {
        webViewModel.webPageStateLiveData.observe(this) {
            delegate.handleState(it)
        }
    }

    private fun requestUrl() {
        // Hides the error screen and shows loading before each attempt. If the intent has no id,
        // the activity finishes without making a request.
        webViewModel.isErrorScreenVisible.set(false)
        webViewModel.isLoading.set(true)
        intent.getStringExtra(EXTRA_EXTID)?.let {
            viewModel.requestLeafletUrl(it)
        } ?: finish()
    }

    override fun onBackPressed() {
        // peekLast returns null on an empty stack, which falls through to the default back
        // behaviour.
        val delegate = delegateStack.peekLast()
        if (delegate is WebViewDelegate) {
            delegate.findWebView(this)?.let {
                // While the web view has history, back moves through that history instead of
                // closing the screen.
                if (it.canGoBack()) {
                    it.goBack()
                    return
                }
            }
        } else if (delegate is PdfViewDelegate) {
            // Leave the PDF view and return to the previous delegate, if any
            delegateStack.removeLast()
            // If the PDF was the only entry, the stack is now empty and the default back behaviour
            // closes the activity.
            delegateStack.peekLast()?.let {
                // The previous delegate is re-subscribed before the PDF view is detached, so page
                // states keep flowing to the visible delegate.
                webViewModel.webPageStateLiveData.removeObservers(this)
                subscribeDelegate(it)
                delegate.removeFromParent(this)
                webViewModel.onDelegateChanged(it)
                return
            }
        }
        super.onBackPressed()
    }

    override fun getScreenName(): Screen = Screen.LEAFLET
    override fun hasHeader(): Boolean = false
    override fun isEventShouldSend(): Boolean = true
    override fun onUrlChanged(url: String, mimeType: String?) {
        // A navigation reported by a delegate is reloaded through the view model, which may emit a
        // new delegate type and push another entry.
        webViewModel.loadUrl(WebPageData(url, mimeType))
    }
    override fun layout(): ViewGroup = binding.root as ViewGroup
    override fun childContainer(): FrameLayout = binding.webContainer
    override fun onDelegateWebStateChanged(state: WebState) {
        webViewModel.handlePageState(state)
    }
    override fun onUrlHandled(uri: String) {
        super<WebFragmentDelegate.Parent>.onUrlHandled(uri)
    }
    override fun openDeepLink(url: String) {
        super<WebFragmentDelegate.Parent>.openDeepLink(url)
    }
}
