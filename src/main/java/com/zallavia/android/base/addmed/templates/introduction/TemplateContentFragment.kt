/*
 * Shows one content screen of a template flow. The fragment reads a TemplateContentScreenModel
 * from its arguments and passes it to a ContentTemplateViewModel built by the nested factory. It
 * then inflates a data-bound layout whose buttons come from the model's button list. Button clicks
 * pass the view model's error check before the shared templateFlowViewModel is asked to advance,
 * and route, loading and error LiveData are forwarded to that shared model. screenModel is set in
 * onAttach, which must run before onCreateView and onViewCreated read it.
 */
package com.zallavia.android.base.addmed.templates.introduction

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.TemplateFragment
import com.zallavia.android.base.addmed.templates.elements.ButtonElementView
import com.zallavia.android.base.addmed.templates.elements.ErrorBehaviour
import com.zallavia.android.base.helpers.projects.RoomApiImpl
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.TemplateIntroductionFragmentBinding
import com.zallavia.common.exceptions.NoNetworkException
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.network.v3.resource.ProjectResource
import com.zallavia.room.helpers.clipOutlineAllCornersWithRadius

class TemplateContentFragment : TemplateFragment() {

    companion object {
        /**
         * Converts the flow data with TemplateToIntroductionModelConverter and delegates to the
         * other factory method, so both entry points store the model under the same argument key.
         */
        fun newInstance(templateFlowData: TemplateFlowData): TemplateContentFragment {
            return newInstance(
                TemplateToIntroductionModelConverter().convert(templateFlowData)
            )
        }

        fun newInstance(screenModel: TemplateContentScreenModel): TemplateContentFragment {
            return TemplateContentFragment().apply {
                // This key must match the one read in onAttach, and bundleOf throws
                // IllegalArgumentException if the model is not a type a Bundle can hold.
                arguments = bundleOf("screenModel" to screenModel)
            }
        }
    }

    lateinit var binding: TemplateIntroductionFragmentBinding

    private lateinit var viewModel: ContentTemplateViewModel
    lateinit var screenModel: TemplateContentScreenModel

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fails with an exception when the fragment has no arguments or the value under this key
        // is missing or of another type.
        screenModel = requireArguments()["screenModel"] as TemplateContentScreenModel
        val factory = ContentTemplateViewModelFactory()
        // The provider is scoped to this fragment, so an existing view model is reused and the
        // factory runs only when none exists yet, but setScreenModel is called again on every
        // attach.
        viewModel = ViewModelProvider(this, factory).get(ContentTemplateViewModel::class.java)
        viewModel.setScreenModel(screenModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.template_introduction_fragment,
            container,
            false
        )
        binding.lifecycleOwner = viewLifecycleOwner

        // add each button to the container and listen to its clicks
        screenModel.buttonList?.forEach { elementView ->
            elementView.addToParent(
                binding.buttonContainer,
                DynamicTheme.Template,
                ThemeValueRequest(screenKey = screenModel.screenKey, templateKey = screenModel.templateKey),
                templateFlowViewModel.templateFlowData.mustacheContext
            ) { screenOption ->
                onButtonClick(elementView, screenOption)
            }
            // DISABLE buttons start disabled unless the footer's checkbox initial value is "none";
            // with no footer the comparison is null != "none", which is true, so they also start
            // disabled.
            if (elementView.element
                    .onErrorBehaviour == ErrorBehaviour.DISABLE && screenModel.footer?.checkboxInitialValue != "none"
            ) {
                elementView.setEnabled(false, binding.buttonContainer)
            }
        }
        binding.image.clipOutlineAllCornersWithRadius(
            R.dimen.screen_view_card_image_corner_radius
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = viewModel
        binding.sharedViewModel = templateFlowViewModel
        binding.templateKey = screenModel.templateKey
        binding.headerModel = screenModel.templateHeader
        // Nested scrolling follows the header's collapsible flag and defaults to enabled when
        // there is no header.
        binding.scroll.isNestedScrollingEnabled =
            screenModel.templateHeader?.isCollapsibleHeader ?: true
        applyAlignment()

        // Each checkbox change enables or disables every button in the list, not just DISABLE
        // ones, and only when the initial value is not "none" (a missing footer counts as not
        // "none").
        viewModel.checkboxChecked.observe(viewLifecycleOwner) { isChecked ->
            if (screenModel.footer?.checkboxInitialValue != "none") {
                screenModel.buttonList?.forEach {
                    it.setEnabled(isChecked, binding.buttonContainer)
                }
            }
        }

        // Routes emitted by the view model are wrapped in a ScreenOption by navigateTo and handed
        // to the shared flow model.
        viewModel.actionLiveData.observe(viewLifecycleOwner) { route ->
            navigateTo(route)
        }

        // Mirrors this screen's loading state into the shared flow model, which owns the loading
        // indicator for the whole flow.
        viewModel.isLoadingLiveData.observe(viewLifecycleOwner) {
            templateFlowViewModel.isLoading.value = it
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { throwable ->
            showError(throwable)
        }
        // The toolbar icon behaves like the system back button for the hosting activity.
        binding.appbarLayout.binding.toolbarNavigationIcon.setOnClickListener {
            activity?.onBackPressed()
        }

        // keep the scroll content clear of the bottom container
        binding.scrollContent.doOnPreDraw {
            // doOnPreDraw runs once, after layout, so the bottom container already has its
            // measured height; the padding is not updated if that height changes later.
            val bottomContainerHeight = binding.bottomContainer.height
            it.setPadding(
                it.paddingLeft,
                it.paddingTop,
                it.paddingRight,
                bottomContainerHeight
            )
        }
        // Runs after the bindings above, so theme values override whatever the bound layout set.
        applyTheme()
    }

    /**
     * Records the screen's content title as an attribute in the TemplateFlow event scope.
     */
    override fun sendContentTitleEvent() {
        eventsRecorder.setAttributes(
            EventScope.TemplateFlow,
            EventParams.ContentTitle to screenModel.getContentTitle()
        )
    }

    /**
     * Every lookup combines a value key with this screen's screen key and template key, so the
     * theme can differ per screen and template.
     */
    private fun applyTheme() {
        // primary color
        DynamicTheme.Template.getValue(
            ThemeValueRequest(
                valueKey = "primary_color",
                screenKey = screenModel.screenKey,
                templateKey = screenModel.templateKey
            )
        ).setToView(binding.title)

        // primary text color
        DynamicTheme.Template.getValue(
            ThemeValueRequest(
                valueKey = "primary_text_color",
                screenKey = screenModel.screenKey,
                templateKey = screenModel.templateKey
            )
        ).setToView(binding.body)

        // secondary text color
        DynamicTheme.Template.getValue(
            ThemeValueRequest(
                valueKey = "secondary_text_color",
                screenKey = screenModel.screenKey,
                templateKey = screenModel.templateKey
            )
        ).let {
            // Only a color value can set link colors; any other kind of theme value makes the safe
            // cast yield null and skips both calls.
            it as? ThemeValue.ColorValue
        }?.apply {
            setLinkTextColor(binding.body)
            setLinkTextColor(binding.checkboxText)
        }
        // end secondary text color

        // background color
        DynamicTheme.Template.getValue(
            ThemeValueRequest(
                valueKey = "background_color",
                screenKey = screenModel.screenKey,
                templateKey = screenModel.templateKey
            )
        ).apply {
            setToView(binding.appbarLayout)
            setToView(binding.coordinator)
        }
        // end background color

        // inner background
        DynamicTheme.Template.getValue(
            ThemeValueRequest(
                valueKey = "inner_background_color",
                screenKey = screenModel.screenKey,
                templateKey = screenModel.templateKey
            )
        ).apply {
            setToView(binding.buttonContainer)
            setToView(binding.gradientBackgroundSolidPart)
            setToView(binding.solidBackground)
            setToView(binding.gradientBackground)

            // With a subtitle the whole theme value is applied to the scroll view; without one,
            // only a ColorValue is applied as its background drawable, and any other kind leaves
            // the scroll view unchanged.
            if (screenModel.templateHeader?.subtitle != null) {
                setToView(binding.scroll)
            } else {
                (this as? ThemeValue.ColorValue)?.setToBackgroundDrawable(binding.scroll)
            }
        }
        // end inner background
    }

    private fun applyAlignment() {
        // A null body or alignment leaves the alignment from the layout in place.
        screenModel.body?.titleAlignment?.let {
            binding.title.textAlignment = it
        }
        screenModel.body?.bodyTextAlignment?.let {
            binding.body.textAlignment = it
        }
    }

    private fun onButtonClick(
        elementView: ButtonElementView,
        buttonScreenOption: ScreenOption?
    ) {
        // The view model decides whether the screen is currently in an error state, for example an
        // unchecked required checkbox.
        val isError = viewModel.isError()
        if (isError) {
            // a button with DISABLE error behaviour gets disabled, otherwise the checkbox error is shown
            if (elementView.element.onErrorBehaviour == ErrorBehaviour.DISABLE) {
                elementView.setEnabled(false, binding.buttonContainer)
            } else {
                // In this branch isError is always true, so this only ever turns the checkbox
                // error on.
                viewModel.checkboxError.value = isError
            }
        } else {
            // The button's own screen option, which may be null, decides where the flow goes next.
            templateFlowViewModel.onNextScreenClick(buttonScreenOption)
        }
    }

    private fun showError(throwable: Throwable) {
        // 1 - no network, 2 - any other error
        templateFlowViewModel.networkError.value = if (throwable is NoNetworkException) {
            1
        } else {
            2
        }
    }

    private fun navigateTo(route: String?) {
        templateFlowViewModel.onNextScreenClick(ScreenOption(route))
    }

    class ContentTemplateViewModelFactory : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a ContentTemplateViewModel. One RoomApiImpl
         * instance is shared by the profile network caller and the onboarding API, and both use
         * the application context.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val sharedPrefsApi = RoomApiImpl()
            val context = MyApplication.sContext
            val resource: ProjectResource = ZallaviaResources.getInstance().projectResource()
            val profileNetwork =
                ProfileNetworkCaller.Impl(MyApplication.sContext, sharedPrefsApi)
            val onboardingApi = OnboardingServerApiImpl(
                context = context,
                projectResource = resource,
                networkCaller = profileNetwork,
                roomApi = sharedPrefsApi
            )
            @Suppress("UNCHECKED_CAST") return ContentTemplateViewModel(
                serverApi = onboardingApi
            ) as T
        }
    }
}
