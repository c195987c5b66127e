/*
 * A themed card that shows a title, an optional top-end action, an HTML body, a column of input
 * controllers and a row of buttons, all built from an InputCardModel. setModel hides every
 * section, hands the current controller views to a shared cache and rebuilds from the new model,
 * reusing cached controllers by model class before asking the factory. Button presses, body links,
 * image selections and the top-end action all go through one internal listener. That listener can
 * validate, writes each controller's value into the button's data map by property path, and then
 * forwards to the external listener. applyMutation wraps setModel in a height animation followed
 * by a fade-in.
 */
package com.zallavia.room.ui.custom_views.input_card

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.core.view.get

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.helpers.KeyboardHelper
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.core.helpers.ClientInteropImpl
import com.zallavia.core.helpers.KotlinDateImplFactory
import com.zallavia.core.helpers.MesLoggerImpl
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomInputCardBinding
import com.zallavia.room.helpers.BindingAdapters
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.helpers.onSingleClickListener
import com.zallavia.room.model.ButtonContainerModel
import com.zallavia.room.model.DateTimeControllerModel
import com.zallavia.room.model.ImageControllerModel
import com.zallavia.room.model.InputCardModel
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
import com.zallavia.room.ui.factory.ButtonFactory

/**
 * JvmOverloads generates the three standard View constructors, so the card can be inflated from
 * XML or created in code.
 */
class InputCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToParent true adds the layout root as this card's child; applyMutation
     * fades that root rather than the card itself.
     */
    private val binding = RoomInputCardBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * componentKey, screenKey and templateKey feed every ThemeValueRequest below, and the template
     * and component keys are also copied to each controller; the theme values are lazy, so keys
     * must be set before the first setModel.
     */
    var componentKey: String? = "input_card"
    var screenKey: String? = null
    var templateKey: String? = null
    var onItemSelectedListener: OnItemSelectedListener? = null
    var onDateTimeClickListener: DateTimeInputController.OnClickListener? = null

    /**
     * Overwritten from the model in setMargins.
     */
    var withMargin = true

    /**
     * Read by the internal listener and by collectControllerData, so any click before the first
     * setModel throws UninitializedPropertyAccessException.
     */
    private lateinit var model: InputCardModel

    private val templateFlowHelper: MesTemplateFlowHelper by lazy {
        MesTemplateFlowHelper(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))
    }

    /**
     * One shared cache, so controller views released by one card can be reused by another.
     */
    private val controllerCache = InputControllerCache.getInstance()

    /**
     * Kept so that a new mutation can cancel an animation that is still running.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * Single entry point for every action in the card; the external onItemSelectedListener only
     * ever receives calls through here.
     */
    private val nonNullOnItemSelectedListener: OnItemSelectedListener =
        object : OnItemSelectedListener {
            override fun onItemSelected(actionButtonDto: ActionButtonDto?) {
                actionButtonDto?.data?.let { data ->

                    if (actionButtonDto.onError == "highlight" && !validate()) {
                        return
                    }

                    // The index among InputController children is used as the index into
                    // model.controllers, which assumes the n-th child was built from the n-th
                    // controller model.
                    binding.controllerContainer
                        .children
                        .filterIsInstance<InputController>()
                        .forEachIndexed { index, v ->
                            collectControllerData(data, index, v)
                        }
                }
                // Runs even when actionButtonDto or its data is null.
                KeyboardHelper.hideKeyboard(this@InputCardView)
                if (actionButtonDto?.mutateSelf != null) {
                    // Hands this card's current model to the receiver together with the action.
                    actionButtonDto.mutateCardModel = model
                }
                onItemSelectedListener?.onItemSelected(actionButtonDto)
            }
        }

    /**
     * Each lazy theme value is resolved once per view instance with the keys present at first
     * access; setting the keys again later does not refresh it.
     */
    private val isiLinkColorValue: ThemeValue by lazy {
        DynamicTheme.Room.getValue(ThemeValueRequest("isi_link_color", screenKey, templateKey, componentKey))
    }

    private val secondaryColorValue: ThemeValue by lazy {
        DynamicTheme.Room.getValue(ThemeValueRequest("secondary_color", screenKey, templateKey, componentKey))
    }

    private val primaryTextColorValue: ThemeValue by lazy {
        DynamicTheme.Room.getValue(ThemeValueRequest("primary_text_color", screenKey, templateKey, componentKey))
    }

    private val secondaryTextColorValue: ThemeValue by lazy {
        DynamicTheme.Room.getValue(ThemeValueRequest("secondary_text_color", screenKey, templateKey, componentKey))
    }

    /**
     * A theme value that is not a ColorValue becomes null, and the card background is then left as
     * it is.
     */
    private val innerBackgroundValue: ThemeValue.ColorValue? by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest("inner_background_color", screenKey, templateKey, componentKey)
        ) as? ThemeValue.ColorValue
    }

    private val highlightSecondaryColorValue: ThemeValue by lazy {
        DynamicTheme.Room.getValue(ThemeValueRequest("highlight_secondary_color", screenKey, templateKey, componentKey))
    }

    init {
        // FrameLayout.LayoutParams extends MarginLayoutParams, which the casts in setMargins and
        // applyMutation rely on.
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // Applies the new model, animates the height change and then fades the content in.
    fun applyMutation(model: InputCardModel) {
        // Cancelling a running AnimatorSet also fires its onAnimationEnd, which restores alpha and
        // WRAP_CONTENT; that is why alpha is reset to 0 only afterwards.
        animatorSet?.cancel()
        // Captured before setModel changes the content, so the animation starts from the old size.
        val previousHeight = height
        binding.root.alpha = 0f
        setModel(model)

        // Exact current width and unspecified height give the content's natural height for the new
        // model; for example, a 300px card whose new content needs 420px animates from 300 to 420.
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )

        val heightAnimator = ValueAnimator.ofInt(previousHeight, measuredHeight)
        // Each frame reassigns layoutParams, which requests a new layout at the interpolated
        // height.
        heightAnimator.addUpdateListener { valueAnimator ->
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                height = valueAnimator.animatedValue as Int
            }
        }

        // Runs only after the height animation finishes, because the set plays its animators
        // sequentially.
        val fadeInAnimator = ObjectAnimator.ofFloat(binding.root, "alpha", 0f, 1f)

        animatorSet = AnimatorSet().apply {
            playSequentially(heightAnimator, fadeInAnimator)
            // Set on the AnimatorSet, so it applies to both child animators.
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    binding.root.alpha = 1f
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        // Returning to WRAP_CONTENT lets later content changes resize the card
                        // instead of leaving it at a fixed pixel height.
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
            })
        }.also {
            it.start()
        }
    }

    /**
     * The order matters: hideViews leaves only the sections that setupView shows again, and
     * cacheControllers runs first so the old controllers can be reused in the same pass.
     */
    fun setModel(model: InputCardModel) {
        this.model = model

        hideViews()
        cacheControllers()
        binding.buttonContainer.removeAllViews()

        setMargins()
        setupView(model)
    }

    /**
     * Releases controllers and buttons for reuse but keeps the model and the theme values.
     */
    fun onViewRecycled() {
        cacheControllers()
        binding.buttonContainer.removeAllViews()
    }

    /**
     * validate calls each controller's validate and isValid calls isValid; both stop at the first
     * false and return true when there are no controllers.
     */
    fun validate(): Boolean {
        return binding.controllerContainer
            .children
            .filterIsInstance<InputController>()
            .all { it.validate() }
    }

    fun isValid(): Boolean {
        return binding.controllerContainer
            .children
            .filterIsInstance<InputController>()
            .all { it.isValid() }
    }

    private fun collectControllerData(
        dataMap: Map<String, Any>,
        index: Int,
        controllerView: InputController
    ) {
        // Controllers with a null value write nothing.
        val value = controllerView.value ?: return

        when (val controller = model.controllers[index]) {
            is NumberControllerModel -> {
                // The view's value is a list matched by position to the model's inputs; the i-th
                // element is written to the i-th input's target property, and positions past the
                // list's end are skipped.
                controller.inputs?.forEachIndexed { i, input ->
                    input.targetPropertyValue?.let { targetProperty ->
                        val number = (value as? List<*>)?.getOrNull(i) as Float?
                        number?.let {
                            templateFlowHelper.setPropertyValue(dataMap, targetProperty, number)
                        }
                    }
                }
            }
            is SelectionControllerModel -> {
                (controller.value as? Map<*, *>)?.let {
                    // Writes the model's own value map, keyed by property path with list values;
                    // the view's value only decides whether anything is written.
                    it.forEach { (key, value) ->
                        templateFlowHelper.setPropertyValue(
                            dataMap,
                            key as String,
                            value as List<*>
                        )
                    }
                }
            }
            else -> {
                // Any other controller type writes its whole value to the single target property.
                controller.targetPropertyValue?.let { targetProperty ->
                    templateFlowHelper.setPropertyValue(dataMap, targetProperty, value)
                }
            }
        }
    }

    private fun setMargins() {
        withMargin = model.withMargin
        if (model.withMargin) {
            this.cardElevation = context.resources.getDimension(R.dimen.card_elevation)
            this.radius = context.resources.getDimension(R.dimen.card_corner_radius)
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Vertical margins are 8dp and horizontal margins are twice that; if dpToPx gives
                // 16 for 8dp, the margins are 32, 16, 32, 16.
                val m = dpToPx(resources, 8)
                setMargins(2 * m, m, 2 * m, m)
                // Reassigning the same params object is what makes the view apply the new margins.
                layoutParams = this
            }
        } else {
            this.cardElevation = 0f
            this.radius = 0f
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(0, 0, 0, 0)
                layoutParams = this
            }
        }
    }

    private fun setupView(model: InputCardModel) {
        // Runs on every setModel, but with the lazily cached theme value.
        innerBackgroundValue?.setToCardBackground(this)

        val titleButtonStyle = model.topEndAction?.style

        // The top-end action style picks the colours and title size: "top_value_link" uses 17sp
        // with primary text on both, "top_secondary_link" uses 20sp with secondary text on the
        // button, and any other value uses the secondary colour at 17sp.
        when (titleButtonStyle) {
            "top_value_link" -> {
                primaryTextColorValue.setToView(binding.title)
                binding.title.setTextSize(17f)
                binding.title.typeface =
                    ResourcesCompat.getFont(context, R.font.os_semibold)
                primaryTextColorValue.setToView(binding.titleButton)
            }
            "top_secondary_link" -> {
                primaryTextColorValue.setToView(binding.title)
                binding.title.setTextSize(20f)
                binding.title.typeface =
                    ResourcesCompat.getFont(context, R.font.os_semibold)
                secondaryTextColorValue.setToView(binding.titleButton)
            }
            else -> {
                secondaryColorValue.setToView(binding.title)
                binding.title.setTextSize(17f)
                binding.title.typeface =
                    ResourcesCompat.getFont(context, R.font.os_semibold)
                secondaryColorValue.setToView(binding.titleButton)
            }
        }

        model.title?.let {
            val compiledTitle = JsonParser.compileTemplateString(it, model.mustacheContext)
            BindingHelper.setHtml(binding.title, compiledTitle!!)
        }

        model.topEndAction?.let {
            it.buttonText?.let { buttonText ->
                val compiledTitle = JsonParser.compileTemplateString(buttonText, model.mustacheContext)
                BindingHelper.setHtml(binding.titleButton, compiledTitle!!)
            }
            it.btnIcon?.let { btnIcon ->
                BindingHelper.setImageByName(DynamicTheme.Room, binding.titleIcon, btnIcon, highlightSecondaryColorValue)
            }
            // A click handler is installed only when the button carries an action, data or
            // mutateSelf; otherwise any handler left from an earlier model is removed.
            it.btnData?.takeIf { btnData ->
                btnData.action != null || btnData.data != null || btnData.mutateSelf != null
            }?.let { btnData ->
                binding.titleButtonContainer.onSingleClickListener {
                    nonNullOnItemSelectedListener.onItemSelected(btnData)
                }
            } ?: run {
                binding.titleButtonContainer.setOnClickListener(null)
                binding.titleButtonContainer.isClickable = false
            }
        }

        // A collapsed card shows only the title area; body, controllers and buttons stay GONE from
        // hideViews.
        if (!model.isCollapsed) {
            model.body?.let { body ->
                val textColor = primaryTextColorValue
                textColor.setToView(binding.description)
                // The link colour is applied only when the theme value is a colour.
                val isiLinkColor = (isiLinkColorValue as? ThemeValue.ColorValue)
                isiLinkColor?.setLinkTextColor(binding.description)
                binding.description.visibility = VISIBLE
                val compiledBody = JsonParser.compileTemplateString(body, model.mustacheContext)
                BindingAdapters.setClickableHtml(binding.description, compiledBody, nonNullOnItemSelectedListener)
            }

            setupControllers(model.controllers)

            model.buttonContainer?.let { setupButtons(it) }
        }
    }

    private fun cacheControllers() {
        val views = binding.controllerContainer.children.filterIsInstance<InputController>().toList()
        // The views are removed before caching, so they have no parent when another card adds
        // them.
        binding.controllerContainer.removeAllViews()
        // Callbacks are cleared so that a cached controller cannot call back into this card after
        // it has been reused elsewhere.
        views.forEach { inputController ->
            inputController.validationUpdateListener = null
            (inputController as? DateTimeInputController)?.clickListener = null
            (inputController as? ImageInputController)?.itemSelectedListener = null
            controllerCache.add(inputController)
        }
    }

    private fun setupControllers(controllerModels: List<InputControllerModel>) {
        // With no models, the controller container stays GONE.
        if (controllerModels.isEmpty()) return

        // Controllers are added in model order; a model that neither the cache nor the factory can
        // serve is skipped.
        controllerModels.forEach { controllerModel ->
            val controller = controllerCache.get(controllerModel::class)
                ?: InputControllerFactory().create(context, controllerModel)
                ?: return@forEach

            with(controller) {
                templateKey = this@InputCardView.templateKey
                componentKey = this@InputCardView.componentKey
                mustacheContext = this@InputCardView.model.mustacheContext

                controller.let {
                    when (it) {
                        is NotesInputController -> {
                            it.setUp(controllerModel as NotesControllerModel)
                        }
                        is SliderInputController -> {
                            it.setUp(controllerModel as SliderControllerModel)
                        }
                        is NumberInputController -> {
                            it.setUp(controllerModel as NumberControllerModel)
                        }
                        is DateTimeInputController -> {
                            // Date-time controllers get the external click listener directly,
                            // while image controllers get the internal listener so that their
                            // selections pass through validation and data collection.
                            it.clickListener = onDateTimeClickListener
                            it.setUp(controllerModel as DateTimeControllerModel)
                        }
                        is ImageInputController -> {
                            it.itemSelectedListener = nonNullOnItemSelectedListener
                            it.setUp(controllerModel as ImageControllerModel)
                        }
                        is SelectionListInputController -> {
                            it.setUp(controllerModel as SelectionControllerModel)
                        }
                    }
                }
            }
            binding.controllerContainer.addView(controller as View)
            // The container becomes visible once at least one controller has been added.
            binding.controllerContainer.visibility = VISIBLE
        }
    }

    private fun setupButtons(buttons: ButtonContainerModel) {
        binding.buttonContainer.apply {
            visibility = VISIBLE
            removeAllViews()
        }

        ButtonFactory.initButtonContainer(
            buttons,
            binding.buttonContainer,
            nonNullOnItemSelectedListener,
            screenKey,
            templateKey
        )

        // setupView calls this after setupControllers, so these listeners attach to the
        // controllers of the current model.
        binding.controllerContainer
            .children
            .filterIsInstance<InputController>()
            .forEach {
                it.validationUpdateListener = {
                    updateButtonsEnableState()
                }
            }

        // Sets the initial enabled state before the user changes anything.
        updateButtonsEnableState()

        // The index is the entry's position in the full button list and is used as the child
        // position in the button container.
        model.buttonContainer?.buttonList?.asSequence()
            ?.withIndex()
            ?.filter { it.value.onError == "always_disable" }
            ?.forEach { (index, _) ->
                binding.buttonContainer[index].isEnabled = false
            }
    }

    private fun updateButtonsEnableState() {
        // Lazy, so validity is checked only if at least one "disable" button exists, and at most
        // once per call.
        val isValid by lazy { isValid() }

        // For example, with buttons [submit "disable", cancel with no rule, done
        // "always_disable"], only child 0 follows validity; this assumes ButtonFactory adds one
        // child per list entry, in list order.
        model.buttonContainer?.buttonList?.asSequence()
            ?.withIndex()
            ?.filter { it.value.onError == "disable" }
            ?.forEach { (index, _) ->
                binding.buttonContainer[index].isEnabled = isValid
            }
    }

    private fun hideViews() {
        // Every section starts hidden, and setupView makes visible only what the model provides.
        arrayOf(
            binding.title,
            binding.titleButton,
            binding.titleIcon,
            binding.description,
            binding.controllerContainer,
            binding.buttonContainer
        ).forEach {
            it.visibility = GONE
        }
    }
}
