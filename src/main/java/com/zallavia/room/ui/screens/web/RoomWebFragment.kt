/*
 * Hosts web pages, PDFs and surveys in one container by stacking delegates, one created for each
 * delegate type the view model emits. onAttach reads the WebData argument and injects dependencies
 * from the parent, onCreate seeds the view model with the first page, onCreateView binds and
 * themes the layout, and onViewCreated starts observing delegate changes. Only the newest delegate
 * is subscribed to page state, and each state is also reported to analytics. Delegates call back
 * through the Parent interfaces to load URLs, report state and finish surveys. A separate URL
 * stack follows navigation for sharing and back handling.
 */
package com.zallavia.room.ui.screens.web

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.fasterxml.jackson.core.type.TypeReference
import com.google.android.material.appbar.AppBarLayout
import com.zallavia.common.Mlog
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.helpers.clipOutlineWithRadius
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.common.ui.webview.WebViewModel
import com.zallavia.common.ui.webview.WebViewModelFactory
import com.zallavia.common.ui.webview.delegates.ErrorHandlerDelegate
import com.zallavia.common.ui.webview.delegates.PdfViewDelegate
import com.zallavia.common.ui.webview.delegates.SurveyViewDelegate
import com.zallavia.common.ui.webview.delegates.WebDelegateType
import com.zallavia.common.ui.webview.delegates.WebFragmentDelegate
import com.zallavia.common.ui.webview.delegates.WebViewDelegate
import com.zallavia.common.ui.webview.model.WebPageData
import com.zallavia.common.ui.webview.model.WebState
import com.zallavia.common.ui.webview.model.WebSurveyData
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomWebFragmentBinding
import com.zallavia.room.di.RoomComponentProvider
import com.zallavia.room.event.RoomEvent
import com.zallavia.room.event.ScreenEventParams
import com.zallavia.room.exception.JsonParseException
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.ProjectParams
import com.zallavia.room.model.ScreenData
import com.zallavia.room.model.ScrollData
import com.zallavia.room.model.TriggerUrlModel
import com.zallavia.room.model.WebData
import com.zallavia.room.model.WebPageScreenData
import com.zallavia.room.model.WebSurveyPageScreenData
import com.zallavia.room.ui.factory.ButtonFactory
import com.zallavia.room.ui.screens.base.NavigationFragment
import com.zallavia.room.ui.screens.base.RoomEventTrackerFragment
import com.zallavia.room.ui.screens.base.RoomFragment
import java.util.LinkedList
import javax.inject.Inject

/**
 * Fragment for showing Web content in [WebView], PDF and Survey screen.
 */
class RoomWebFragment : RoomEventTrackerFragment(), RoomFragment, WebFragmentDelegate.Parent,
    WebFragmentDelegate.SurveyViewParent {

    /**
     * The last element is the active delegate. An ErrorHandlerDelegate on top is replaced by the
     * next delegate, and popping a PdfViewDelegate in handleBackPress reveals the delegate beneath
     * it.
     */
    private val delegateStack = LinkedList<WebFragmentDelegate<*>>()

    /**
     * Stack of viewed urls
     */
    private val urlStack = LinkedList<String>()

    /**
     * Will be initialized in [onCreateView]
     */
    private lateinit var binding: RoomWebFragmentBinding
    /**
     * Set in onAttach from the parent fragment, and receives trigger actions, deep links and
     * survey answers through onComponentSelected.
     */
    private lateinit var navigationFragment: NavigationFragment
    /**
     * Read from arguments in onAttach, so every later lifecycle method can use it. Its subtype
     * decides header, URL triggers, toolbar visibility and survey handling.
     */
    private lateinit var screenData: WebData

    /**
     * Set by a network-error state so that the next success state posts the retry-success event
     * once and clears the flag.
     */
    private var networkErrorDetected = false

    @Inject
    lateinit var projectParams: ProjectParams

    /**
     * Initialized in [onCreate]
     */
    private lateinit var viewModel: WebViewModel

    /**
     * Recorded from TrueTime when the fragment attaches.
     */
    private var roomPageEnterTimestamp: Long = 0

    /**
     * When set, [handleBackPress] leaves the back press unhandled so the screen closes.
     */
    private var shouldForceClose = false

    companion object {
        /**
         * The "screenData" key must match the key that onAttach reads back with getSerializable.
         */
        fun newInstance(screenData: WebData) = RoomWebFragment().apply {
            arguments = bundleOf("screenData" to screenData)
        }
    }

    @Inject
    lateinit var viewModelFactory: WebViewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing argument throws from requireArguments, and a value of another type fails the
        // cast.
        screenData = requireArguments().getSerializable("screenData") as WebData
        roomPageEnterTimestamp = TrueTime.time()
        // The parent must be both a RoomComponentProvider and a NavigationFragment; otherwise a
        // RuntimeException is thrown. Injection runs before the NavigationFragment check, so a
        // provider that is not a NavigationFragment still gets injected and then throws.
        if (parentFragment is RoomComponentProvider) {
            // A local copy of the parentFragment property allows the smart casts below.
            val parentFragment = parentFragment
            (parentFragment as RoomComponentProvider).component.inject(this)
            if (parentFragment is NavigationFragment) {
                navigationFragment = parentFragment
            } else {
                throw RuntimeException("$parentFragment must implement RoomComponentProvider")
            }
        } else {
            throw RuntimeException("$parentFragment must implement RoomComponentProvider")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Relies on viewModelFactory, which is injected in onAttach, so onAttach must come first.
        viewModel = ViewModelProvider(this, viewModelFactory)[WebViewModel::class.java]
        // Survey screens start with WebSurveyData, and every other screen starts with WebPageData
        // without a MIME type.
        val first = if (screenData is WebSurveyPageScreenData) {
            WebSurveyData(screenData.url)
        } else {
            WebPageData(screenData.url, null)
        }
        viewModel.init(first)
        // Seeds the URL stack with the first page, so getCurrentUrl and back handling begin from
        // it.
        urlStack.add(screenData.url)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RoomWebFragmentBinding.inflate(inflater, container, false)
        binding.let {
            it.lifecycleOwner = this.viewLifecycleOwner
            it.viewModel = viewModel
            it.screenKey = screenData.key
            it.templateKey = screenData.type
            if (screenData is WebPageScreenData) {
                // Only WebPageScreenData carries a header, so the other screen types leave
                // headerModel unset.
                it.headerModel = (screenData as WebPageScreenData).header
            }

            // Close screen icon
            val backStackEntryCount = fragmentManager?.backStackEntryCount
            // With a back stack count of 2 or more the back arrow is shown, and with 1 or 0 the
            // round close icon. If fragmentManager is null, the layout's own image is kept.
            if (backStackEntryCount != null) {
                val closeScreenIconRes = if (backStackEntryCount > 1) R.drawable.room_ic_back
                else R.drawable.room_ic_close_white_round

                it.closeScreenIv.setImageResource(closeScreenIconRes)
            }

            // Show share button only for the pages where sharing is available
            if (screenData.isShareAvailable) {
                it.shareButton.visibility = View.VISIBLE
                // Shares the URL on top of the URL stack as plain text through the system chooser.
                it.shareButton.setOnClickListener {
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, getCurrentUrl())
                        type = "text/plain"
                    }

                    val shareIntent = Intent.createChooser(sendIntent, null)
                    startActivity(shareIntent)
                }
            }

            // Survey page doesn't have a toolbar.
            if (screenData is WebSurveyPageScreenData) {
                // Survey screens hide the collapsing toolbar, and other screens get top corners
                // clipped with the top_edge_radius dimension.
                it.collapsingToolbar.visibility = View.GONE
            } else {
                it.webViewLayoutRoot.clipOutlineWithRadius(R.dimen.top_edge_radius)
            }

            // onRetry button handler
            it.buttonRetry.setOnClickListener {
                // Retry is delegated to the view model, which decides what to reload.
                viewModel.onRetry()
            }

            // Wait icon for the `loading` state
            it.iconImage.setImageResource(
                when (projectParams.code) {
                    "UCB_US_BRI",
                    "UCB_US_VIM",
                    "NOVARTIS_US_KES",
                    "NOVARTIS_US_MAY" -> R.drawable.room_ic_wait_red
                    else -> R.drawable.room_ic_wait
                }
            )
        }

        // The theme is applied only if it has already loaded; otherwise the views keep their
        // layout defaults.
        val theme = DynamicTheme.Room
        if (theme.loaded) {
            applyTheme()
        }

        return binding.root
    }

    private fun getCurrentUrl(): String {
        // Falls back to the screen's own URL when back navigation has emptied the stack.
        return urlStack.lastOrNull() ?: screenData.url
    }

    /**
     * Apply dynamic theme
     */
    private fun applyTheme() {
        // Every lookup combines a value key with this screen's key and template type. The
        // navigation color is applied to both the close and share icons.
        val screenKey = screenData.key
        val templateKey = screenData.type
        val theme = DynamicTheme.Room
        theme.getValue(
            ThemeValueRequest(
                valueKey = "navigation_color",
                screenKey = screenKey,
                templateKey = templateKey
            )
        ).let {
            it.setToView(binding.closeScreenIv)
            it.setToView(binding.shareButton)
        }

        theme.getValue(
            ThemeValueRequest(
                valueKey = "background_color",
                screenKey = screenKey,
                templateKey = templateKey
            )
        ).setToView(binding.coordinator)

        theme.getValue(
            ThemeValueRequest(
                valueKey = "inner_background_color",
                screenKey = screenKey,
                templateKey = templateKey
            )
        ).setToView(binding.webContainer)

        theme.getValue(
            ThemeValueRequest(
                valueKey = "inner_secondary_background_color",
                screenKey = screenKey,
                templateKey = templateKey
            )
        ).setToView(binding.errorLayout)

        (theme.getValue(
            ThemeValueRequest(
                valueKey = "primary_color",
                screenKey = screenKey,
                templateKey = templateKey
            )
        ) as? ThemeValue.ColorValue)?.let {
            // The progress bar is tinted only when primary_color is a ColorValue and yields an int
            // for that view; otherwise it keeps its default tint.
            it.tryGetIntValue(binding.webViewProgressbar)?.let {
                binding.webViewProgressbar.indeterminateTintList =
                    ColorStateList.valueOf(it)
            }
        }

        theme.getValue(
            ThemeValueRequest(
                valueKey = "primary_text_color",
                screenKey = screenKey,
                templateKey = templateKey
            )
        ).setToView(binding.titleText)

        theme.getValue(
            ThemeValueRequest(
                valueKey = "secondary_text_color",
                screenKey = screenKey,
                templateKey = templateKey
            )
        ).setToView(binding.messageText)

        // The retry CTA gets the same screen-scoped theme through ButtonFactory.
        ButtonFactory.applyThemeToSolidCta(binding.buttonRetry, screenKey, templateKey, theme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Closing goes through the activity back press. For one project code, shouldForceClose
        // makes handleBackPress return false, and the flag is never reset afterwards.
        binding.closeScreenIv.setOnClickListener {
            // This project closes the screen without delegate back handling
            if (projectParams.code == "NOVARTIS_US_COS") {
                shouldForceClose = true
            }
            activity?.onBackPressed()
        }

        // subscribe to delegate changes
        viewModel.delegateLiveData.observe(viewLifecycleOwner) { delegateType ->
            Mlog.i("RoomWebFragment", "WebDelegateType: $delegateType")

            // Maps each emitted type to a new delegate, and unknown types are ignored. A PDF type
            // is ignored when a PDF is already on top. A WebViewDelegate on top with the same
            // resolved URL is dropped, so backing out of the PDF reveals the delegate below that
            // one.
            val delegate: WebFragmentDelegate<*> = when (delegateType) {
                is WebDelegateType.PDF -> {
                    val delegate = delegateStack.peekLast()
                    if (delegate is PdfViewDelegate) return@observe
                    if (delegate is WebViewDelegate && delegate.url == delegateType.resolvedUrl) {
                        delegateStack.remove(delegate)
                    }
                    PdfViewDelegate(delegateType.file, hasHeader(), delegateType.resolvedUrl)
                }
                is WebDelegateType.SurveyView -> SurveyViewDelegate(delegateType.resolvedUrl)
                is WebDelegateType.WebView -> WebViewDelegate(delegateType.resolvedUrl)
                is WebDelegateType.Error -> ErrorHandlerDelegate()
                else -> return@observe
            }

            // An error delegate on top is replaced instead of kept, so errors never pile up and
            // back never returns to one.
            if (delegateStack.lastOrNull() is ErrorHandlerDelegate) {
                delegateStack.removeLast()
            }
            delegateStack.add(delegate)
            (delegate as WebFragmentDelegate<in RoomWebFragment>).attachToParent(this)

            // subscribe to delegate state change
            if (viewModel.webPageStateLiveData.hasObservers()) {
                // Removes every observer this view owner has on the state LiveData, so only the
                // delegate subscribed next receives page states.
                viewModel.webPageStateLiveData.removeObservers(viewLifecycleOwner)
            }
            subscribeDelegate(delegate)
        }

        // Sets the web container's bottom padding to the part of the collapsing area still visible
        // above the toolbar. For example, with a collapsing height of 600, a toolbar of 150 and an
        // offset of 0, the padding is 450. At an offset of -450 (fully collapsed), the padding is
        // 0.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->

            val layoutTotalHeight = binding.collapsingToolbar.height
            val topWhenToolbarCollapsed: Int = binding.toolbar.height
            val helloImageTotalHidingHeight = layoutTotalHeight - topWhenToolbarCollapsed
            val currentHelloImageVisibleHeight = helloImageTotalHidingHeight + verticalOffset
            binding.webContainer.setPadding(
                binding.webContainer.paddingLeft,
                binding.webContainer.paddingTop,
                binding.webContainer.paddingRight,
                currentHelloImageVisibleHeight
            )
        })
    }

    /**
     * Subscribe to [WebFragmentDelegate] state change
     */
    private fun subscribeDelegate(delegate: WebFragmentDelegate<*>) {
        viewModel.webPageStateLiveData.observe(viewLifecycleOwner) {
            // Analytics sees each state before the delegate handles it.
            postEvent(it)
            delegate.handleState(it)
        }
    }

    private fun postEvent(stateValue: WebState) {
        // A network error posts NoInternetShown and raises the flag. A success posts
        // RoomNoInternetRetrySuccess only if the flag was raised. An HTTP error posts NetworkError
        // with the status code as a string, or null if there is none. Any other state posts
        // nothing.
        if (stateValue is WebState.StateNetworkError) {
            analyticService.postEvent(RoomEvent.NoInternetShown.onWebPage())
            networkErrorDetected = true
        } else if (networkErrorDetected && stateValue is WebState.StateSuccess) {
            analyticService.postEvent(RoomEvent.RoomNoInternetRetrySuccess)
            networkErrorDetected = false
        } else if (stateValue is WebState.StateHttpError) {
            analyticService.postEvent(
                RoomEvent.NetworkError(
                    httpErrorCode = stateValue.statusCode?.toString()
                )
            )
        }
    }

    /**
     * Load requested [url] to the WebView client
     */
    override fun onUrlChanged(url: String, mimeType: String?) {
        // The view model receives the URL with its MIME type. The URL stack avoids a duplicate
        // top: [a, b] plus b stays [a, b], while [a, b] plus c becomes [a, b, c].
        viewModel.loadUrl(WebPageData(url, mimeType))

        if (urlStack.peekLast() == url) {
            urlStack.removeLast()
        }
        urlStack.add(url)
        checkUrlTrigger(url)
    }

    /**
     * Check handled url for triggering action.
     */
    override fun onUrlHandled(url: String) {
        // Checks triggers only; it neither loads anything nor changes the URL stack.
        checkUrlTrigger(url)
    }

    /**
     * Send open deep link request to the parent
     */
    override fun openDeepLink(url: String) {
        // Wraps the URL as the action of a fresh ActionButtonDto for the navigation parent.
        val actionDto = ActionButtonDto()
        actionDto.action = url
        navigationFragment.onComponentSelected(actionDto)
    }

    /**
     * Check does current url is in the [TriggerUrlModel] list,
     * if so -> proceed action with [ActionButtonDto]
     */
    private fun checkUrlTrigger(url: String) {
        val trigger = getUrlTrigger(url)
        if (trigger != null) {
            // Writes minDelay 2000 into the trigger's own actionData object each time before
            // sending it.
            trigger.actionData.minDelay = 2000
            navigationFragment.onComponentSelected(trigger.actionData)
        }
    }

    /**
     * Get current url as [TriggerUrlModel] from [WebData]
     */
    private fun getUrlTrigger(url: String): TriggerUrlModel? {
        // Only WebPageScreenData has trigger URLs. Matching ignores the query, so "page/done?id=1"
        // matches a trigger for "page/done".
        return (screenData as? WebPageScreenData)?.triggerUrls?.firstOrNull {
            it.url == url.split("?")[0]
        }
    }

    /**
     * Notify ViewModel with updated [WebState] from delegate
     */
    override fun onDelegateWebStateChanged(state: WebState) {
        // Delegates report state here, and the view model handles it.
        viewModel.handlePageState(state)
    }

    override fun layout(): ViewGroup {
        return binding.root as ViewGroup
    }

    override fun childContainer(): FrameLayout {
        // The FrameLayout that delegates use as their content container.
        return binding.webContainer
    }

    override fun hasHeader(): Boolean {
        // True only for a WebPageScreenData whose header is non-null. The value is passed to each
        // new PdfViewDelegate.
        return (screenData as? WebPageScreenData)?.header != null
    }

    override fun pageKey(): String {
        return screenData.jsonKey
    }

    override val screenEventParams: ScreenEventParams get() {
        // Built from the page key plus the screen's key, category and content title.
        return ScreenEventParams(pageKey(), screenData.key, screenData.category, screenData.contentTitle)
    }

    /**
     * @return true if back handled by delegate, otherwise false.
     */
    fun handleBackPress(): Boolean {
        // Once forced, back is never consumed, so the screen closes.
        if (shouldForceClose) {
            return false
        }

        val delegate = delegateStack.peekLast()
        when (delegate) {
            is WebViewDelegate -> {
                // If the web view has history, it goes back and the URL stack is popped to match.
                // An empty URL stack would make removeLast throw NoSuchElementException.
                val webView = delegate.findWebView(this)
                webView?.takeIf { it.canGoBack() }?.let { webView ->
                    webView.goBack()
                    urlStack.removeLast()
                    return true
                }
            }
            is PdfViewDelegate -> {
                // pop current PDF delegate and show previous
                delegateStack.removeLast()
                // pop to previous URL
                urlStack.removeLast()
                // Both stacks are already popped here. If a delegate remains, the state observer
                // moves to it, the PDF view is removed and the view model is told. If none
                // remains, the method returns false.
                delegateStack.peekLast()?.let {
                    viewModel.webPageStateLiveData.removeObservers(viewLifecycleOwner)
                    subscribeDelegate(it)
                    delegate.removeFromParent(this@RoomWebFragment)
                    viewModel.onDelegateChanged(it)
                    return true
                }
            }
        }
        // Returning false lets the caller perform the default back handling.
        return false
    }

    /**
     * Does nothing; back handling in this class goes through handleBackPress.
     */
    override fun onBackPressed() {
        // NOOP
    }

    override fun close() {
        // Runs the activity back press on the UI thread, and does nothing if the fragment is
        // detached.
        activity?.let {
            it.runOnUiThread {
                it.onBackPressed()
            }
        }
    }

    override fun reloadScreenData(scrollData: ScrollData?) {
        // NOOP
    }

    /**
     * Posts the survey answers as [ActionButtonDto] to the parent and closes the screen.
     */
    override fun finishSurvey(answers: String) {
        val actionButtonDto = ActionButtonDto()
        // Assumes a survey screen; any other WebData subtype throws ClassCastException.
        val screenData = screenData as WebSurveyPageScreenData

        actionButtonDto.isAsync = screenData.isAsync
        actionButtonDto.clientRemove = screenData.clientRemove
        actionButtonDto.successToast = screenData.successToast

        // The answers must be a JSON object. A parse failure is rethrown as JsonParseException,
        // with the raw answers in the message.
        val data: MutableMap<String, Any> = try {
            JsonParser.objectMapper.readValue(answers, object : TypeReference<MutableMap<String, Any>>() {})
        } catch (e: Exception) {
            throw JsonParseException("Failed to deserialize ${Map::class.java.simpleName} from $answers", e)
        }
        actionButtonDto.data = data

        // The answers are sent to the parent before the screen is closed with a back press.
        navigationFragment.onComponentSelected(actionButtonDto)
        activity?.onBackPressed()
    }

    override fun updateScreenDataOnPoppedFromStack(screenData: ScreenData) {
        // NOOP
    }

    override fun scrollTo(scrollData: ScrollData) {
        // NOOP
    }
}
