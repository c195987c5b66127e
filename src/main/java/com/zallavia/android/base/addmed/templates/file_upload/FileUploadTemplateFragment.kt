/*
 * Shows the file-upload step of a template flow. newInstance converts TemplateFlowData into a
 * model and stores it in the arguments, and onAttach reads it back. onCreateView then binds the
 * header and buttons and starts the upload job. onViewCreated observes the view model's progress,
 * success and action LiveData to animate the toolbar progress bar, reveal waiting buttons and
 * navigate through the shared templateFlowViewModel. Theme colours from DynamicTheme are applied
 * last, once the observers are set.
 */
package com.zallavia.android.base.addmed.templates.file_upload

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.TimerTemplateComponent
import com.zallavia.android.base.addmed.animateProgress
import com.zallavia.android.base.addmed.templates.TemplateFragment
import com.zallavia.android.maestrolink.databinding.TemplateFileUploadFragmentBinding
import com.zallavia.android.maestrolink.di.AppComponentProvider
import com.zallavia.android.maestrolink.di.DaggerViewModelFactory
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

class FileUploadTemplateFragment : TemplateFragment() {
    @Inject
    lateinit var viewModelFactory: DaggerViewModelFactory

    private lateinit var viewModel: FileUploadViewModel
    private lateinit var model: FileUploadModel
    private lateinit var binding: TemplateFileUploadFragmentBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as AppComponentProvider).appComponent.inject(this)
        // The key must match the one written in newInstance, and requireArguments throws if the
        // fragment was created without arguments; every later step reads this model.
        model = requireArguments().get("screenModel") as FileUploadModel
        // Scoped to this fragment, so the job state and LiveData belong to one view model instance
        // per fragment rather than to the view.
        viewModel = ViewModelProvider(this, viewModelFactory).get(FileUploadViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TemplateFileUploadFragmentBinding.inflate(inflater, container, false)
        binding.apply {
            lifecycleOwner = viewLifecycleOwner
            // Seeds the header with the current progress value so a recreated view shows it before
            // the progress observer animates further.
            model.templateHeader.progress = this@FileUploadTemplateFragment.viewModel.progressLiveData.value
            headerModel = model.templateHeader
            viewModel = this@FileUploadTemplateFragment.viewModel
            sharedViewModel = templateFlowViewModel
            templateKey = model.templateKey
            model.buttonList?.forEach { buttonElementView ->
                buttonElementView.addToParent(buttonContainer, DynamicTheme.Template, ThemeValueRequest(screenKey = model.screenKey, templateKey = model.templateKey), templateFlowViewModel.templateFlowData.mustacheContext) { onOption ->
                    templateFlowViewModel.onNextScreenClick(onOption)
                }
                // Buttons flagged isShowAfterUpload are made INVISIBLE, keeping their layout
                // space, until the job succeeds; if success is already true when the view is
                // built, they stay visible.
                if (buttonElementView.element.isShowAfterUpload == true && this@FileUploadTemplateFragment.viewModel.jobSuccessLiveData.value != true) {
                    buttonElementView.setVisibility(View.INVISIBLE, buttonContainer)
                }
            }
        }
        applyAlignment()

        viewModel.apply {
            setModel(this@FileUploadTemplateFragment.model)
            // The job is started only on first creation, not when the fragment is restored from
            // saved state.
            if (savedInstanceState == null) {
                startJob(this@FileUploadTemplateFragment.model)
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            appbarLayout.binding.apply {
                toolbarNavigationIcon.setOnClickListener {
                    activity?.onBackPressed()
                }
            }
        }
        viewModel.apply {
            progressLiveData.observe(viewLifecycleOwner) { newProgress ->
                binding.appbarLayout.binding.apply {
                    progressBar.animateProgress(newProgress)
                }
            }
            jobSuccessLiveData.observe(viewLifecycleOwner) { success ->
                if (!success) {
                    return@observe
                }
                // The timer component is registered only after a successful upload.
                TimerTemplateComponent(this@FileUploadTemplateFragment).register()
                binding.apply {
                    // Uses the same isShowAfterUpload flag that hid these buttons in onCreateView,
                    // so exactly those buttons fade in.
                    this@FileUploadTemplateFragment.model.buttonList?.asSequence()?.filter { it.element.isShowAfterUpload == true }?.forEach { buttonElement ->
                        buttonElement.fadeIn(binding.buttonContainer)
                    }
                }
            }

            actionLiveData.observe(viewLifecycleOwner) { destKey ->
                navigateTo(destKey)
            }
        }
        applyTheme()
    }

    private fun applyAlignment() {
        // The converted number is assigned directly as the view's textAlignment; a null alignment
        // leaves the layout default in place.
        model.body.titleAlignment?.toInt()?.let { binding.title.textAlignment = it }
        model.body.bodyTextAlignment?.toInt()?.let { binding.body.textAlignment = it }
    }

    override fun sendContentTitleEvent() {
        // Passes null for the content title attribute instead of a title string.
        eventsRecorder.setAttributes(EventScope.TemplateFlow, EventParams.ContentTitle to null)
    }

    private fun applyTheme() {
        ThemeValueRequest(screenKey = model.screenKey, templateKey = model.templateKey, valueKey = "primary_color").let { request ->
            DynamicTheme.Template.getValue(request).setToView(binding.title)
        }
        ThemeValueRequest(screenKey = model.screenKey, templateKey = model.templateKey, valueKey = "primary_text_color").let { request ->
            DynamicTheme.Template.getValue(request).setToView(binding.body)
        }
        ThemeValueRequest(screenKey = model.screenKey, templateKey = model.templateKey, valueKey = "secondary_text_color").let { request ->
            DynamicTheme.Template.getValue(request) as? ThemeValue.ColorValue
        }?.run {
            setLinkTextColor(binding.body)
        }
        ThemeValueRequest(screenKey = model.screenKey, templateKey = model.templateKey, valueKey = "background_color").let { request ->
            DynamicTheme.Template.getValue(request).let { themeValue ->
                themeValue.setToView(binding.appbarLayout)
                themeValue.setToView(binding.coordinator)
            }
        }
        ThemeValueRequest(screenKey = model.screenKey, templateKey = model.templateKey, valueKey = "inner_background_color").let { request ->
            DynamicTheme.Template.getValue(request).let { themeValue ->
                themeValue.setToView(binding.buttonContainer)
                themeValue.setToView(binding.gradientBackground)
                // With a subtitle, the whole theme value is applied to the scroll view; otherwise
                // only a ColorValue is applied, as a background drawable, and any other value
                // leaves the scroll view untouched.
                if (model.templateHeader.subtitle != null) {
                    themeValue.setToView(binding.scroll)
                } else {
                    (themeValue as? ThemeValue.ColorValue)?.run {
                        setToBackgroundDrawable(binding.scroll)
                    }
                }
            }
        }
    }

    /**
     * Wraps a destination key from actionLiveData in a ScreenOption, so it takes the same path as
     * a button click.
     */
    private fun navigateTo(key: String) = templateFlowViewModel.onNextScreenClick(ScreenOption(key))

    companion object {
        fun newInstance(templateFlowData: TemplateFlowData) = FileUploadTemplateFragment().apply {
            // The model is converted once, at creation, and kept in the arguments so the fragment
            // is rebuilt with it. bundleOf accepts it only as a type a Bundle can store, such as
            // Parcelable or Serializable.
            val model = TemplateToFileUploadModelConverter().convert(templateFlowData)
            arguments = bundleOf("screenModel" to model)
        }
    }
}
