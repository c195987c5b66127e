/*
 * A notes input card that switches between an editable text field and a collapsed add-note button,
 * and writes the typed text back into a NotesControllerModel. setUp must run before value or
 * isValid is read, because the model is only assigned there. Theme colours are resolved lazily on
 * first use during setUp, so theme, templateKey and componentKey need to be set before it.
 * Expanding and collapsing each run one AnimatorSet that animates the edit text's height and
 * alpha. Only the latest set is kept, and starting either direction cancels it.
 */
package com.zallavia.room.ui.custom_views.input_card.controllers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout

import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomNotesInputControllerBinding
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.helpers.clipOutlineAllCornersWithRadius
import com.zallavia.room.model.NotesControllerModel

open class NotesInputController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), InputController {
    /**
     * Inflated with attachToRoot true, so the layout becomes this view's children as soon as the
     * view is constructed.
     */
    val binding =
        RoomNotesInputControllerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Assigned only in setUp; reading value or calling isValid before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var model: NotesControllerModel
    /**
     * Watchers this view added to the edit text. They are kept so a later setUp can remove them
     * rather than stacking duplicates that keep writing into an earlier model.
     */
    private val textChangeListeners: MutableList<TextWatcher> = mutableListOf()
    override var mustacheContext: Map<String, Any>? = null
    override var validationUpdateListener: (() -> Unit)? = null
    override var templateKey: String? = null
    override var componentKey: String? = null
    override val type: String
        get() = "notes"
    /**
     * Null when the model holds no value or holds something other than a String.
     */
    override val value: String?
        get() = this.model.value as? String
    /**
     * The running expand or collapse set, cancelled before the other direction starts.
     */
    private var animatorSet: AnimatorSet? = null
    private val validation: Validation = Validation()
    var theme: DynamicTheme = DynamicTheme.Room

    init {
        val margin = dpToPx(resources, 16)

        //Set padding
        val horizontalMargin = dpToPx(resources, 24)
        // Keeps the bottom padding from attributes or style and replaces the others: 16dp on top
        // and 24dp on each side.
        val extraBottomMargin = paddingBottom
        setPadding(
            horizontalMargin,
            margin,
            horizontalMargin,
            extraBottomMargin
        )

        //Setup rounded corners
        binding.editText.clipOutlineAllCornersWithRadius(
            R.dimen.room_input_controller_corner_radius
        )
    }

    /**
     * These lazy delegates read theme, templateKey and componentKey once, on first access in
     * setUpEditMode, so later changes to those fields are not picked up.
     */
    private val primaryColorValue: ThemeValue.ColorValue? by lazy {
        theme.getValue(
            ThemeValueRequest(
                valueKey = "primary_color",
                templateKey = this.templateKey,
                componentKey = this.componentKey
            )
        ) as? ThemeValue.ColorValue
    }

    /**
     * Unlike the other theme values this one is not cast to ColorValue, so setToView receives
     * whatever ThemeValue the theme returns.
     */
    private val primaryTextColorValue: ThemeValue by lazy {
        theme.getValue(ThemeValueRequest(
            valueKey = "primary_text_color",
            templateKey = this.templateKey,
            componentKey = this.componentKey
        ))
    }

    private val secondaryTextColorValue: ThemeValue.ColorValue? by lazy {
        theme.getValue(
            ThemeValueRequest(
                valueKey = "secondary_text_color",
                templateKey = this.templateKey,
                componentKey = this.componentKey
            )
        ) as? ThemeValue.ColorValue
    }

    private val innerSecondaryBackgroundValue: ThemeValue.ColorValue? by lazy {
        theme.getValue(
            ThemeValueRequest(
                valueKey = "inner_secondary_background_color",
                templateKey = this.templateKey,
                componentKey = this.componentKey
            )
        ) as? ThemeValue.ColorValue
    }

    override fun isValid(): Boolean {
        return validation.isValid(model)
    }

    /**
     * The when over a constant always selects edit mode.
     */
    fun setUp(model: NotesControllerModel) {
        this.model = model
        when ("edit") {
            "edit" -> setUpEditMode(model)
        }
    }

    private fun setUpEditMode(model: NotesControllerModel) {
        textChangeListeners.forEach { binding.editText.removeTextChangedListener(it) }
        textChangeListeners.clear()

        // With no current value, the model is filled from initialValue, and a blank initialValue
        // counts as none; for example "  " leaves value null and the field empty.
        var currentValue = model.value as? String
        if (currentValue == null) {
            model.value = model.initialValue?.ifBlank { null } as? String
            currentValue = model.initialValue?.ifBlank { null }
        }

        // Zero, negative or null maxCharacters gives no length filter; for example 200 becomes
        // LengthFilter(200). The assignment replaces any filters already on the field.
        val maxCharactersFilter = model.maxCharacters?.toInt()?.takeIf { it > 0 }
            ?.let { InputFilter.LengthFilter(it) }
        binding.editText.filters =
            arrayOf(maxCharactersFilter).filterNotNull().toTypedArray()

        // Runs after the old watchers are removed and before the new one is added, so filling the
        // field does not call afterTextChanged or validationUpdateListener.
        binding.editText.setText(currentValue)

        BindingHelper.setMustacheHint(
            textView = binding.editText,
            hint = model.watermark,
            mustacheContext = mustacheContext
        )
        primaryTextColorValue.setToView(binding.editText)

        // textCursorDrawable is only available from API 29, so older devices keep the default
        // cursor colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.editText.textCursorDrawable?.let { primaryColorValue?.setToDrawable(this, it) }
        }

        secondaryTextColorValue?.tryGetIntValue(this)?.let { binding.editText.setHintTextColor(it) }
        innerSecondaryBackgroundValue?.tryGetIntValue(this)?.let { binding.editText.setBackgroundColor(it) }

        binding.addNoteButton.text =
            JsonParser.compileTemplateString(model.collapsedTitle, mustacheContext = mustacheContext)
        primaryColorValue?.setToView(binding.addNoteButton)


        binding.editText.visibility = View.VISIBLE
        binding.addNoteButton.visibility = View.GONE

        binding.editText.isEnabled = model.isEnabled
        binding.addNoteButton.isEnabled = model.isEnabled

        // Decided from the starting text only; later edits do not change whether the view starts
        // collapsed.
        var shouldCollapseAfterInit = currentValue.isNullOrBlank()
        // Cleared first so that calling setUp again with isCollapseWhenEmpty off does not keep an
        // earlier collapse listener.
        binding.editText.onFocusChangeListener = null
        if (model.isCollapseWhenEmpty) {
            binding.editText.onFocusChangeListener =
                OnFocusChangeListener { _, hasFocus: Boolean ->
                    if (!hasFocus && binding.editText.text.isNullOrBlank()) {
                        animateCollapse()
                    }
                }
        }

        // Starts collapsed only when the text is empty and either flag is set, so a non-blank note
        // always starts expanded.
        if (shouldCollapseAfterInit && (model.isCollapseWhenEmpty || model.isStartCollapsed)) {
            binding.editText.visibility = View.GONE
            binding.addNoteButton.visibility = View.VISIBLE
        }

        binding.addNoteButton.setOnClickListener {
            animateExpand()
        }


        val textChangeListener =
            object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                // Blank text is stored as null, so whitespace-only input counts as missing in
                // Validation; the listener is told after every edit.
                override fun afterTextChanged(text: Editable?) {
                    model.value = text
                        ?.toString()
                        ?.ifBlank { null }

                    validationUpdateListener?.invoke()
                }
            }
        binding.editText.addTextChangedListener(textChangeListener)
        textChangeListeners.add(textChangeListener)
    }

    /**
     * The button is disabled for the duration so repeated clicks cannot start overlapping expands.
     */
    private fun animateExpand() {
        animatorSet?.cancel()
        binding.addNoteButton.clearAnimation()
        binding.addNoteButton.isEnabled = false

        // Measures the edit text at this view's width with unbounded height to get its
        // wrap-content height, the target of the height animation that starts from the button's
        // current height.
        binding.editText.measure(
            MeasureSpec.makeMeasureSpec(this.width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )

        val newHeight = binding.editText.measuredHeight
        val alphaAnimation = ObjectAnimator.ofFloat(binding.editText, "alpha", 0f, 1f)
        val heightAnimation = ValueAnimator.ofInt(binding.addNoteButton.height, newHeight)
            .apply {
                addUpdateListener {
                    val layoutParams = binding.editText.layoutParams as MarginLayoutParams
                    layoutParams.height = animatedValue as Int
                    binding.editText.layoutParams = layoutParams
                }
            }

        binding.editText.alpha = 0f
        binding.editText.visibility = View.VISIBLE
        // Focus is given before the animation runs, so a later loss of focus with blank text can
        // collapse the card again when isCollapseWhenEmpty is set.
        binding.editText.requestFocus()

        val animatorSet = AnimatorSet().apply {
            // Height grows first, then the text fades in.
            playSequentially(heightAnimation, alphaAnimation)
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                // Sets the final state explicitly, and returns the height to WRAP_CONTENT so the
                // field can grow with its text after the animation.
                override fun onAnimationEnd(animation: Animator?) {
                    binding.addNoteButton.isEnabled = true
                    binding.addNoteButton.visibility = View.GONE
                    binding.editText.visibility = View.VISIBLE
                    binding.editText.alpha = 1f
                    val layoutParams = binding.editText.layoutParams as MarginLayoutParams
                    layoutParams.height = LayoutParams.WRAP_CONTENT
                    binding.editText.layoutParams = layoutParams
                }
            })
        }
        animatorSet.start()
        this.animatorSet = animatorSet

        // This fade is not part of animatorSet, so cancelling the set does not stop it.
        binding.addNoteButton.alpha = 1f
        binding.addNoteButton
            .animate()
            .setInterpolator(AccelerateDecelerateInterpolator())
            .alpha(0f)
            .start()
    }

    /**
     * The reverse of animateExpand: the text fades out first, then its height shrinks to the
     * button's measured height.
     */
    private fun animateCollapse() {
        animatorSet?.cancel()
        binding.addNoteButton.clearAnimation()
        // The button is made visible before measuring so it has a height to animate towards and
        // can fade in.
        binding.addNoteButton.visibility = View.VISIBLE
        binding.addNoteButton.isEnabled = false

        binding.addNoteButton.measure(
            MeasureSpec.makeMeasureSpec(this.width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )

        val newHeight = binding.addNoteButton.measuredHeight
        // With a single value the animation starts from the field's current alpha, which matters
        // if an expand was cancelled partway.
        val alphaAnimation = ObjectAnimator.ofFloat(binding.editText, "alpha", 0f)
        val heightAnimation = ValueAnimator.ofInt(binding.editText.height, newHeight)
            .apply {
                addUpdateListener {
                    val layoutParams = binding.editText.layoutParams as MarginLayoutParams
                    layoutParams.height = animatedValue as Int
                    binding.editText.layoutParams = layoutParams
                }
            }

        val animatorSet = AnimatorSet().apply {
            playSequentially(alphaAnimation, heightAnimation)
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                // Hides the edit text and restores its alpha and WRAP_CONTENT height, so the next
                // expand measures and shows it from a clean state.
                override fun onAnimationEnd(animation: Animator?) {
                    binding.addNoteButton.isEnabled = true
                    binding.addNoteButton.visibility = View.VISIBLE
                    binding.editText.visibility = View.GONE
                    binding.editText.alpha = 1f
                    val layoutParams = binding.editText.layoutParams as MarginLayoutParams
                    layoutParams.height = LayoutParams.WRAP_CONTENT
                    binding.editText.layoutParams = layoutParams
                }
            })
        }
        animatorSet.start()
        this.animatorSet = animatorSet

        // The button starts transparent and fades in alongside the set.
        binding.addNoteButton.alpha = 0f
        binding.addNoteButton
            .animate()
            .setInterpolator(AccelerateDecelerateInterpolator())
            .alpha(1f)
            .start()
    }

    /**
     * Valid when the note is not required or has a value; because blank input is stored as null,
     * whitespace alone fails a required note.
     */
    class Validation : InputControllerValidation<NotesControllerModel> {
        override fun isValid(model: NotesControllerModel): Boolean {
            return !model.isRequired || model.value != null
        }
    }
}
