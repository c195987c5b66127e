/*
 * Shows a CameraX viewfinder for one template-flow screen, takes a photo, saves it through the
 * view model and passes the saved id to the flow as the result of the next screen. The fragment's
 * arguments carry a CameraModel. onAttach reads it, and onCreateView wires the help button, the
 * preview caption and the last-photo thumbnail. onViewCreated then starts the camera, or leaves
 * the screen if there is no camera hardware or no permission. Camera setup waits for the
 * viewfinder to be laid out: the provider future resolves on the main thread, a lens is chosen,
 * and the use cases are bound to the view lifecycle. Switching lenses binds them again. While the
 * screen is shown it sets the window to fullscreen and the navigation bar to black; fullscreen is
 * cleared in onStop and the bar colour is restored in onDestroyView.
 */
package com.zallavia.android.base.addmed.templates.camera

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zallavia.android.base.addmed.AddMedBindingAdapters
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.FlowHelper
import com.zallavia.android.base.addmed.templates.TemplateFragment
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.maestrolink.databinding.TemplateCameraFragmentBinding
import com.zallavia.android.maestrolink.di.AppComponentProvider
import com.zallavia.android.maestrolink.di.DaggerViewModelFactory
import com.zallavia.common.Mlog
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.room.R
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.clipOutlineAllCornersWithRadius
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private val PERMISSION_REQUIRED = Manifest.permission.CAMERA

private val TAG = CameraTemplateFragment::class.java.simpleName

class CameraTemplateFragment : TemplateFragment() {

    companion object {
        /**
         * Converts the flow data into a CameraModel and delegates to the other factory, so both
         * entry points store the same argument.
         */
        fun newInstance(templateFlowData: TemplateFlowData): CameraTemplateFragment {
            return newInstance(TemplateToCameraModelConverter().convert(templateFlowData))
        }

        fun newInstance(screenModel: CameraModel): CameraTemplateFragment {
            return CameraTemplateFragment().apply {
                // The "screenModel" key must match the one read back in onAttach.
                arguments = bundleOf("screenModel" to screenModel)
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: DaggerViewModelFactory
    @VisibleForTesting
    lateinit var viewModel: CameraTemplateViewModel

    @VisibleForTesting
    lateinit var model: CameraModel
    @VisibleForTesting
    lateinit var binding: TemplateCameraFragmentBinding
    private val mesTemplateFLowHelper = MesTemplateFlowHelper(ClientInteropInstance)
    /**
     * Saved in onCreateView before the bar is set to black, so onDestroyView can put it back; if
     * there was no window then, nothing is restored.
     */
    private var originalNavigationBarColor: Int? = null

    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var imageAnalyzer: ImageAnalysis? = null
    private var camera: Camera? = null
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Replaced in setupCamera before any use case is bound; the capture listener also reads it to
     * decide whether to mirror the image.
     */
    private var lensFacing: Int = 1

    /**
     * Set to a new single-thread executor each time onPermissionGranted runs and shut down in
     * onDestroyView; capture callbacks run on it.
     */
    private var cameraExecutor: ExecutorService? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as AppComponentProvider).appComponent.inject(this)
        // requireArguments throws if the fragment was not created through newInstance; a value of
        // the wrong type fails the cast.
        model = requireArguments().get("screenModel") as CameraModel
        viewModel = ViewModelProvider(this, viewModelFactory).get(CameraTemplateViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TemplateCameraFragmentBinding
            .inflate(inflater, container, false)
            .apply {
                // Lets LiveData used by the layout bindings update with the view's lifecycle.
                lifecycleOwner = viewLifecycleOwner
                viewModel = this@CameraTemplateFragment.viewModel
                sharedViewModel = templateFlowViewModel
                templateKey = model.templateKey
            }
        activity?.window?.let {
            originalNavigationBarColor = it.navigationBarColor
            it.navigationBarColor = Color.BLACK
        }

        binding.ivLastPhoto.clipOutlineAllCornersWithRadius(R.dimen.camera_photo_preview_corner_radius)
        val helpScreenOption = model.helpScreenOption
        // The icon name comes from the help option's "icon" property; with no help option the call
        // receives null.
        AddMedBindingAdapters.setTemplateImageStatic(
            binding.cameraHelpButton,
            helpScreenOption?.properties?.get("icon") as? String,
            model.templateKey
        )
        // Without a help option the button gets no listener, so tapping it does nothing.
        if (helpScreenOption != null) {
            binding.cameraHelpButton.setOnClickListener {
                templateFlowViewModel.onNextScreenClick(helpScreenOption)
            }
        }

        model.previewText?.let {
            // Renders previewText as HTML, using the flow's mustache context for substitution.
            BindingHelper.setHtml(
                binding.tvLastPhotoTime,
                it,
                templateFlowViewModel.templateFlowData.mustacheContext
            )
        }

        model.previewImageProperty?.let {
            // Looks up the id of a previously taken photo in the flow result under
            // previewImageProperty; if the value is missing or not a String, no thumbnail is
            // loaded.
            val path = mesTemplateFLowHelper.getPropertyValue(
                templateFlowViewModel.templateFlowData.result,
                it
            ) as? String
            if (path != null) {
                setGalleryThumbnail(path)
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup all necessary button listeners
        binding.ivClose.setOnClickListener {
            activity?.onBackPressed()
        }

        applyTheme()

        // If we already have permissions, immediately initialize the camera
        // Otherwise, leave the screen.
        if (hasPermissions()) {
            // The camera is started only when both the hardware feature and the runtime permission
            // are present; otherwise the flow goes back.
            onPermissionGranted()
        } else {
            templateFlowViewModel.onBackPressed()
        }
    }

    @VisibleForTesting
    internal fun onPhotoCaptured(photoId: String) {
        // Starts from an empty map, so the only value handed forward is the photo id.
        val result: HashMap<String, Any?> = HashMap()
        val resultProperty = model.cameraTargetProperty
        // With no cameraTargetProperty the map stays empty and the flow still advances, just
        // without the id.
        if (resultProperty != null) {
            mesTemplateFLowHelper.setPropertyValue(result, resultProperty, photoId)
        }
        // Merges the one-entry result into cameraScreenOption, so the next screen receives the id
        // under the configured property.
        templateFlowViewModel.onNextScreenClick(
            FlowHelper.mergeResultAndContextToScreenOption(
                model.cameraScreenOption,
                result,
                null
            )
        )
    }

    override fun onStart() {
        super.onStart()

        // Hide system UI
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun onStop() {
        // Show system UI
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stops the executor made in onPermissionGranted; a recreated view makes a new one.
        cameraExecutor?.shutdown()

        originalNavigationBarColor?.let { color -> activity?.window?.navigationBarColor = color }
    }

    private fun onPermissionGranted() {
        // Must be created before updateCameraUi, because the capture listener uses it with a
        // non-null assertion.
        cameraExecutor = Executors.newSingleThreadExecutor()

        // Wait for the views to be properly laid out
        binding.viewFinder.post {
            // Set up the capture and switch buttons
            updateCameraUi()

            // Set up the camera and its use cases
            try {
                // The try covers only requesting the provider future and registering its listener;
                // the listener body runs later on the main executor.
                setupCamera()
            } catch (error: Exception) {
                Mlog.e(TAG, "Can't setup camera", error)
                templateFlowViewModel.onBackPressed()
            }
        }
    }

    private fun updateCameraUi() {

        // Listener for button used to capture photo
        binding.cameraCaptureButton.setOnClickListener {

            // Get a stable reference of the modifiable image capture use case
            imageCapture?.let { imageCapture ->
                val metadata = ImageCapture.Metadata().apply {
                    // Front-camera captures are marked as mirrored so the saved image matches what
                    // the preview showed.
                    isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
                }
                // The executor is non-null here because onPermissionGranted creates it before this
                // listener is installed.
                imageCapture.takePicture(cameraExecutor!!, object : ImageCapture.OnImageCapturedCallback() {
                    override fun onError(exc: ImageCaptureException) {
                        // A failed capture is only logged; the screen stays open so the user can
                        // try again.
                        Log.e(TAG, "Photo capture failed: ${exc.message}", exc)
                    }

                    // This runs on cameraExecutor rather than the main thread, which is why the
                    // flash animation is posted to the view.
                    override fun onCaptureSuccess(imageProxy: ImageProxy) {
                        // The returned string is treated as the photo id and goes straight into
                        // onPhotoCaptured, which advances the flow.
                        val result = viewModel.savePhoto(imageProxy, metadata)
                        Log.d(TAG, "Photo capture succeeded: $result")
                        onPhotoCaptured(result)

                        // Flash the overlay to signal the capture
                        binding.flashOverlay.post {
                            // Fades the overlay up to 0.8 alpha in 100 ms and then back to 0 in
                            // 100 ms, about 200 ms in total.
                            binding.flashOverlay.animate()
                                .alpha(0.8f)
                                .setDuration(100)
                                .setInterpolator(DecelerateInterpolator())
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator?) {
                                        binding.flashOverlay.animate()
                                            .alpha(0f).setDuration(100)
                                            .setInterpolator(AccelerateInterpolator())
                                            .setListener(null)
                                            .start()
                                    }
                                })
                                .start()
                        }
                    }
                })
            }
        }

        // Disable the button until the camera is set up
        binding.cameraSwitchButton.isEnabled = false

        // Listener for button used to switch cameras.
        // Only called if the button is enabled
        binding.cameraSwitchButton.setOnClickListener {
            // Flips between the two lenses: front becomes back, and any other value becomes front.
            lensFacing = if (CameraSelector.LENS_FACING_FRONT == lensFacing) {
                CameraSelector.LENS_FACING_BACK
            } else {
                CameraSelector.LENS_FACING_FRONT
            }
            // Re-bind use cases to update selected camera
            bindCameraUseCases()
        }
    }

    private fun setupCamera() {
        // The listener runs on the main executor, so the Toast and view changes inside it happen
        // on the UI thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()

            // The preferred lens comes from the model: "front" tries front and then back, and any
            // other value tries back and then front. If neither camera exists, a toast is shown
            // and the screen is left.
            lensFacing = when {
                model.defaultCamera == "front" ->
                    when {
                        hasFrontCamera() -> CameraSelector.LENS_FACING_FRONT
                        hasBackCamera() -> CameraSelector.LENS_FACING_BACK
                        else -> {
                            Toast.makeText(context, "Camera is unavailable", Toast.LENGTH_SHORT).show()
                            templateFlowViewModel.onBackPressed()
                            // Returning here skips enabling the switch button and binding, so no
                            // use case is ever bound.
                            return@addListener
                        }
                    }
                else ->
                    when {
                        hasBackCamera() -> CameraSelector.LENS_FACING_BACK
                        hasFrontCamera() -> CameraSelector.LENS_FACING_FRONT
                        else -> {
                            Toast.makeText(context, "Camera is unavailable", Toast.LENGTH_SHORT).show()
                            templateFlowViewModel.onBackPressed()
                            return@addListener
                        }
                    }
            }

            // This must follow the assignment of cameraProvider, because hasBackCamera and
            // hasFrontCamera return false while it is null.
            updateCameraSwitchButton()
            bindCameraUseCases()

        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /** Declare and bind preview, capture and analysis use cases */
    private fun bindCameraUseCases() {

        // Get screen metrics used to size the preview
        val metrics = DisplayMetrics().also { binding.viewFinder.display.getRealMetrics(it) }
        // viewFinder.display is only non-null after the view is attached, which the post in
        // onPermissionGranted ensures.
        Log.d(TAG, "Screen metrics: ${metrics.widthPixels} x ${metrics.heightPixels}")

        val rotation = binding.viewFinder.display.rotation

        // Throws if the provider has not resolved yet; the switch button stays disabled until
        // then, so a switch cannot reach here early.
        val cameraProvider = this.cameraProvider
            ?: throw IllegalStateException("Camera initialization failed.")

        // Select the camera with the current lensFacing
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()

        // A square target sized by the screen width, for example 1080 pixels wide gives 1080 x
        // 1080, whatever the height.
        val primaryResolution = Size(metrics.widthPixels, metrics.widthPixels)

        // Preview
        preview = Preview.Builder()
            .setTargetResolution(primaryResolution)
            .setTargetRotation(rotation)
            .build()

        // ImageCapture
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetResolution(Size(1944, 1944))
            .setTargetRotation(rotation)
            .build()

        // ImageAnalysis
        imageAnalyzer = ImageAnalysis.Builder()
            // Set initial target rotation
            .setTargetRotation(rotation)
            .build()

        // Must unbind the use-cases before rebinding them
        cameraProvider.unbindAll()

        // A variable number of use-cases can be passed here -
        // camera provides access to CameraControl & CameraInfo
        camera = cameraProvider.bindToLifecycle(
            viewLifecycleOwner, cameraSelector, preview, imageCapture, imageAnalyzer
        )
        // Attach the viewfinder's surface provider to preview use case
        preview?.setSurfaceProvider(binding.viewFinder.surfaceProvider)
    }

    /** Enabled or disabled a button to switch cameras depending on the available cameras */
    private fun updateCameraSwitchButton() {

        // Re-enable ability to switch cameras
        binding.cameraSwitchButton.isEnabled = true

        try {
            // Evaluated only when isAllowCameraSwitch is true, and inside the try, so a
            // CameraInfoUnavailableException from either query is caught below.
            val hasTwoCameras by lazy {
                hasBackCamera() && hasFrontCamera()
            }
            // Show the switch cameras button only if switching is allowed and both cameras exist
            binding.cameraSwitchButton.visibility =
                if (model.isAllowCameraSwitch && hasTwoCameras) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        } catch (e: CameraInfoUnavailableException) {
            // If it's unable to query the requested cameras then don't show the switch cameras button
            binding.cameraSwitchButton.visibility = View.GONE
        }
    }

    private fun setGalleryThumbnail(photoId: String) {
        // Runs in the fragment's lifecycleScope and applies the bitmap on the main thread; a null
        // thumbnail leaves the image view untouched.
        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.getThumbnail(photoId)?.let { thumbnail ->
                binding.ivLastPhoto.visibility = View.VISIBLE
                binding.ivLastPhoto.setImageBitmap(thumbnail)
            }
        }
    }

    fun onVolumePressed() {
        // Goes through the same path as tapping the capture button; it does nothing until the
        // listener is set and imageCapture is bound.
        binding.cameraCaptureButton.performClick()
    }

    private fun hasBackCamera(): Boolean {
        val provider = this.cameraProvider
        // Returns false instead of querying while the provider future has not yet resolved.
        return provider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    private fun hasFrontCamera(): Boolean {
        val provider = this.cameraProvider
        return provider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    @VisibleForTesting
    fun hasPermissions(): Boolean {
        // Both checks must pass: the device reports some camera, and the runtime CAMERA permission
        // is granted.
        val isAnyCameraAvailable =
            requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        val isPermissionGranted =
            PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            )

        return isAnyCameraAvailable && isPermissionGranted
    }
    override fun sendContentTitleEvent() {
        eventsRecorder.setAttributes(EventScope.TemplateFlow, EventParams.ContentTitle to "")
    }
    /**
     * Navigate the user to a new screen based on the [nextScreenKey]
     */
    private fun navigateTo(nextScreenKey: String) {
        // Wraps the key in a ScreenOption that carries no other properties.
        templateFlowViewModel.onNextScreenClick(ScreenOption(nextScreenKey))
    }

    private fun applyTheme() {
    }
}
