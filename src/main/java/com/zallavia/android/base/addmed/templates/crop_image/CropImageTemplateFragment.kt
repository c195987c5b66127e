/*
 * Shows a screen for cropping an image inside a template-driven flow. The image URI comes from the
 * shared flow view model's pending gallery-picker action and is loaded into the cropper view. An
 * optional thumbnail and instruction text are drawn from the screen model and the mustache
 * context. Bottom buttons either reset the cropper or pass the cropped bitmap to
 * CropImageViewModel to be saved. When that view model emits on actionLiveData, its result is
 * merged into the chosen option and the flow moves on. onAttach must run before onCreateView,
 * since it sets model, viewModel and imageUri.
 */
package com.zallavia.android.base.addmed.templates.crop_image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.screenprovider.ScreenAction
import com.zallavia.android.base.addmed.templates.FlowHelper
import com.zallavia.android.base.addmed.templates.TemplateFragment
import com.zallavia.android.base.addmed.templates.elements.HorizontalButtonLayoutElement
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.maestrolink.databinding.TemplateCropImageFragmentBinding
import com.zallavia.android.maestrolink.di.AppComponentProvider
import com.zallavia.android.maestrolink.di.DaggerViewModelFactory
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.clipOutlineAllCornersWithRadius
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CropImageTemplateFragment : TemplateFragment() {
    /**
     * Sets the content title attribute to null for this screen's template flow events.
     */
    override fun sendContentTitleEvent() {
        eventsRecorder.setAttributes(
            EventScope.TemplateFlow,
            EventParams.ContentTitle to null
        )
    }

    @Inject
    lateinit var viewModelFactory: DaggerViewModelFactory

    lateinit var model : CropImageModel
    private val mesTemplateFLowHelper = MesTemplateFlowHelper(ClientInteropInstance)
    private lateinit var binding : TemplateCropImageFragmentBinding
    private lateinit var viewModel: CropImageViewModel
    private lateinit var imageUri : Uri

    /**
     * Read from the flow view model on every access rather than cached. It is used for the preview
     * and instruction text, while the buttons use mustacheContext instead.
     */
    private val initialMustacheContext: HashMap<String, Any>
        get() {
            val flowData = templateFlowViewModel.templateFlowData
            return flowData.initialMustacheContext
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as AppComponentProvider).appComponent.inject(this)
        model = requireArguments().get("screenModel") as CropImageModel
        viewModel = ViewModelProvider(this, viewModelFactory).get(CropImageViewModel::class.java)
        // Throws if the flow's latest gallery-picker event is missing or is a different action
        // type, so this screen cannot open without a chosen image.
        imageUri = (templateFlowViewModel.showGalleryPickerForCropEvent.value as? ScreenAction.GalleryPickerDialog)?.imageUri
            ?: throw IllegalArgumentException("Image URI is not provided to CropImageTemplateFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TemplateCropImageFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        (model.buttonList?.element as? HorizontalButtonLayoutElement)?.params?.margin?.apply {
            // reset vertical margins of the bottom buttons
            top = 0
            bottom = 0
        }
        // Each button click passes its location option. The key "revert" resets the cropper's
        // scale, and any other option crops and saves. Navigation does not happen here; it happens
        // later through actionLiveData once saving has finished.
        model.buttonList?.addToParent(
            binding.buttonContainer,
            DynamicTheme.Template,
            ThemeValueRequest(screenKey = model.screenKey, templateKey = model.templateKey),
            templateFlowViewModel.templateFlowData.mustacheContext
        ) { locationOption ->
            if (locationOption?.key == "revert") {
                binding.cropperView.resetScale()
            } else {
                val bitmap = binding.cropperView.getCroppedBitmap()
                // The cropped bitmap is saved under model.cropperTargetProperty, together with the
                // option that was clicked.
                viewModel.saveBitmap(
                    bitmap,
                    model.cropperTargetProperty,
                    locationOption!!
                )
            }
        }

        binding.ivLastPhoto.clipOutlineAllCornersWithRadius(com.zallavia.room.R.dimen.camera_photo_preview_corner_radius)

        model.previewText?.also {
            BindingHelper.setHtml(binding.tvLastPhotoTime, it, initialMustacheContext)
        }

        // The photo ID stored in the flow's initial result under previewImageProperty drives the
        // thumbnail. If that value is absent or not a String, no thumbnail is loaded and the view
        // is left as it is.
        model.previewImageProperty?.also { property ->
            val photoId =
                mesTemplateFLowHelper.getPropertyValue(
                    templateFlowViewModel.templateFlowData.initialResult,
                    property
                ) as? String
            photoId?.let {
                setGalleryThumbnail(it)
            }
        }

        // With no instruction text, the TextView is set to GONE so it takes up no space in the
        // layout.
        model.instructionText?.let {
            BindingHelper.setHtml(binding.tvInstruction, it,
                initialMustacheContext
            )
        } ?: run {
            binding.tvInstruction.visibility = View.GONE
        }

        binding.cropperView.uri = imageUri
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivClose.setOnClickListener {
            activity?.onBackPressed()
        }

        // Fires when the view model reports that saving is done. Its result is merged into the
        // chosen option with no extra context, and the flow is asked to move to the next screen.
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.actionLiveData.observe(viewLifecycleOwner) { locationOption ->
            FlowHelper.mergeResultAndContextToScreenOption(
                locationOption,
                viewModel.result,
                null
            )
                .let {
                    templateFlowViewModel.onNextScreenClick(it)
                }
        }

        applyTheme()
    }

    private fun applyTheme() {
        // do nothing
    }

    /**
     * FLAG_FULLSCREEN is set here and cleared in onStop, so the status bar comes back whenever the
     * screen stops being visible, including when another activity covers it.
     */
    override fun onStart() {
        super.onStart()
        // hide status bar during crop
        activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onStop() {
        // show status bar back
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onStop()
    }

    /**
     * Runs the thumbnail lookup in a coroutine bound to the fragment's lifecycle. The image view
     * is only made visible when a bitmap is returned, so a null result leaves it untouched.
     */
    private fun setGalleryThumbnail(photoId: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            val bitmap : Bitmap? = viewModel.getThumbnail(photoId)
            if(bitmap != null) {
                binding.ivLastPhoto.visibility = View.VISIBLE
                binding.ivLastPhoto.setImageBitmap(bitmap)
            }
        }
    }

    companion object {
        /**
         * Converts the flow data into a CropImageModel and stores it under "screenModel", the same
         * key that onAttach reads back.
         */
        fun newInstance(templateFlowData: TemplateFlowData) : CropImageTemplateFragment {
            return CropImageTemplateFragment().apply {
                arguments = bundleOf(
                    "screenModel" to TemplateToCropImageModelConverter().convert(templateFlowData)
                )
            }
        }
    }
}
