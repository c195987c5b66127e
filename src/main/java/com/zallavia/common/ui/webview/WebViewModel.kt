/*
 * Decides whether a page is shown as a WebView, a survey view, a cached or downloaded PDF, or an
 * error screen. It exposes loading and error flags for data binding, plus single-shot events for
 * page state and delegate type. loadUrl stores the page data and passes an initial state to
 * handlePageState. That method updates the flags and either emits the state or first resolves a
 * delegate through defineDelegate. Resolution forces https, resolves the final URL and, for PDF
 * mime types, fetches the file on an IO scheduler; on success it emits the delegate and then the
 * state. loadUrl must run before delegate switching, because defineDelegate dereferences
 * webPageData with !!.
 */
package com.zallavia.common.ui.webview

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.common.domain.NetworkConnectivityProvider
import com.zallavia.common.domain.RoomResourceProvider
import com.zallavia.common.domain.UrlResolver
import com.zallavia.common.exceptions.NetworkCallException
import com.zallavia.common.exceptions.NoNetworkException
import com.zallavia.common.helpers.FileHelper
import com.zallavia.common.helpers.applyIoScheduler
import com.zallavia.common.ui.webview.delegates.WebDelegateType
import com.zallavia.common.ui.webview.delegates.WebFragmentDelegate
import com.zallavia.common.ui.webview.model.WebPageData
import com.zallavia.common.ui.webview.model.WebState
import com.zallavia.common.ui.webview.model.WebSurveyData
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import kotlinx.coroutines.runBlocking

class WebViewModel(
    private val urlResolver: UrlResolver,
    private val networkConnectivityProvider: NetworkConnectivityProvider,
    private val resourceProvider: RoomResourceProvider,
    private val fileHelper: FileHelper,
) : ViewModel() {

    val isLoading = ObservableBoolean()
    val isErrorScreenVisible = ObservableBoolean()
    val webPageStateLiveData = SingleLiveEvent<WebState>()
    val errorTitleText = ObservableField<Int>()
    val errorMessageText = ObservableField<Int>()
    /**
     * Read once at construction; unlike the error texts it is not observable.
     */
    val errorButtonText = resourceProvider.string.errorScreenTryAgain

    val delegateLiveData = SingleLiveEvent<WebDelegateType>()

    private val disposables = CompositeDisposable()
    /**
     * Null means no delegate has been chosen yet, which permits switching; onDelegateChanged keeps
     * it in step with the fragment.
     */
    private var currentDelegateType: WebDelegateType? = null
    /**
     * True while an asynchronous delegate resolution is in flight; handlePageState ignores states
     * meanwhile.
     */
    private var isDefiningDelegate: Boolean = false
    private var webPageData: WebPageData? = null

    fun init(webData: WebPageData) {
        loadUrl(webData)
    }

    fun loadUrl(webData: WebPageData) {
        webPageData = webData

        // When offline, the error delegate is published here, and handlePageState then repeats the
        // error setup.
        val webState = if (networkConnectivityProvider.hasNetworkConnection()) {
            Mlog.d(TAG, "initial state is:  WebPageState.STATE_LOADING")
            WebState.StateLoadPage
        } else {
            Mlog.e(TAG, "initial state is:  WebPageState.STATE_NETWORK_ERROR")
            currentDelegateType = WebDelegateType.Error
            delegateLiveData.value = currentDelegateType
            WebState.StateNetworkError
        }

        handlePageState(webState)
    }

    fun onDelegateChanged(delegate: WebFragmentDelegate<*>) {
        currentDelegateType = delegate.type
    }

    fun handlePageState(state: WebState) {
        // States arriving during resolution are dropped, not queued.
        if (isDefiningDelegate) return

        // Connectivity is rechecked, so offline any incoming state becomes StateNetworkError.
        var state = if (!networkConnectivityProvider.hasNetworkConnection()) {
            WebState.StateNetworkError
        } else {
            state
        }

        Mlog.d(TAG, "current page state is: $state")

        // Only load and reload may trigger delegate resolution; success and errors go straight to
        // webPageStateLiveData.
        val isAllowedToSwitchDelegate = when (state) {
            is WebState.StateLoadPage -> {
                isLoading.set(true)
                isErrorScreenVisible.set(false)
                true
            }
            is WebState.StateReloadPage -> {
                if (!networkConnectivityProvider.hasNetworkConnection()) {
                    handlePageState(WebState.StateNetworkError)
                    return
                }
                // Unlike StateLoadPage, reload leaves isErrorScreenVisible unchanged.
                isLoading.set(true)
                true
            }
            is WebState.StateSuccess -> {
                isLoading.set(false)
                isErrorScreenVisible.set(false)
                false
            }
            is WebState.StateNetworkError -> {
                currentDelegateType = WebDelegateType.Error
                delegateLiveData.value = currentDelegateType
                errorTitleText.set(resourceProvider.string.errorScreenNoInternetTitle)
                errorMessageText.set(resourceProvider.string.errorScreenNoInternetDescription)
                isLoading.set(false)
                isErrorScreenVisible.set(true)
                false
            }
            is WebState.StateHttpError -> {
                currentDelegateType = WebDelegateType.Error
                delegateLiveData.value = currentDelegateType
                errorTitleText.set(resourceProvider.string.errorScreenGeneralTitle)
                errorMessageText.set(resourceProvider.string.errorScreenGeneralDescription)
                isLoading.set(false)
                isErrorScreenVisible.set(true)
                false
            }
            else -> false
        }

        // Example: after a network error currentDelegateType is Error, so onRetry's reload
        // resolves a fresh delegate.
        val canSwitchDelegate = currentDelegateType == null ||
            currentDelegateType == WebDelegateType.Error ||
            isSwitchingToPdf()

        if (isAllowedToSwitchDelegate && canSwitchDelegate) {
            defineDelegate(state)
        } else {
            webPageStateLiveData.value = state
        }
    }

    private fun isSwitchingToPdf(): Boolean {
        // Case-insensitive, so "application/PDF" counts; a null mime type gives false.
        val isPdfRequest = webPageData?.mimeType?.contains("pdf", true) == true

        return isPdfRequest && currentDelegateType !is WebDelegateType.PDF
    }

    private fun defineDelegate(state: WebState) {
        webPageData!!.let { data ->
            if (data is WebSurveyData) {
                currentDelegateType = WebDelegateType.SurveyView(webPageData!!.url)
                delegateLiveData.value = currentDelegateType
            } else {
                // Nothing runs until subscription; resolution and any PDF fetch happen on the IO
                // scheduler.
                val defineLoader = Single.fromCallable { urlResolver.getFinalURL(ensureHttps(webPageData!!.url)) }
                    .flatMap { url ->
                        defineDelegateType(url, webPageData!!.mimeType)
                    }

                // Set before subscribing; doAfterTerminate clears it after success or error.
                isDefiningDelegate = true
                disposables.add(
                    defineLoader.applyIoScheduler()
                        .doAfterTerminate { isDefiningDelegate = false }
                        .subscribe(
                            {
                                currentDelegateType = it
                                // The delegate is emitted before the state so observers can swap
                                // views before the state arrives.
                                delegateLiveData.value = it
                                webPageStateLiveData.value = state
                            },
                            {
                                Mlog.e(TAG, "Failed to define WebDelegateType", it, true)
                                isDefiningDelegate = false
                                currentDelegateType = WebDelegateType.Error
                                delegateLiveData.value = currentDelegateType

                                when (it) {
                                    is NoNetworkException -> handlePageState(WebState.StateNetworkError)
                                    is NetworkCallException -> handlePageState(WebState.StateHttpError())
                                    else -> handlePageState(WebState.StateHttpError())
                                }
                            }
                        )
                )
            }
        }
    }

    private fun defineDelegateType(resolvedUrl: String, mime: String?): Single<WebDelegateType> {
        // PDFs become a file-backed delegate; anything else keeps the resolved URL.
        return if (mime?.contains("pdf", true) == true) {
            loadPdfFile(resolvedUrl).map { file ->
                WebDelegateType.PDF(file, resolvedUrl)
            }
        } else {
            Single.just(WebDelegateType.WebView(resolvedUrl))
        }
    }

    private fun loadPdfFile(
        url: String
    ): Single<File> {
        val preparedURL = ensureHttps(url)
        // The cache key combines a hash of the whole URL with the last path segment, so equal file
        // names from different URLs get separate entries.
        val dirPath = "pdf${File.separator}${Integer.toHexString(preparedURL.hashCode())}_${preparedURL.substringAfterLast("/")}"

        // A cache hit is returned directly; otherwise the download is bridged with runBlocking, so
        // the calling thread waits for it.
        val loader = Single.fromCallable<File> {
            fileHelper.getFromCache(dirPath)
                ?: runBlocking {
                    fileHelper.downloadToCache(preparedURL, dirPath)
                }
        }

        return loader
    }

    /**
     * Replaces the first "http" with "https" unless the URL already starts with "https".
     */
    private fun ensureHttps(url: String): String {
        return if (!url.startsWith("https")) {
            url.replaceFirst("http", "https")
        } else {
            url
        }
    }

    fun onRetry() {
        // Retry uses the normal state path, so resolution reruns only while switching is allowed.
        handlePageState(WebState.StateReloadPage)
    }

    override fun onCleared() {
        // Disposes any pending resolution so its callbacks no longer reach the LiveData after the
        // ViewModel is cleared.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val TAG = "WebViewModel"
    }
}
