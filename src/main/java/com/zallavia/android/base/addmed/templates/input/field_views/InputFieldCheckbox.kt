/*
 * A checkbox row for an input template that shows the model's HTML text with tappable links and
 * writes the checked state back into the CheckboxModel. The model's validation LiveData picks the
 * colours: a user toggle sets it to VALID, which restores the themed colours, and any other state
 * paints the box, text and links in the error colour. Each change is reported to the listener
 * through onFieldTextChanged.
 */
package com.zallavia.android.base.addmed.templates.input.field_views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.zallavia.android.base.addmed.templates.input.CheckboxModel
import com.zallavia.android.base.addmed.templates.input.InputTemplateFragmentListener
import com.zallavia.android.base.addmed.templates.input.Validation
import com.zallavia.android.maestrolink.databinding.InputFieldCheckboxBinding
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.span.ImprovedBulletSpan
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.onboarding.helpers.BindingAdapters
import com.zallavia.onboarding.model.OnNavigationClickListener
import com.zallavia.orm.R

/**
 * The view has only this constructor, with no Context/AttributeSet forms, so it is built in code
 * rather than inflated from XML.
 */
@SuppressLint("ViewConstructor")
class InputFieldCheckbox(
    context: Context,
    model: CheckboxModel,
    lifecycleOwner: LifecycleOwner,
    onNavigationClickListener: OnNavigationClickListener,
    private val listener: InputTemplateFragmentListener
) : RelativeLayout(context) {

    /**
     * Inflating with attachToParent true adds the layout as a child of this RelativeLayout.
     */
    private val binding = InputFieldCheckboxBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * These theme values are looked up once, when the view is built, and every later colour switch
     * reuses them.
     */
    private val primaryColorValue = DynamicTheme.Template.getValue(ThemeValueRequest("primary_color", model.screenKey, model.templateKey))
    private val primaryTextColorValue = DynamicTheme.Template.getValue(ThemeValueRequest("primary_text_color", model.screenKey, model.templateKey))
    private val secondaryTextColorValue = DynamicTheme.Template.getValue(ThemeValueRequest("secondary_text_color", model.screenKey, model.templateKey))

    init {
        initLayoutParam()
        setValidColors()
        val settings = ImprovedBulletSpan.Settings(gapWidth = 15, orderedListNumberGap = 15)
        BindingAdapters.setClickableHtml(binding.textView, model.text, onNavigationClickListener, settings = settings)
        // The initial state is set before the change listener is attached, so it neither writes
        // back to the model nor resets validation.
        binding.checkbox.isChecked = model.isChecked
        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            model.isChecked = isChecked
            // Setting VALID fires the observer below, which swaps any error colours back to the
            // themed ones.
            model.validation.validateLiveData.value = Validation.State.VALID
            listener.onFieldTextChanged()
        }
        // LiveData also delivers the current state once the owner is active, so a state that is
        // already an error shows at once.
        model.validation.validateLiveData.observe(lifecycleOwner) { state ->
            if (state != Validation.State.VALID) {
                setErrorColors()
            } else {
                setValidColors()
            }
        }
    }

    private fun setValidColors() {
        // Falls back to the secondary_text resource when the theme value is not a ColorValue or
        // yields no int.
        val color = (secondaryTextColorValue as? ThemeValue.ColorValue)?.tryGetIntValue(binding.checkbox)
            ?: ContextCompat.getColor(context, R.color.secondary_text)
        binding.checkbox.buttonTintList = ColorStateList.valueOf(color)
        primaryTextColorValue.setToView(binding.textView)
        (primaryColorValue as? ThemeValue.ColorValue)?.setLinkTextColor(binding.textView)
    }

    private fun setErrorColors() {
        val color = ContextCompat.getColor(context, com.zallavia.android.maestrolink.R.color.ob_error_color)
        binding.checkbox.buttonTintList = ColorStateList.valueOf(color)
        binding.textView.setTextColor(color)
        binding.textView.setLinkTextColor(color)
    }

    private fun initLayoutParam() {
        // LinearLayout params assume the parent is a LinearLayout; the margins are 32dp on both
        // sides and 12dp at top and bottom.
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        val left = dpToPx(resources, 32)
        val top = dpToPx(resources, 12)
        layoutParams.marginStart = left
        layoutParams.marginEnd = left
        layoutParams.topMargin = top
        layoutParams.bottomMargin = top

        this.layoutParams = layoutParams
    }

}
