/*
 * Shows a full-page info template screen built from a FullPageInfoScreenModel carried in the
 * fragment arguments. newInstance either converts TemplateFlowData into that model or takes one
 * directly. onAttach reads the model back and hands it to a MessageViewModel. onCreateView then
 * inflates the data-bound layout and adds one view per button. onViewCreated binds both view
 * models and routes action keys, the close icon and the skip label to the shared template flow
 * view model or the activity. It also pads the scroll content once the bottom container is
 * measured, and applies theme colors looked up by the model's screen and template keys.
 */
package com.zallavia.android.base.addmed.templates.full_page_info

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.TemplateFragment
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.FullPageInfoTemplateFragmentBinding
import com.zallavia.common.helpers.KeyboardHelper
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.onboarding.ui.screen.message.MessageViewModel

class FullPageInfoTemplateFragment : TemplateFragment() {

    companion object {
        /**
         * Builds the screen model with TemplateToPageInfoModelConverter and delegates to the
         * model-based overload.
         */
        fun newInstance(templateFlowData: TemplateFlowData): FullPageInfoTemplateFragment {
            return newInstance(TemplateToPageInfoModelConverter().convert(templateFlowData))
        }

        fun newInstance(screenModel: FullPageInfoScreenModel): FullPageInfoTemplateFragment {
            val fragment = FullPageInfoTemplateFragment()
            // The model travels under the key "screenModel", which onAttach reads back; bundleOf
            // throws if the value is not a type a Bundle can hold.
            fragment.arguments = bundleOf(
                "screenModel" to screenModel
            )

            return fragment
        }
    }

    lateinit var binding: FullPageInfoTemplateFragmentBinding
    lateinit var screenModel: FullPageInfoScreenModel

    private lateinit var viewModel: MessageViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read in onAttach because it runs before onCreateView, so screenModel and viewModel are
        // initialized before any view code uses them; the cast throws if the argument is missing
        // or of another type.
        screenModel = requireArguments().get("screenModel") as FullPageInfoScreenModel
        // Scoped to this fragment, so the MessageViewModel lives as long as the fragment, not the
        // activity.
        viewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
        viewModel.setScreenModel(screenModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.full_page_info_template_fragment,
                container,
                false
            )

        // Lets LiveData bindings in the layout follow the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        // Buttons are added to buttonContainer in list order, each themed with the template theme
        // and this screen's keys and given the flow's mustache context; a click passes the
        // callback's argument to onNextScreenClick. A null list adds nothing.
        screenModel.buttonList?.forEach { button ->
            binding.buttonContainer.run {
                button.addToParent(
                    this,
                    DynamicTheme.Template,
                    ThemeValueRequest(
                        screenKey = screenModel.screenKey,
                        templateKey = screenModel.templateKey
                    ), templateFlowViewModel.templateFlowData.mustacheContext
                ) { templateFlowViewModel.onNextScreenClick(it) }
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        KeyboardHelper.hideKeyboard(view)

        binding.viewModel = viewModel
        binding.sharedViewModel = templateFlowViewModel
        binding.templateKey = screenModel.templateKey

        // Action keys from the view model are wrapped in ScreenOption and sent to the flow; the
        // observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        viewModel.actionLiveData.observe(viewLifecycleOwner, Observer {
            navigateTo(it)
        })

        binding.closeScreenIv.setOnClickListener {
            onBack()
        }

        binding.toolbarSkip.setOnClickListener {
            onSkipClicked()
        }

        // Pad the scroll content so it is not hidden behind the bottom container
        binding.scrollContent.let { scrollContent ->
            OneShotPreDrawListener.add(
                scrollContent
            ) {
                // Runs once before the first draw, after the bottom container has been laid out.
                // Its height replaces the bottom padding: for example, a 180 px container gives
                // 180 px of bottom padding, whatever the padding was before.
                scrollContent.setPadding(
                    scrollContent.paddingLeft,
                    scrollContent.paddingTop,
                    scrollContent.paddingRight,
                    binding.bottomContainer.height
                )
            }
        }

        applyTheme()
    }

    /**
     * Records the body title, which may be null, as the content title attribute in the template
     * flow scope.
     */
    override fun sendContentTitleEvent() {
        eventsRecorder.setAttributes(
            EventScope.TemplateFlow,
            EventParams.ContentTitle to screenModel.getContentTitle()
        )
    }

    private fun applyTheme() {
        val screenKey = screenModel.screenKey
        val templateKey = screenModel.templateKey

        DynamicTheme.Template.run {
            getValue(ThemeValueRequest("navigation_color", screenKey, templateKey))
                .setToView(binding.closeScreenIv)

            getValue(ThemeValueRequest("title_color", screenKey, templateKey))
                .apply {
                    setToView(binding.title)

                    (this as? ThemeValue.ColorValue)?.tryGetIntValue(binding.toolbarSkip)?.also {
                        binding.toolbarSkip.setTextColor(ColorUtils.setAlphaComponent(it, 127))
                    }
                }

            getValue(ThemeValueRequest("primary_text_color", screenKey, templateKey))
                .apply {
                    // Body text and its links share the primary text color; the link color is set
                    // only when the value is a color.
                    setToView(binding.body)
                    (this as? ThemeValue.ColorValue)?.setLinkTextColor(binding.body)
                }

            getValue(ThemeValueRequest("background_color", screenKey, templateKey))
                .run {
                    // A single background color value is applied to all six container views.
                    setToView(binding.scroll)
                    setToView(binding.toolbar)
                    setToView(binding.coordinator)
                    setToView(binding.buttonContainer)
                    setToView(binding.spaceBottom)
                    setToView(binding.gradientBackground)
                }
        }
    }

    private fun onBack() {
        // Does nothing when the fragment is not attached to an activity.
        activity?.onBackPressed()
    }

    private fun onSkipClicked() {
        templateFlowViewModel.skipScreen()
    }

    private fun navigateTo(key: String) {
        templateFlowViewModel.onNextScreenClick(ScreenOption(key))
    }
}
