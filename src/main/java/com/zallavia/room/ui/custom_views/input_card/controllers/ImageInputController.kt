/*
 * Input controller that shows a single photo, identified by a String value in its model, together
 * with action buttons and an optional remove button. It reports itself invalid only when a
 * required photo is missing. setUp must run first: it stores the model, resets the views, builds
 * the buttons and decides what is visible. Once the view is attached and laid out, a main-thread
 * coroutine loads the bitmap through photoProvider and shows a themed loader drawable in the
 * meantime. Removing the photo clears the model value, cancels any pending load and animates the
 * image away; detaching from the window also cancels the load.
 */
package com.zallavia.room.ui.custom_views.input_card.controllers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.databinding.RoomImageInputControllerBinding
import com.zallavia.room.domain.RoomPhotoProvider
import com.zallavia.room.helpers.BindingAdapters
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.LoaderAnimationFactory
import com.zallavia.room.helpers.clipOutlineAllCornersWithRadiusDp
import com.zallavia.room.model.ImageControllerModel
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener
import com.zallavia.room.ui.factory.ButtonFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private val TAG = ImageInputController::class.simpleName

open class ImageInputController @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle),
    InputController {

    val binding = RoomImageInputControllerBinding.inflate(LayoutInflater.from(context), this, true)
    private lateinit var model: ImageControllerModel
    /**
     * Receives taps from the action buttons and from an image button whose action is not "remove";
     * while it is null, those taps are dropped.
     */
    var itemSelectedListener: OnItemSelectedListener? = null

    override var componentKey: String? = null
    override var templateKey: String? = null

    override var validationUpdateListener: (() -> Unit)? = null

    private val validation = Validation()

    override var mustacheContext: Map<String, Any>? = null
    override val type: String = "image"
    var theme: DynamicTheme = DynamicTheme.Room

    /**
     * These theme lookups are resolved once and cached, so theme, templateKey and componentKey
     * must be set before the first setUp or photo load. The safe cast yields null when the theme
     * value is not a colour.
     */
    private val highlightSecondaryColorValue by lazy {
        theme.getValue(
            themeValueRequest = ThemeValueRequest(
                "highlight_secondary_color",
                templateKey = templateKey, componentKey = componentKey
            )
        )
                as? ThemeValue.ColorValue
    }

    private val buttonPrimaryColorValue by lazy {
        theme.getValue(themeValueRequest = ThemeValueRequest("button_primary_color", templateKey = templateKey,
                componentKey = componentKey)) as? ThemeValue.ColorValue
    }

    private val innerSecondaryBackgroundValue by lazy {
        theme.getValue(
            themeValueRequest = ThemeValueRequest(
                "inner_secondary_background_color",
                templateKey = templateKey, componentKey = componentKey
            )
        )
                as? ThemeValue.ColorValue
    }

    /**
     * Holds the current removal animation, so that starting another one cancels it first.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * The pending photo load, which is cancelled on detach and on removal.
     */
    private var loadPhotoJob: Job? = null

    /**
     * Must be assigned before a photo load starts, because the load reads it inside the coroutine.
     */
    lateinit var photoProvider: RoomPhotoProvider

    init {
        val padding = dpToPx(resources, 24)
        // Sets 24dp of padding at the left, top and right; the bottom padding stays unchanged.
        setPadding(padding, padding, padding, paddingBottom)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Load the photo once the view has been laid out.
        if (!isLayoutRequested && ViewCompat.isLaidOut(this)) {
            // value reads the lateinit model, so setUp must have run before the view is attached.
            value?.let { startLoadPhotoJob(it) }
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int,
                    oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener removes itself first so that it fires only once; later layout
                    // changes do not start more loads.
                    view.removeOnLayoutChangeListener(this)
                    value?.let { startLoadPhotoJob(it) }
                }
            })

        }
    }


    private fun startLoadPhotoJob(uuid: String) {
        // The image view's current scale type is saved here so it can be restored whether the load
        // succeeds or fails.
        var placeholder = getProgressDrawable()
        val scaleType = binding.ivPhoto.scaleType

        BindingHelper.setScaleTypeForPlaceholder(binding.ivPhoto, placeholder)
        binding.ivPhoto.setImageDrawable(placeholder)

        // GlobalScope is not tied to the view, so the job is kept in loadPhotoJob and cancelled in
        // onDetachedFromWindow and removePhoto. On failure the handler logs the error, then clears
        // the loader and restores the scale type on the image view's thread.
        loadPhotoJob = GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, e ->

            Mlog.e(TAG, "Failed to load photo bitmap", e)

            binding.ivPhoto.post {
                binding.ivPhoto.setImageDrawable(null)
                binding.ivPhoto.scaleType = scaleType
            }
        }) {

            // Uses the model's user id and the fixed "tracker_item" argument.
            val bitmap =
                photoProvider.getPhotoBitmap(uuid, model.userId, "tracker_item")

            // The scale type is put back before the bitmap is set, replacing the one chosen for
            // the placeholder.
            binding.ivPhoto.scaleType = scaleType
            binding.ivPhoto.setImageBitmap(bitmap)
        }
    }

    /**
     * Can be called again for a new model, because it first clears the image, hides the remove
     * text and empties both button containers.
     */
    fun setUp(model: ImageControllerModel) {
        this.model = model

        binding.ivPhoto.setImageDrawable(null)
        binding.tvRemove.visibility = View.GONE
        // clear views
        (binding.llButtonContainer).removeAllViews()
        (binding.llButtonContainerBelowPhoto).removeAllViews()

        // use the theme's inner secondary background color behind the image
        innerSecondaryBackgroundValue?.tryGetIntValue(this)?.let { bgColor ->
            binding.ivPhoto.setBackgroundColor(bgColor)
        }

        // Taken from the model that was just stored, so it reflects the new model's value.
        val hasImage = this.value != null
        BindingAdapters.showHide(binding.ivPhoto, this.value != null)

        // When the model hides actions while a photo exists, the buttons go into the container
        // that updateButtonsVisibility shows only when there is no photo. Otherwise they go into
        // the container below the photo, which that method leaves alone.
        val buttonContainerView =
            if (model.isHideActionsIfImageExists) binding.llButtonContainer else binding.llButtonContainerBelowPhoto

        (buttonContainerView).removeAllViews()

        model.actions?.let {
            // A null actions list builds no buttons. The lambda reads itemSelectedListener at tap
            // time, so a listener assigned later still receives the taps.
            ButtonFactory.initButtonContainer(
                it, buttonContainerView, OnItemSelectedListener { dto -> itemSelectedListener?.onItemSelected(dto) },
                null, templateKey, theme
            )
        }

        // set buttons visibility based on whether an image exists
        updateButtonsVisibility()

        (binding.ivPhoto).clipOutlineAllCornersWithRadiusDp(model.cornerRadius)

        // The image button is used only when a photo exists; without one, the remove text stays
        // hidden from the reset above.
        val imageBtn = model.imageButton?.takeIf { hasImage }
        if (imageBtn != null) {

            buttonPrimaryColorValue?.setToViewImmediately(binding.tvRemove)

            with(binding.tvRemove) {
                BindingHelper.setHtml(binding.tvRemove, imageBtn.buttonText ?: "", imageBtn.mustacheContext)
                setOnClickListener {
                    // The action "remove" removes the photo here. Any other action, including a
                    // null btnData, is forwarded to the listener.
                    if (imageBtn.btnData?.action == "remove")
                        removePhoto(model)
                    else {
                        itemSelectedListener?.onItemSelected(imageBtn.btnData)
                    }

                }
            }

        }
        // Applies only when there is a photo, converting dp to pixels. Without a photo, the layout
        // height is not changed here.
        model.croppedHeight?.let { croppedHeight ->
            if (hasImage) {
                binding.ivPhoto.updateLayoutParams {
                    height = dpToPx(resources, croppedHeight)
                }
            }
        }
    }

    private fun updateButtonsVisibility() {
        // Shows the top button container only when there is no photo and the model hides actions
        // while a photo exists. For example, a null value with the flag true shows it, while any
        // photo or a false flag hides it.
        val show = value == null && model.isHideActionsIfImageExists
        BindingAdapters.showHide(binding.llButtonContainer, show)
    }

    /**
     * Runs three steps one after another: the photo fades out with the remove text fading
     * alongside it, the photo shrinks to the button container's height, and then the container
     * fades in.
     */
    private fun animatePhotoRemoveButtonAppear() {
        animatorSet?.cancel()

        // Measures the container at this view's width with an unbounded height, to learn the
        // height it needs before it is laid out.
        binding.llButtonContainer.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        val measuredHeight = binding.llButtonContainer.measuredHeight

        val alphaAnim =
            ObjectAnimator.ofFloat(binding.ivPhoto, "alpha", binding.ivPhoto.alpha, 0.0f).apply {
                // The remove text's alpha follows the photo's fade value.
                addUpdateListener { binding.tvRemove.alpha = it.animatedValue as Float }
            }

        val heightAnim = ValueAnimator.ofInt(binding.ivPhoto.height, measuredHeight).apply {
            addUpdateListener {
                binding.ivPhoto.updateLayoutParams<MarginLayoutParams> {
                    height = it.animatedValue as Int
                }
            }

            addListener(object : AnimatorListenerAdapter() {
                // Once the height step ends, the photo and remove text are hidden and the drawable
                // is dropped; the shrunk height stays in the layout params.
                override fun onAnimationEnd(animation: Animator?) {
                    binding.ivPhoto.visibility = View.GONE
                    binding.ivPhoto.setImageDrawable(null)
                    binding.tvRemove.visibility = View.GONE
                }
            })
        }

        // The container starts fully transparent so the last step can fade it in; removePhoto has
        // already made it visible through updateButtonsVisibility.
        binding.llButtonContainer.alpha = 0.0f

        val buttonHeightAnim = ObjectAnimator.ofFloat(
            binding.llButtonContainer, "alpha",
            binding.llButtonContainer.alpha, 1.0f
        )

        val animSet =
            AnimatorSet().apply {
                playSequentially(alphaAnim, heightAnim, buttonHeightAnim)
                interpolator = AccelerateDecelerateInterpolator()
            }

        // Stored so that a later removal can cancel it.
        with(animSet) { start(); animatorSet = this }
    }

    /**
     * Uses the same fade as above, but the photo shrinks to zero height and no button container is
     * revealed.
     */
    private fun animatePhotoRemove() {
        animatorSet?.cancel()

        val alphaAnim =
            ObjectAnimator.ofFloat(binding.ivPhoto, "alpha", binding.ivPhoto.alpha, 0.0f).apply {
                addUpdateListener { binding.tvRemove.alpha = it.animatedValue as Float }
            }

        val heightAnim = ValueAnimator.ofInt(binding.ivPhoto.height, 0).apply {
            addUpdateListener {
                binding.ivPhoto.updateLayoutParams<MarginLayoutParams> {
                    height = it.animatedValue as Int
                }
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    binding.ivPhoto.visibility = View.GONE
                    binding.ivPhoto.setImageDrawable(null)
                    binding.tvRemove.visibility = View.GONE
                }
            })
        }

        val animSet = AnimatorSet()
            .apply {
                playSequentially(alphaAnim, heightAnim)
                interpolator = AccelerateDecelerateInterpolator()
            }

        with(animSet) { start(); animatorSet = animSet }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops an unfinished load from setting a bitmap after detachment; the next attach starts
        // a new load if a value is still present.
        loadPhotoJob?.cancel()
        loadPhotoJob = null
    }

    private fun removePhoto(model: ImageControllerModel) {
        // The value is cleared first, so updateButtonsVisibility and isValid see no photo, and
        // cancelling the load stops a late bitmap from reappearing during the animation.
        model.value = null
        loadPhotoJob?.cancel()
        loadPhotoJob = null

        updateButtonsVisibility()
        if (model.isHideActionsIfImageExists) animatePhotoRemoveButtonAppear() else
            animatePhotoRemove()

    }

    /**
     * The loader uses the theme's loader animation and the highlight colour, which may be null.
     */
    private fun getProgressDrawable(): Drawable {
        return LoaderAnimationFactory.get(
            binding.ivPhoto, theme.loaderAnimation,
            highlightSecondaryColorValue
        )
    }

    /**
     * The photo identifier, or null when the model value is missing or is not a String.
     */
    override val value: String?
        get() = model.value as? String

    override fun isValid(): Boolean = validation.isValid(model)

    class Validation : InputControllerValidation<ImageControllerModel> {
        // Returns false only when the photo is required and the value is null; every other
        // combination is valid.
        override fun isValid(model: ImageControllerModel): Boolean =
            model.run { isRequired && value == null }.not()
    }
}
