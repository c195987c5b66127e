/*
 * Shows one or two numeric text fields with titles, a units label and an animated error footer,
 * and keeps a model's value list in step with what the user types. setUp binds a
 * NumberControllerModel: it hides unused fields, applies theme colors, hints and keyboard type,
 * and attaches watchers that trim extra fraction digits and parse each field into the shared list
 * held in model.value. Validation checks that list per field and then against the model-wide min
 * and max. setIsValidUi turns the result into hint colors and the footer animation. setUp must run
 * before validation, focus changes or value are used, since they read the lateinit model.
 */
package com.zallavia.room.ui.custom_views.input_card.controllers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomNumberInputControllerBinding
import com.zallavia.room.helpers.BindingAdapters
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.helpers.clipOutlineAllCornersWithRadius
import com.zallavia.room.model.NumberControllerModel
import java.util.Locale
import kotlin.math.max

/**
 * Fields 1 and 2 map to model.inputs[0] and [1]; any further inputs are never shown, while the
 * value list and validation cover all of model.inputs.
 */
open class NumberInputController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr), InputController {

    val TAG = NumberInputController::class.simpleName

    private val binding: RoomNumberInputControllerBinding

    override val type: String
        get() = "notes"
    /**
     * Invoked after every edit is parsed into the value list, so the owner can re-check validity
     * as the user types.
     */
    override var validationUpdateListener: (() -> Unit)? = null

    /**
     * Read when each lazy theme value below is first resolved, so set these keys before the first
     * setUp.
     */
    override var templateKey: String? = null
    override var componentKey: String? = null
    /**
     * Substituted into titles, hints, units and footers each time they are compiled.
     */
    override var mustacheContext: Map<String, Any>? = null

    /**
     * Each lazy value reads this only once, so changing it after colors were first resolved has no
     * effect on them.
     */
    var theme: DynamicTheme = DynamicTheme.Room
    /**
     * Each lazy value is looked up on first use with the keys set at that moment, then cached for
     * the view's lifetime. The ColorValue ones become null when the theme returns another kind of
     * value, and their uses are then skipped.
     */
    private val primaryColorValue: ThemeValue.ColorValue?
            by lazy { theme.getValue(ThemeValueRequest("primary_color", templateKey = templateKey, componentKey = componentKey)) as? ThemeValue.ColorValue }
    private val primaryTextColorValue: ThemeValue
            by lazy { theme.getValue(ThemeValueRequest("primary_text_color", templateKey = templateKey, componentKey = componentKey)) }
    private val secondaryTextColorValue: ThemeValue.ColorValue?
            by lazy { theme.getValue(ThemeValueRequest("secondary_text_color", templateKey = templateKey, componentKey = componentKey)) as? ThemeValue.ColorValue }
    private val innerSecondaryBackgroundValue: ThemeValue.ColorValue?
            by lazy { theme.getValue(ThemeValueRequest("inner_secondary_background_color", templateKey = templateKey, componentKey = componentKey)) as? ThemeValue.ColorValue }

    private val validation = Validation()

    /**
     * Holds the running expand or collapse so that a new one can cancel it first.
     */
    private var animatorSet: AnimatorSet? = null
    private lateinit var model: NumberControllerModel
    /**
     * Every watcher added by setUp, kept so the next setUp can detach them before binding a new
     * model.
     */
    private val textChangeListeners = mutableListOf<TextWatcher>()

    /**
     * Reads model.value as a list of Float?, one slot per input, where null means the field is
     * blank or could not be parsed.
     */
    class Validation : InputControllerValidation<NumberControllerModel> {
        override fun isValid(model: NumberControllerModel): Boolean {
            val listValues = model.value as List<Float?>
            // A single null slot counts as an untouched controller: it passes only when the model
            // is not required.
            if (listValues.size == 1 && listValues.first() == null) return !model.isRequired
            // Per-field bounds are checked before the model-wide pair range.
            for (i in model.inputs.indices) {
                if (!isInputValid(model, i)) return false
            }
            // A blank field in a model that is not required leaves no pair to compare against the range.
            if (listValues.any { it == null }) return !model.isRequired
            // Compares the pair lexicographically: the first entry decides unless it ties with
            // min[0] and a second bound exists. For min [5, 30] with includeMin, values [5, 20]
            // fail on the second entry, while [6, 0] pass because 5 < 6 and the tie rule does not
            // apply.
            val min = model.min
            if (min != null) {
                if (model.includeMin && (min[0] > listValues[0]!!)) return false
                if (model.includeMin && (min.size > 1 && min[0] == listValues[0]) && (min[1] > listValues[1]!!)) return false
                if (!model.includeMin && (min[0] >= listValues[0]!!)) return false
                if (!model.includeMin && (min.size > 1 && min[0] == listValues[0]) && (min[1] >= listValues[1]!!)) return false
            }
            // Mirrors the min check with the comparisons reversed; with includeMax, max [10, 0]
            // rejects [10, 15] on the second entry.
            val max = model.max
            if (max != null) {
                if (model.includeMax && (max[0] < listValues[0]!!)) return false
                if (model.includeMax && (max.size > 1 && max[0] == listValues[0]) && (max[1] < listValues[1]!!)) return false
                if (!model.includeMax && (max[0] <= listValues[0]!!)) return false
                if (!model.includeMax && (max.size > 1 && max[0] == listValues[0]) && (max[1] <= listValues[1]!!)) return false
            }
            return true
        }

        // Checks one slot against that input's own bounds after converting them with toFloat. A
        // missing or null slot passes only when the model is not required. For min 0 without
        // includeMin, 0 fails and 0.1 passes.
        fun isInputValid(model: NumberControllerModel, index: Int): Boolean {
            val inputModel = model.inputs[index]
            val listValues = model.value as List<Float?>
            val currentValue = listValues.getOrNull(index) ?: return !model.isRequired
            val min = inputModel.min
            if (min != null) {
                val minFloat = min.toFloat()
                if (inputModel.includeMin && currentValue < minFloat) return false
                if (!inputModel.includeMin && currentValue <= minFloat) return false
            }
            val max = inputModel.max
            if (max != null) {
                val maxFloat = max.toFloat()
                if (inputModel.includeMax && currentValue > maxFloat) return false
                if (!inputModel.includeMax && currentValue >= maxFloat) return false
            }
            return true
        }
    }

    init {
        // Inflates the layout into this view, then sets 24 dp side and 16 dp top padding while
        // keeping the bottom padding.
        binding = RoomNumberInputControllerBinding.inflate(LayoutInflater.from(context), this, true)
        val unit16 = resources.dpToPx(16)
        val unit24 = resources.dpToPx(24)
        setPadding(unit24, unit16, unit24, paddingBottom)
        arrayOf(binding.edit1, binding.edit2).forEach { editText ->
            editText.clipOutlineAllCornersWithRadius(R.dimen.room_input_controller_corner_radius)
            // Gaining focus clears the error look. Validation runs only when a field loses focus
            // and neither field reports focus, so moving between the two fields does not validate.
            // Both paths read model.
            editText.setOnFocusChangeListener { _, hasFocus ->
                val anyFocused = binding.edit1.hasFocus() || binding.edit2.hasFocus()
                if (hasFocus) {
                    setIsValidUi(true)
                } else if (!anyFocused) {
                    validate()
                }
            }
        }
    }

    /**
     * Can be called again with a new model; the old watchers are removed first so edits stop
     * writing into the previous model's list.
     */
    fun setUp(model: NumberControllerModel) {
        textChangeListeners.forEach {
            binding.edit1.removeTextChangedListener(it)
            binding.edit2.removeTextChangedListener(it)
        }
        textChangeListeners.clear()
        this.model = model
        val titleViews = arrayOf(binding.title1, binding.title2)
        val editTextViews = arrayOf(binding.edit1, binding.edit2)
        for ((index, editText) in editTextViews.withIndex()) {
            val textViewTitle = titleViews[index]
            val inputModel = model.inputs.getOrNull(index)
            // A slot without an input model hides both the field and its title.
            if (inputModel == null) {
                editText.visibility = View.GONE
                textViewTitle.visibility = View.GONE
            } else {
                editText.visibility = View.VISIBLE
                BindingAdapters.showHide(textViewTitle, inputModel.title != null)
                textViewTitle.text = JsonParser.compileTemplateString(inputModel.title, mustacheContext)

                // textCursorDrawable exists from API 29, so the cursor is tinted only there.
                if (Build.VERSION.SDK_INT >= 29) {
                    val drawable = editText.textCursorDrawable
                    if (drawable != null) {
                        primaryColorValue?.setToDrawable(this, drawable)
                    }
                }
                innerSecondaryBackgroundValue?.tryGetIntValue(this)?.let { editText.setBackgroundColor(it) }
                primaryTextColorValue.setToView(editText)
                secondaryTextColorValue?.tryGetIntValue(this)?.let { editText.setHintTextColor(it) }
                primaryTextColorValue.setToView(binding.unitsTextView)

                editText.isEnabled = model.isEnabled
                editText.hint = JsonParser.compileTemplateString(inputModel.watermark, mustacheContext)
                // A null fractionDigit becomes -1, which the watcher below treats as no limit.
                val fractionDigit = inputModel.fractionDigit ?: -1
                // Cuts off digits after the decimal separator beyond the allowed fraction count
                val filterDecimals = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        s?.let {
                            // Looks for '.' first and falls back to ','; text with neither is left
                            // alone. With fractionDigit 2, the separator in 3.14159 is at 1, the
                            // limit is 1 + 1 + 2 = 4, and the text is cut to 3.14. With 0 the
                            // separator goes too, leaving 3.
                            val localeLimitIndex = it.indexOf(".").takeIf { it >= 0 } ?: it.indexOf(",").takeIf { it >= 0 } ?: return@let
                            // Replacing text inside afterTextChanged makes the Editable call the
                            // watchers again, and that second pass finds nothing left to cut.
                            if (fractionDigit == 0) {
                                it.replace(localeLimitIndex, it.length, "")
                            } else if (fractionDigit > 0) {
                                val locationLengthLimit = localeLimitIndex + 1 + fractionDigit
                                if (locationLengthLimit < it.length) {
                                    it.replace(locationLengthLimit, it.length, "")
                                }
                            }
                        }
                    }
                }
                editText.addTextChangedListener(filterDecimals)
                textChangeListeners.add(filterDecimals)
                // A fractionDigit of 0 or less gives a signed integer keyboard; null or a positive
                // count also allows a decimal point.
                editText.inputType = if (inputModel.fractionDigit?.let { it <= 0 } == true) {
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                } else {
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
                }

                // Reuses model.value when it is already a mutable list; otherwise it installs a
                // list of nulls sized to model.inputs. Each field's watcher writes into this same
                // list, so value and Validation see edits live.
                val listValues = model.value as? MutableList<Float?> ?: MutableList<Float?>(model.inputs.size) { null }.also { model.value = it }
                val value = listValues.getOrNull(index) ?: inputModel.initialValue
                // %f in Locale.ROOT writes six fraction digits with a dot, so 2.5 becomes
                // 2.500000. The fraction watcher, already attached, then trims it, to 2.5 for
                // fractionDigit 1.
                editText.setText(value?.let { String.format(Locale.ROOT, "%${"f"}", it) })
                // Stored by hand because the save watcher is attached only after setText, so
                // setText above does not fire it.
                listValues[index] = value
                val saveValueWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        // Blank text, and text that toFloat rejects such as a lone minus sign,
                        // both store null, which Validation treats as an empty slot.
                        val textString = s?.toString()?.trim()?.takeIf { it.isNotBlank() }
                        val number = textString?.let { next -> try {next.toFloat() } catch (e: NumberFormatException) { Mlog.w(TAG, "Can't parse value: $next", e); null } }
                        listValues[index] = number
                        validationUpdateListener?.invoke()
                    }
                }
                editText.addTextChangedListener(saveValueWatcher)
                textChangeListeners.add(saveValueWatcher)
            }
        }

        // The first field gets weight 2 when the second is hidden, and 1 when both show.
        binding.edit1.layoutParams = binding.edit1.layoutParams.let { layoutParams ->
            layoutParams as ConstraintLayout.LayoutParams
            val isSingleInput = binding.edit2.visibility != View.VISIBLE
            layoutParams.horizontalWeight = if (isSingleInput) 2f else 1f
            layoutParams
        }

        // Resets the hint colors and collapses any footer left from a previous model.
        setIsValidUi(true)
        binding.errorFooter.text = JsonParser.compileTemplateString(model.errorFooter, mustacheContext)

        // A null compiled units string hides the label.
        val units = JsonParser.compileTemplateString(model.units, mustacheContext)
        if (units != null) {
            binding.unitsTextView.text = units
            binding.unitsTextView.visibility = View.VISIBLE
        } else {
            binding.unitsTextView.visibility = View.GONE
        }
    }

    private fun setIsValidUi(isValid: Boolean) {
        // True when the first field is blank, or when there are two inputs and the second is
        // blank. An invalid state with such a blank field only turns both hints red and keeps the
        // footer collapsed.
        val isBothEditTextsEmpty = binding.edit1.text.isBlank() || (model.inputs.size >= 2 && binding.edit2.text?.isBlank() == true)
        val color = if (!isValid && isBothEditTextsEmpty) {
            ContextCompat.getColor(context, R.color.room_error_text)
        } else {
            secondaryTextColorValue?.tryGetIntValue(this) ?: Color.GRAY
        }
        binding.edit1.setHintTextColor(color)
        binding.edit2.setHintTextColor(color)

        if (isValid || isBothEditTextsEmpty) {
            animateErrorCollapse()
        } else {
            // Shows the footer of the first input that fails its own bounds. When all inputs pass,
            // meaning the model-wide check failed, or when that input has no footer, the model's
            // footer is used.
            val errorFooterText = model.inputs.indices.firstOrNull { index -> !validation.isInputValid(model, index) }
                ?.let { index -> model.inputs[index].errorFooter }
                ?: model.errorFooter
            binding.errorFooter.text = JsonParser.compileTemplateString(errorFooterText, mustacheContext)
            animateErrorExpand()
        }
    }

    private fun animateErrorExpand() {
        // Cancelling first keeps an expand and a collapse from running together.
        animatorSet?.cancel()
        val viewWidth = width
        // Measures at this view's width with unbounded height to get the footer's full wrapped
        // height.
        binding.errorFooter.measure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val endHeight = binding.errorFooter.measuredHeight

        val alphaAnimator = ObjectAnimator.ofFloat(binding.errorFooter, "alpha", binding.errorFooter.alpha, 1f)
        // Grows from the current height, at least the 1 px where collapse leaves it, before fading
        // in.
        val heightAnimator = ValueAnimator.ofInt(max(1, binding.errorFooter.height), endHeight).apply {
            addUpdateListener {
                with(binding.errorFooter) {
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply { height = it.animatedValue as Int }
                    visibility = View.VISIBLE
                }
            }
        }
        animatorSet = AnimatorSet().apply {
            playSequentially(heightAnimator, alphaAnimator)
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    with(binding.errorFooter) {
                        visibility = View.VISIBLE
                        alpha = 1f
                        // Returning to WRAP_CONTENT lets later text changes resize the footer.
                        layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                    }
                }
            })
        }.also {
            it.start()
        }
    }

    private fun animateErrorCollapse() {
        animatorSet?.cancel()
        // Fades out first, then shrinks to 1 px, then hides the footer. The height stays at 1 px,
        // and the next expand starts from there.
        val alphaAnimator = ObjectAnimator.ofFloat(binding.errorFooter, "alpha", binding.errorFooter.alpha, 0f)
        val heightAnimator = ValueAnimator.ofInt(binding.errorFooter.height, 1).apply {
            addUpdateListener {
                with(binding.errorFooter) {
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply { height = it.animatedValue as Int }
                }
            }
        }
        animatorSet = AnimatorSet().apply {
            playSequentially(alphaAnimator, heightAnimator)
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    with(binding.errorFooter) {
                        visibility = View.GONE
                        alpha = 0f
                    }
                }
            })
        }.also {
            it.start()
        }
    }

    /**
     * Returns the live list that the save watchers write into, or null when model.value is not a
     * list.
     */
    override val value: List<Float>? get() {
        return model.value as? List<Float>
    }

    override fun validate(): Boolean {
        // Takes the InputController default result and shows it in the hints and footer.
        val isValid = super.validate()
        setIsValidUi(isValid)
        return isValid
    }

    override fun isValid(): Boolean {
        // Runs the checks on the current model without touching the UI.
        return validation.isValid(model)
    }
}
