/*
 * Shows a swipeable pager of images with optional HTML text and a row of buttons, themed per
 * screen and template. newInstance packs a converted ImagePreviewModel into the arguments;
 * onAttach reads it back, injects dependencies and hands it to the ViewModel, which turns the
 * model's image property into files. onCreateView then builds the buttons and text, attaches the
 * adapter and observes the file list. Button clicks are forwarded to the shared template flow
 * ViewModel.
 */
package com.zallavia.android.base.addmed.templates.image_preview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.MarginPageTransformer
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.TemplateFragment
import com.zallavia.android.maestrolink.databinding.TemplateImagePreviewFragmentBinding
import com.zallavia.android.maestrolink.di.AppComponentProvider
import com.zallavia.android.maestrolink.di.DaggerViewModelFactory
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.room.helpers.BindingHelper
import javax.inject.Inject

class ImagePreviewTemplateFragment : TemplateFragment() {

    /**
     * Dependency injection
     */
    @Inject
    lateinit var viewModelFactory: DaggerViewModelFactory

    /**
     * Adapter to display images
     */
    private lateinit var adapter: ImagePreviewPagerAdapter

    /**
     * Screen model instance
     */
    lateinit var model: ImagePreviewModel

    /**
     * ViewBinding object
     */
    private lateinit var binding: TemplateImagePreviewFragmentBinding

    /**
     * ViewModel object
     */
    private lateinit var viewModel: ImagePreviewViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as AppComponentProvider).appComponent.inject(this)
        // The key must match the one written in newInstance, and the cast fails if the argument is
        // absent or another type.
        model = requireArguments().get("screenModel") as ImagePreviewModel
        viewModel = ViewModelProvider(this, viewModelFactory).get(ImagePreviewViewModel::class.java)
        // Must precede setModel, which reads result; the lateinit field would otherwise throw.
        viewModel.result = templateFlowViewModel.templateFlowData.initialResult

        viewModel.setModel(model)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = TemplateImagePreviewFragmentBinding.inflate(inflater, container, false)
        // Lets data-binding expressions follow the view's lifecycle instead of the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        // Margins should be equal 0
        model.buttonList?.element?.params?.margin?.let {
            // Only vertical margins are cleared, so the buttons sit flush against their container
            // top and bottom; horizontal margins stay as configured.
            it.top = 0
            it.bottom = 0
        }
        model.buttonList?.addToParent(
            parent = binding.buttonContainer,
            theme = DynamicTheme.Template,
            themeValueRequest = ThemeValueRequest(
                screenKey = model.screenKey,
                templateKey = model.templateKey
            ),
            mustacheContext = templateFlowViewModel.templateFlowData.mustacheContext,
            clickListener = { nextScreen -> templateFlowViewModel.onNextScreenClick(nextScreen) }
        )

        // With text present it is rendered as HTML using the flow's mustache context; with null
        // text the view is hidden.
        model.text?.let {
            BindingHelper.setHtml(
                binding.tvText,
                it,
                mustacheContext
            )
        } ?: run {
            // Hide the text view when there is no text
            binding.tvText.isVisible = false
        }


        adapter = ImagePreviewPagerAdapter()
        binding.pager.adapter = adapter
        // Puts 16dp of space between pages while swiping.
        binding.pager.setPageTransformer(MarginPageTransformer(resources.dpToPx(16)))
        // Keeps up to three pages on each side laid out, so nearby images are already loaded when
        // swiped to.
        binding.pager.offscreenPageLimit = 3

        // Bound to the view lifecycle, so a recreated view gets the latest file list again without
        // duplicate observers.
        viewModel.imageFilesLiveData.observe(viewLifecycleOwner, Observer {
            adapter.itemsList = it
        })

        applyTheme()
        return binding.root
    }

    /**
     * Each color is applied only if the theme returns a ColorValue for the key; otherwise the view
     * keeps its layout default.
     */
    private fun applyTheme() {

        // Setting the inner view background color
        (DynamicTheme
            .Template
            .getValue(ThemeValueRequest("inner_background_color", model.screenKey, model.templateKey)) as? ThemeValue.ColorValue)
            ?.setToViewImmediately(binding.root)

        // Setting the text view color
        (DynamicTheme
            .Template
            .getValue(ThemeValueRequest("navigation_color", model.screenKey, model.templateKey)) as? ThemeValue.ColorValue)
            ?.setToViewImmediately(binding.tvText)

    }

    /**
     * Read on each access, so it always reflects the flow's current context.
     */
    private val mustacheContext: HashMap<String, Any>
        get() = templateFlowViewModel.templateFlowData.mustacheContext

    override fun sendContentTitleEvent() {
        // Clears the content title attribute for this screen.
        this.eventsRecorder.setAttributes(EventScope.TemplateFlow, EventParams.ContentTitle to null)
    }

    /**
     * Wraps a bare screen key in a ScreenOption for the flow's navigation.
     */
    private fun navigateTo(nextScreenKey: String) {
        templateFlowViewModel.onNextScreenClick(ScreenOption(nextScreenKey))
    }

    companion object {
        /**
         * Converts the flow data to an ImagePreviewModel at creation so the arguments Bundle holds
         * only that Serializable model.
         */
        fun newInstance(templateFlowData: TemplateFlowData): ImagePreviewTemplateFragment {
            val instance = ImagePreviewTemplateFragment()
            instance.arguments = bundleOf(
                "screenModel" to TemplateToImagePreviewModelConverter().convert(templateFlowData)
            )
            return instance
        }
    }


}
