/*
 * Shows a templated web screen whose content comes from a stack of delegates (web page, PDF viewer
 * or error screen), each chosen by the view model. On attach, the view model is started with the
 * screen model's URL. Each delegate type it emits is built, pushed onto the stack, attached to
 * this fragment and made the only observer of page state. Delegates report URL changes and page
 * states back through the Parent callbacks, which pass them on to the view model. Back presses
 * first walk web history, then pop a PDF back to the delegate beneath it.
 */
package com.zallavia.android.base.addmed

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.TemplateWebFragmentBinding
import com.zallavia.android.maestrolink.di.AppComponent
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.clipOutlineWithRadius
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.common.ui.webview.WebViewModel
import com.zallavia.common.ui.webview.WebViewModelFactory
import com.zallavia.common.ui.webview.delegates.ErrorHandlerDelegate
import com.zallavia.common.ui.webview.delegates.PdfViewDelegate
import com.zallavia.common.ui.webview.delegates.WebDelegateType
import com.zallavia.common.ui.webview.delegates.WebFragmentDelegate
import com.zallavia.common.ui.webview.delegates.WebViewDelegate
import com.zallavia.common.ui.webview.model.WebPageData
import com.zallavia.common.ui.webview.model.WebState
import com.zallavia.onboarding.model.WebScreenModel
import java.util.LinkedList
import javax.inject.Inject

class TemplateFlowWebFragment : Fragment(), WebFragmentDelegate.Parent {
    @Inject
    lateinit var viewModelFactory: WebViewModelFactory
    private lateinit var screenModel: WebScreenModel
    private lateinit var binding: TemplateWebFragmentBinding
    private lateinit var viewModel: WebViewModel
    /**
     * Delegates in display order; the last one is the visible one and the only one observing page
     * states. An error delegate is popped as soon as any later delegate arrives, so it never stays
     * beneath another.
     */
    private val delegateStack: LinkedList<WebFragmentDelegate<*>> = LinkedList()
    /**
     * When true, back presses are handed straight back to the caller without touching web history
     * or the delegate stack.
     */
    private var shouldForceClose = false

    private fun getComponent(): AppComponent {
        return MyApplication.sInstance.appComponent
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getComponent().inject(this)
        // Arguments must hold a WebScreenModel under "screenModel", as newInstance stores it, or
        // this line throws. Injection has to run first because the factory is used on the next
        // line.
        screenModel = requireArguments()["screenModel"] as WebScreenModel
        viewModel = ViewModelProvider(this, viewModelFactory).get(WebViewModel::class.java)
        viewModel.init(WebPageData(screenModel.url, null))
    }

    /**
     * Returns true when the press was handled here; false leaves it to the caller.
     */
    fun onBackPressed(): Boolean {
        if (shouldForceClose) {
            return false
        }

        when (val current = delegateStack.peekLast()) {
            is WebViewDelegate -> {
                val webView = current.findWebView(this)
                // If no web view is found or it has no history, control falls through and false is
                // returned.
                if (webView?.canGoBack() == true) {
                    webView.goBack()
                    return true
                }
            }

            is PdfViewDelegate -> {
                // The PDF is popped before the check, so when it was the only delegate the stack
                // ends up empty and the press is not consumed.
                delegateStack.removeLast()
                val last = delegateStack.peekLast()
                if (last != null) {
                    // The PDF's state observer is dropped before the revealed delegate subscribes
                    // again, so exactly one delegate handles page states.
                    viewModel.webPageStateLiveData.removeObservers(viewLifecycleOwner)
                    subscribeDelegate(last)
                    current.removeFromParent(this)
                    viewModel.onDelegateChanged(last)
                    return true
                }
            }
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.template_web_fragment, container, false
        )

        binding.closeScreenIv.setImageResource(com.zallavia.onboarding.R.drawable.ob_back)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        binding.webViewLayoutRoot.clipOutlineWithRadius(com.zallavia.onboarding.R.dimen.ob_top_edge_radius)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Routes through the activity's back press, so the close icon goes through the same path
        // as a system back press.
        binding.closeScreenIv.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.buttonRetry.setOnClickListener {
            viewModel.onRetry()
        }

        viewModel.delegateLiveData.observe(viewLifecycleOwner) {
            Mlog.d(TAG, "Web page new view model data: ${it?.javaClass?.name}")
            // Any other emitted type is ignored, and the stack and current subscription stay as
            // they were.
            val newDelegate = when (it) {
                is WebDelegateType.PDF -> PdfViewDelegate(it.file, false, it.resolvedUrl)
                is WebDelegateType.WebView -> WebViewDelegate(it.resolvedUrl)
                is WebDelegateType.Error -> ErrorHandlerDelegate()
                else -> return@observe
            }
            // an error screen is replaced by whatever comes next
            val last = delegateStack.lastOrNull()
            // For example, with a stack of [WebView, Error] and a new WebView arriving, the stack
            // becomes [WebView, WebView].
            if (last is ErrorHandlerDelegate) {
                delegateStack.removeLast()
            }
            delegateStack.add(newDelegate)

            newDelegate.attachToParent(this)
            // Earlier delegates stay attached but stop receiving states once their observer is
            // removed here.
            if (viewModel.webPageStateLiveData.hasObservers()) {
                viewModel.webPageStateLiveData.removeObservers(viewLifecycleOwner)
            }
            subscribeDelegate(newDelegate)
        }
        // Runs after the bindings are set up, because the theme colours are applied to views from
        // the binding.
        applyTheme()
    }

    private fun subscribeDelegate(delegate: WebFragmentDelegate<*>) {
        viewModel.webPageStateLiveData.observe(viewLifecycleOwner) {
            delegate.handleState(it)
        }
    }

    /**
     * Every value is looked up with the screen's template key. Each result is written straight
     * onto its view, except the progress bar tint and the retry button background, which need a
     * colour value.
     */
    private fun applyTheme() {
        with(DynamicTheme.Template) {
            // toolbar
            this.getValue(
                ThemeValueRequest("navigation_color", templateKey = screenModel.templateKey)
            ).setToView(binding.closeScreenIv)
            this.getValue(
                ThemeValueRequest("background_color", templateKey = screenModel.templateKey)
            ).apply {
                setToView(binding.appBarLayout)
                setToView(binding.coordinator)
            }

            // retry views
            (this.getValue(
                ThemeValueRequest("primary_color", templateKey = screenModel.templateKey)
            ) as? ThemeValue.ColorValue)?.tryGetIntValue(binding.webViewProgressbar)?.let {
                binding.webViewProgressbar.indeterminateTintList = ColorStateList.valueOf(it)
            } ?: run {
                binding.webViewProgressbar.indeterminateTintList = ColorStateList.valueOf(resources.getColor(R.color.progressBar))
            }

            this.getValue(
                ThemeValueRequest("primary_color", templateKey = screenModel.templateKey)
            ).setToView(binding.titleText)
            this.getValue(
                ThemeValueRequest("primary_text_color", templateKey = screenModel.templateKey)
            ).setToView(binding.messageText)
            this.getValue(
                ThemeValueRequest("button_secondary_color", templateKey = screenModel.templateKey)
            ).setToView(binding.buttonRetry.findViewById(R.id.tv_action_text))
            (this.getValue(
                ThemeValueRequest("button_primary_color", templateKey = screenModel.templateKey)
            ) as? ThemeValue.ColorValue)?.setToBackgroundDrawable(binding.buttonRetry)
            this.getValue(
                ThemeValueRequest("inner_background_color", templateKey = screenModel.templateKey)
            ).setToView(binding.errorLayout)
        }
    }

    companion object {
        const val TAG = "TemplateFlowWebFragment"
        /**
         * Stores the screen model in the arguments so that onAttach can read it back, including
         * after the fragment is recreated.
         */
        fun newInstance(screenModel: WebScreenModel): TemplateFlowWebFragment {
            return TemplateFlowWebFragment().apply {
                arguments = bundleOf("screenModel" to screenModel)
            }
        }
    }

    /**
     * Called by a delegate when it navigates; the view model decides which delegate type the new
     * URL needs.
     */
    override fun onUrlChanged(url: String, mimeType: String?) {
        viewModel.loadUrl(WebPageData(url, mimeType))
    }

    /**
     * Delegate page states are forwarded here and come back to the current delegate through
     * webPageStateLiveData.
     */
    override fun onDelegateWebStateChanged(state: WebState) {
        viewModel.handlePageState(state)
    }

    override fun layout(): ViewGroup {
        return binding.root as ViewGroup
    }

    /**
     * Delegates add their views to this container.
     */
    override fun childContainer(): FrameLayout = binding.webContainer

    override fun hasHeader(): Boolean {
        return false
    }
}
