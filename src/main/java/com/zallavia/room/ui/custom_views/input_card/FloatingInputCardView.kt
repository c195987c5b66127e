/*
 * A card view that shows a FloatingInputCardModel: start and end titles, an image, an HTML overlay
 * title and body, and a column of input controllers. setModel runs in a fixed order: hide every
 * part, hand the old controllers back to the shared cache, set margins, fill the views and
 * controllers, then apply theme colours. Tapping the end title slides the overlay in or out, fades
 * the titles to their other text and flips model.isCollapsed. onViewRecycled empties the
 * controller container into the cache so other cards can reuse the controllers.
 */
package com.zallavia.room.ui.custom_views.input_card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.databinding.RoomFloatingInputCardBinding
import com.zallavia.room.helpers.BindingAdapters
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.clipOutlineAllCornersWithRadiusDp
import com.zallavia.room.model.DateTimeControllerModel
import com.zallavia.room.model.FloatingInputCardModel
import com.zallavia.room.model.ImageControllerModel
import com.zallavia.room.model.InputControllerModel
import com.zallavia.room.model.NotesControllerModel
import com.zallavia.room.model.NumberControllerModel
import com.zallavia.room.model.SelectionControllerModel
import com.zallavia.room.model.SliderControllerModel
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener
import com.zallavia.room.ui.custom_views.input_card.controllers.DateTimeInputController
import com.zallavia.room.ui.custom_views.input_card.controllers.ImageInputController
import com.zallavia.room.ui.custom_views.input_card.controllers.InputController
import com.zallavia.room.ui.custom_views.input_card.controllers.InputControllerCache
import com.zallavia.room.ui.custom_views.input_card.controllers.InputControllerFactory
import com.zallavia.room.ui.custom_views.input_card.controllers.NotesInputController
import com.zallavia.room.ui.custom_views.input_card.controllers.NumberInputController
import com.zallavia.room.ui.custom_views.input_card.controllers.SelectionListInputController
import com.zallavia.room.ui.custom_views.input_card.controllers.SliderInputController

class FloatingInputCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Sent with screenKey and templateKey in every theme lookup, and copied onto each controller
     * in setupControllers.
     */
    var componentKey: String? = "floating_input_card"
    var screenKey: String? = null
    var templateKey: String? = null

    private val binding = RoomFloatingInputCardBinding.inflate(LayoutInflater.from(context), this, true)

    var onItemSelectedListener: OnItemSelectedListener? = null
    /**
     * Controllers keep this fixed object, and each call goes to whatever onItemSelectedListener
     * holds at that moment, which may be null.
     */
    private val nonNullOnItemSelectedListener = object : OnItemSelectedListener {
        override fun onItemSelected(dto: ActionButtonDto?) {
            onItemSelectedListener?.onItemSelected(dto)
        }
    }

    //Theme
    private val isiLinkColorValue by lazy {
        // Each theme value is looked up once, on first access, with the keys current at that time.
        // The keys must therefore be set before the first setModel, and later key changes do not
        // refresh these values.
        DynamicTheme.Room.getValue(ThemeValueRequest("isi_link_color", screenKey, templateKey, componentKey)) as? ThemeValue.ColorValue
    }
    private val secondaryColorValue by lazy {
        DynamicTheme.Room.getValue(ThemeValueRequest("secondary_color", screenKey, templateKey, componentKey)) as? ThemeValue.ColorValue
    }
    private val primaryTextColorValue by lazy {
        DynamicTheme.Room.getValue(ThemeValueRequest("primary_text_color", screenKey, templateKey, componentKey)) as? ThemeValue.ColorValue
    }
    private val innerBackgroundValue by lazy {
        DynamicTheme.Room.getValue(ThemeValueRequest("inner_background_color", screenKey, templateKey, componentKey)) as? ThemeValue.ColorValue
    }
    private val highlightSecondaryColorValue by lazy {
        // Unlike the others, this value is not cast to ColorValue and is passed as it is to
        // setImageByName.
        DynamicTheme.Room.getValue(ThemeValueRequest("highlight_secondary_color", screenKey, templateKey, componentKey))
    }

    /**
     * Set by setModel. Any title or toggle method that runs first throws, but the click listener
     * that starts toggling is only attached during setModel.
     */
    private lateinit var model: FloatingInputCardModel

    /**
     * A single shared instance, so controllers taken out of one card may be handed to another.
     */
    private val controllerCache: InputControllerCache = InputControllerCache.getInstance()

    init {
        // ConstraintLayout.LayoutParams extends MarginLayoutParams, which lets setMargins cast
        // these params.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        binding.image.clipOutlineAllCornersWithRadiusDp(8)
        binding.overlayWrap.clipOutlineAllCornersWithRadiusDp(7)
        binding.overlay.clipOutlineAllCornersWithRadiusDp(7)
    }

    private fun setMargins() {
        val param = layoutParams as MarginLayoutParams
        val margin = resources.dpToPx(8)
        // For example, with an 8dp margin the card gets 16dp on the left and right, 8dp at the
        // bottom and none at the top.
        param.setMargins(margin * 2, 0, margin * 2, margin)

        // Assigning the params again requests a new layout so the new margins take effect.
        layoutParams = param
    }

    fun setModel(model: FloatingInputCardModel) {
        this.model = model
        // Hiding runs first so that any part this model leaves unset stays GONE. Caching runs
        // before setupControllers so the previous controllers are released and can be reused, even
        // by this same card.
        hideViews()
        cacheControllers()
        setMargins()
        setupView(model)
        applyTheme()
    }

    private fun setupView(model: FloatingInputCardModel) {
        setupCardStartTitle()
        setupCardEndTitle()

        BindingHelper.setImageByName(DynamicTheme.Room, binding.image, model.mediaDto?.image, highlightSecondaryColorValue)

        // A null title skips the call, and the view keeps the state hideViews gave it.
        model.title?.let {
            BindingHelper.setHtml(binding.tvOverlayTitle, it, mustacheContext = model.mustacheContext)
        }

        model.body?.let {
            BindingHelper.setHtml(binding.tvOverlayBody, it, mustacheContext = model.mustacheContext)
        }

        setupControllers(model.controllers)

        // Stops any slide left over from a previous binding. A translationY of 0 also tells
        // toggleOverlay that the overlay must be measured before it expands.
        binding.overlay.animate().cancel()
        binding.overlay.translationY = 0f

        // The overlay is shown only when the model is not collapsed.
        BindingAdapters.showHide(binding.overlayWrap, !model.isCollapsed)

        binding.tvCardEndTitle.setOnClickListener { toggleOverlay() }
    }

    private fun setupCardStartTitle() {
        // A collapsed card shows the hidden variant of each title.
        val title = if (model.isCollapsed) model.cardStartHiddenTitle else model.cardStartTitle

        title?.let {
            BindingHelper.setHtml(
                binding.tvCardStartTitle, it, mustacheContext = model.mustacheContext
            )
        }
    }

    private fun setupCardEndTitle() {
        val endTitle = if (model.isCollapsed) model.cardEndHiddenTitle else model.cardEndTitle

        endTitle?.let {
            BindingHelper.setHtml(
                binding.tvCardEndTitle, it, mustacheContext = model.mustacheContext
            )
        }
    }

    private fun animateCardTitle() {
        // The fade runs only when the two variants differ. isCollapsed has already been flipped,
        // so the end action picks up the new state's text. The fade takes 200ms out and 200ms in,
        // 400ms in all, which matches the overlay slide.
        if (model.cardEndTitle != model.cardEndHiddenTitle) {
            binding.tvCardEndTitle.animate().alpha(0f).setDuration(200).setInterpolator(AccelerateInterpolator()).withEndAction {
                setupCardEndTitle()
                binding.tvCardEndTitle.animate().alpha(1f).setDuration(200).setInterpolator(DecelerateInterpolator()).start()
            }.start()
        }
        if (model.cardStartTitle != model.cardStartHiddenTitle) {
            binding.tvCardStartTitle.animate().alpha(0f).setDuration(200).setInterpolator(AccelerateInterpolator()).withEndAction {
                setupCardStartTitle()
                binding.tvCardStartTitle.animate().alpha(1f).setDuration(200).setInterpolator(DecelerateInterpolator()).start()
            }.start()
        }
    }

    private fun toggleOverlay() {
        if (model.isCollapsed) {
            // At 0 the overlay sits in its resting place, so it is kept INVISIBLE, measured at the
            // card's width and at most the parent's height, and moved above by its own height. For
            // example, 300px measured means it starts at -300 and slides to 0 over 400ms. If a
            // collapse is still running, the slide starts from the current offset.
            if (binding.overlay.translationY == 0f) {
                binding.overlayWrap.visibility = View.INVISIBLE
                binding.overlay.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((parent as View).height, MeasureSpec.AT_MOST)
                )
                val height = binding.overlay.measuredHeight
                binding.overlay.translationY = (-height).toFloat()
            }
            binding.overlayWrap.visibility = View.VISIBLE
            binding.overlay.animate().translationY(0f).setDuration(400).start()
        } else {
            // This uses the height from the last measure pass. The wrap is set GONE only after the
            // slide ends.
            val height = binding.overlay.measuredHeight
            binding.overlay.animate().translationY((-height).toFloat()).setDuration(400).withEndAction {
                binding.overlayWrap.visibility = View.GONE
            }.start()
        }
        // The flip comes after the slide has started, and animateCardTitle depends on the new
        // value.
        model.isCollapsed = !model.isCollapsed
        animateCardTitle()
    }

    private fun applyTheme() {
        // The image background takes the same inner background colour that is applied to the
        // overlay below.
        innerBackgroundValue?.tryGetIntValue(this)?.let { binding.image.setBackgroundColor(it.toInt()) }
        primaryTextColorValue?.setToViewImmediately(binding.tvCardStartTitle)
        secondaryColorValue?.setToViewImmediately(binding.tvCardEndTitle)
        innerBackgroundValue?.setToViewImmediately(binding.overlay)
        secondaryColorValue?.setToViewImmediately(binding.tvOverlayTitle)

        primaryTextColorValue?.setToViewImmediately(binding.tvOverlayBody)
        // Links inside the HTML body get their own theme colour, separate from the body text
        // colour.
        isiLinkColorValue?.setLinkTextColor(binding.tvOverlayBody)
    }

    /**
     * The adapter calls this when it recycles the view, so the controllers go back to the cache
     * instead of staying attached to an idle card.
     */
    fun onViewRecycled() {
        cacheControllers()
    }

    private fun cacheControllers() {
        // Only children that implement InputController are cached, but removeAllViews drops every
        // child. The listeners are cleared so a reused controller cannot call back into this card.
        val controllers = binding.controllerContainer.children.filterIsInstance<InputController>().toList()
        binding.controllerContainer.removeAllViews()
        controllers.forEach { controller ->
            controller.validationUpdateListener = null
            (controller as? DateTimeInputController)?.clickListener = null
            (controller as? ImageInputController)?.itemSelectedListener = null
            controllerCache.add(controller)
        }
    }

    private fun setupControllers(controllerModels: List<InputControllerModel>) {
        // The cache is searched by model class and the factory is used when the cache has none. A
        // null result skips that model. The keys and mustacheContext are copied before setUp runs.
        controllerModels.forEach {
            (controllerCache.get(it::class) ?: InputControllerFactory().create(context, it))?.apply {
                templateKey = this@FloatingInputCardView.templateKey
                componentKey = this@FloatingInputCardView.componentKey
                mustacheContext = model.mustacheContext
            }?.let { controller ->
                when (controller) {
                    is NotesInputController -> controller.setUp(it as NotesControllerModel)
                    is SliderInputController -> controller.setUp(it as SliderControllerModel)
                    is NumberInputController -> controller.setUp(it as NumberControllerModel)
                    is DateTimeInputController -> controller.setUp(it as DateTimeControllerModel)
                    is ImageInputController -> {
                        // Image controllers report selections through the forwarding listener,
                        // which is cleared again in cacheControllers.
                        controller.itemSelectedListener = nonNullOnItemSelectedListener
                        controller.setUp(it as ImageControllerModel)
                    }

                    is SelectionListInputController -> controller.setUp(it as SelectionControllerModel)
                }
                // The container is shown as soon as one controller is added. With no controllers
                // it stays GONE from hideViews.
                binding.controllerContainer.addView(controller as View)
                binding.controllerContainer.visibility = View.VISIBLE
            }
        }
    }

    private fun hideViews() {
        // These are the parts setupView may show again. The overlay wrap only reappears through
        // showHide or toggleOverlay.
        arrayOf(
            binding.tvCardStartTitle,
            binding.tvCardEndTitle,
            binding.image,
            binding.tvOverlayTitle,
            binding.tvOverlayBody,
            binding.controllerContainer,
            binding.overlayWrap
        ).forEach {
            it.visibility = View.GONE
        }
    }
}
