/*
 * Renders a slider input whose chosen number is drawn on the thumb. `setUp` takes a
 * `SliderControllerModel`, styles the seek bar from model colors and lazily resolved theme values,
 * and maps min, max and step size onto the integer `SeekBar` progress. Each progress change is
 * converted back into a snapped value, stored in `model.value`, shown through `textDrawable`, and
 * reported via `validationUpdateListener`. `setUp` must run before `value` or `isValid`.
 * `templateKey` and `componentKey` must be set before it, since the theme colors are resolved once
 * on first use.
 */
package com.zallavia.room.ui.custom_views.input_card.controllers

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.common.ui.theme.parseThemeColor
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomSliderInputControllerBinding
import com.zallavia.room.helpers.BindingAdapters
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.SliderControllerModel
import kotlin.math.pow
import kotlin.math.roundToInt

open class SliderInputController : ConstraintLayout, InputController {

    /**
     * `lateinit`, so reading `value` or calling `isValid()` before `setUp` throws.
     */
    private lateinit var model: SliderControllerModel

    override var mustacheContext: Map<String, Any>? = null

    override var templateKey: String? = null
    override var componentKey: String? = null

    var theme: DynamicTheme

    val binding: RoomSliderInputControllerBinding

    private val validation: Validation
    private val textDrawable = SliderThumbTextDrawable()

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        validation = Validation()
        binding = RoomSliderInputControllerBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        theme = DynamicTheme.Room
        // Only top and horizontal padding change; the existing bottom padding is kept.
        setPadding(
            dpToPx(resources, 24),
            dpToPx(resources, 16),
            dpToPx(resources, 24),
            paddingBottom
        )
        textDrawable.setTextSize(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                23f,
                resources.displayMetrics
            )
        )
        textDrawable.setTypeface(ResourcesCompat.getFont(context, R.font.os_semibold))
    }

    override val value: Float? get() {
        return model.value as? Float
    }

    fun setUp(model: SliderControllerModel) {
        this.model = model

        // Detaches the previous listener so progress writes made during setup do not run
        // `setValue` or fire the validation callback.
        binding.seekBar.setOnSeekBarChangeListener(null)

        binding.seekBar.background?.let {
            innerSecondaryBackgroundValue?.setToDrawable(
                view = this,
                drawable = it
            )
        }

        // `mutate()` gives this seek bar its own drawable state, so the gradient colors set below
        // do not leak into other seek bars sharing the resource.
        val layerDrawable = binding.seekBar.progressDrawable
            ?.mutate() as? LayerDrawable
        val shape = layerDrawable?.findDrawableByLayerId(R.id.seekBarProgressLine)
            as? GradientDrawable

        shape?.let { progressLineDrawable ->
            val from = parseThemeColor(context, model.color.from, theme.key) ?: Color.GRAY
            val to = parseThemeColor(context, model.color.to, theme.key) ?: Color.GRAY
            // For right-to-left layouts the color order is swapped.
            progressLineDrawable.colors = if (isRtl()) {
                intArrayOf(to, from)
            } else {
                intArrayOf(from, to)
            }
        }

        binding.seekBar.thumb = createThumbDrawable(
            dotColor = parseThemeColor(context, model.color.dot, theme.key)
        )

        binding.seekBar.isEnabled = model.isEnabled

        primaryTextColor?.setToViewImmediately(binding.tvTitle)
        secondaryTextColor?.setToViewImmediately(binding.tvLabelMin)
        secondaryTextColor?.setToViewImmediately(binding.tvLabelMax)

        BindingAdapters.showHide(binding.tvTitle, model.title != null)
        BindingAdapters.showHide(binding.tvLabelMin, model.labelMin != null)
        BindingAdapters.showHide(binding.tvLabelMax, model.labelMax != null)

        binding.tvTitle.text = JsonParser.compileTemplateString(
            template = model.title,
            mustacheContext = mustacheContext
        )
        binding.tvLabelMin.text = JsonParser.compileTemplateString(
            template = model.labelMin,
            mustacheContext = mustacheContext
        )
        binding.tvLabelMax.text = JsonParser.compileTemplateString(
            template = model.labelMax,
            mustacheContext = mustacheContext
        )

        // A fraction digit count of 0 is treated like null, e.g. 2 gives a default step of 0.01,
        // while null or 0 gives a step of 1.
        val fractionDigits = model.fractionDigit
            .takeIf { it != null && it != 0 }
        val stepSize = model.stepSize
            ?: (if (fractionDigits == null) 1f else 10.0.pow(-fractionDigits).toFloat())

        // Example: min 0, max 5, step 0.5 gives 10 steps.
        val stepsCount = ((model.max - model.min) / stepSize).roundToInt()

        // In continuous mode a small step count gets extra seek bar positions for smoother
        // dragging. For example, 5 steps times 100 gives max 500, 50 steps times 10 also gives
        // 500, and 200 steps keep multiplier 1. Values still snap to steps in `progressToValue`.
        val continuesMultiplier = if (model.isContinues && stepsCount < 10) {
            100
        } else if (model.isContinues && stepsCount < 100) {
            10
        } else 1

        binding.seekBar.max = stepsCount * continuesMultiplier

        val fractionNumber = model.fractionDigit ?: 0

        // Maps a seek bar position back to a slider value snapped to the step size
        fun progressToValue(
            multiplier: Int,
            stepSize: Float,
            min: Float,
            progress: Int
        ): Float {
            // Example: min 0, step 0.5, multiplier 100, progress 260 gives 260/100 = 2.6, which
            // rounds to 3, so the value is 1.5.
            return min + (stepSize * (progress.toFloat() / multiplier).roundToInt())
        }

        // A Float already in the model wins over `initialValue`, so calling `setUp` again keeps
        // the last chosen value. With neither, the thumb is centered and shows "?", and
        // `model.value` stays unset.
        val initialValue = model.value as? Float ?: model.initialValue
        if (initialValue == null) {
            binding.seekBar.progress = (binding.seekBar.max / 2f).roundToInt()
            textDrawable.text = "?"
        }
        initialValue?.let {
            // Example: min 0, step 0.5, multiplier 100, initial 1.2 gives progress 240, which maps
            // back to 1.0; that snapped value replaces `model.value`.
            val progress = (continuesMultiplier * (it - model.min) / stepSize).roundToInt()
            binding.seekBar.progress = progress
            val value = progressToValue(continuesMultiplier, stepSize, model.min, progress)

            model.value = value
            textDrawable.text = "%.${fractionNumber}f".format(value)
        }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            // Per-listener flag, so only the first touch commits the current position. A user can
            // accept the centered "?" position without moving the thumb.
            var isTappedByUser = false

            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Runs for programmatic progress changes as well, since `fromUser` is not checked.
                setValue(
                    progressToValue(continuesMultiplier, stepSize, model.min, progress),
                    fractionNumber
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                if (!isTappedByUser) {
                    isTappedByUser = true
                    onProgressChanged(seekBar, seekBar.progress, true)
                }

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Nothing to do
            }

        })
    }

    /**
     * Layers the tinted circle under the shared `textDrawable`. SRC_ATOP recolors only the
     * circle's opaque pixels, and a null `dotColor` leaves it untinted.
     */
    private fun createThumbDrawable(dotColor: Int?): LayerDrawable {
        val circle = context.getDrawable(R.drawable.room_seekbar_thumb_circle)!!
        circle.colorFilter = dotColor?.let { PorterDuffColorFilter(it, PorterDuff.Mode.SRC_ATOP) }
        return LayerDrawable(
            arrayOf(
                circle,
                textDrawable
            )
        )
    }

    /**
     * Formats with exactly `fractionDigits` decimals, e.g. 1.5 with 2 shows "1.50"; 0 shows "2"
     * for 1.5 rounded by the formatter.
     */
    private fun setValue(value: Float, fractionDigits: Int) {
        model.value = value
        textDrawable.text = "%.${fractionDigits}f".format(value)
        validationUpdateListener?.invoke()
    }

    override val type: String
        get() = "slider"

    override var validationUpdateListener: (() -> Unit)? = null

    override fun isValid(): Boolean {
        return validation.isValid(model)
    }

    /**
     * Resolved once on first access, using the `theme`, `templateKey` and `componentKey` values
     * current at that moment; later changes are not picked up.
     */
    private val innerSecondaryBackgroundValue by lazy {
        theme.getValue(
            themeValueRequest = ThemeValueRequest(
                valueKey = "inner_secondary_background_color",
                templateKey = templateKey,
                componentKey = componentKey
            )
        ) as? ThemeValue.ColorValue
    }

    private val primaryTextColor by lazy {
        theme.getValue(
            themeValueRequest = ThemeValueRequest(
                valueKey = "primary_text_color",
                templateKey = templateKey,
                componentKey = componentKey
            )
        ) as? ThemeValue.ColorValue
    }

    private val secondaryTextColor by lazy {
        theme.getValue(
            themeValueRequest = ThemeValueRequest(
                valueKey = "secondary_text_color",
                templateKey = templateKey,
                componentKey = componentKey
            )
        ) as? ThemeValue.ColorValue
    }

    class Validation : InputControllerValidation<SliderControllerModel> {
        override fun isValid(model: SliderControllerModel): Boolean {
            // A required slider passes once `model.value` is set, which happens in `setUp` when an
            // initial value exists, or otherwise on the first progress change or touch.
            return !model.isRequired || model.value != null
        }
    }
}
