/*
 * The constructor stacks three views vertically and colors them from DynamicTheme for the model's
 * screen and template. It then copies any initial value into the model's inputText, and a
 * TextWatcher keeps inputText in step with the text afterwards. Validation is shared with the
 * model through validateLiveData: each edit resets it to VALID, and an observer tied to the
 * lifecycle owner redraws the footer. After a picker returns, the host calls setText or
 * setDateText. The host must also set a String tag on the view, or tapping a picker field does
 * nothing.
 */
package com.zallavia.android.base.addmed.templates.input.field_views

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.zallavia.android.base.addmed.templates.input.DateModel
import com.zallavia.android.base.addmed.templates.input.EditableModel
import com.zallavia.android.base.addmed.templates.input.EmailValidation
import com.zallavia.android.base.addmed.templates.input.InputFieldType
import com.zallavia.android.base.addmed.templates.input.InputTemplateFragmentListener
import com.zallavia.android.base.addmed.templates.input.ListModel
import com.zallavia.android.base.addmed.templates.input.NumberEditableModel
import com.zallavia.android.base.addmed.templates.input.Validation
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A text field of the input template: its label, the edit box and a footer that turns into the
 * error text while the field is invalid. Typing writes the model's inputText; list and date fields
 * are not typed into but open their picker through the listener, using the view's tag.
 */
@SuppressLint("ViewConstructor")
class InputFieldEditText(
    context: Context,
    val model: EditableModel,
    lifecycleOwner: LifecycleOwner,
    private val listener: InputTemplateFragmentListener
) : LinearLayout(context) {

    private val titleView = TextView(context)
    private val editText = EditText(context)
    private val footerView = TextView(context)

    /**
     * Read once here and reapplied each time the footer goes back to its normal state after
     * showing an error.
     */
    private val secondaryTextColor = DynamicTheme.Template.getValue(ThemeValueRequest("secondary_text_color", model.screenKey, model.templateKey))

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            // The 32 and 12 are dp values, turned into pixels by dpToPx: 32 on each side, 12 above
            // and below.
            marginStart = resources.dpToPx(32)
            marginEnd = resources.dpToPx(32)
            topMargin = resources.dpToPx(12)
            bottomMargin = resources.dpToPx(12)
        }
        titleView.text = model.text
        // A null label hides the title row so it takes no space. An empty string would still leave
        // it visible.
        titleView.visibility = if (model.text == null) View.GONE else View.VISIBLE
        DynamicTheme.Template.getValue(ThemeValueRequest("primary_text_color", model.screenKey, model.templateKey)).setToView(titleView)
        addView(titleView)

        editText.inputType = inputTypeOf(model)
        editText.isSingleLine = true
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(footerView)
        // The footer starts in its normal state, showing model.footer in the secondary color,
        // before the observer first fires.
        showFooter(Validation.State.VALID)

        // These fields cannot take focus from a touch, so a tap runs the click listener and opens
        // the picker instead of the keyboard. Their text arrives through setText or setDateText.
        if (!model.isFreeEditing) {
            editText.isFocusableInTouchMode = false
            editText.setOnClickListener { openPicker() }
        }
        // The initial text is set before the watcher is added, so it neither notifies the listener
        // nor resets validation. inputText is copied right after, so the model holds the shown
        // text even if the user never edits.
        model.initialValue?.let { editText.setText(it) }
        model.inputText = editText.text.toString()

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is stored as an empty string, so inputText is not null after a
                // change.
                model.inputText = s?.toString() ?: ""
                // A change clears a shown error until the next validation.
                if (model.validation.validateLiveData.value != Validation.State.VALID) {
                    model.validation.validateLiveData.value = Validation.State.VALID
                }
                // This runs for every change, including text set by setText and setDateText. The
                // listener therefore also hears about picker results.
                listener.onFieldTextChanged()
            }
        })
        // The footer updates only while the lifecycle owner is active, and the observation ends
        // when the owner is destroyed.
        model.validation.validateLiveData.observe(lifecycleOwner) { state -> showFooter(state) }
    }

    fun setText(text: String) {
        editText.setText(text)
    }

    /**
     * Shows a picked date in the model's date format, or the default date format.
     */
    fun setDateText(calendar: Calendar) {
        // A DateModel with a non-null dateFormat gets that pattern in the device locale. An
        // invalid pattern makes SimpleDateFormat throw IllegalArgumentException. Any other model,
        // or a null pattern, falls back to the locale's default date style.
        val format = (model as? DateModel)?.dateFormat?.let { SimpleDateFormat(it, Locale.getDefault()) }
            ?: DateFormat.getDateInstance()
        editText.setText(format.format(calendar.time))
    }

    /**
     * Focus listeners set on this layout go to the inner edit box, which is the view that gains
     * and loses focus. The layout's own listener stays unset.
     */
    override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
        editText.onFocusChangeListener = l
    }

    private fun openPicker() {
        // Without a String tag the host cannot tell which field a result belongs to, so the tap is
        // ignored.
        val viewTag = tag as? String ?: return
        // A LONG_LIST ListModel opens the long-list dialog, and any other list type opens the
        // bottom sheet. Models that are neither DateModel nor ListModel open nothing.
        when (model) {
            is DateModel -> listener.openDateSelection(viewTag, model)
            is ListModel ->
                if (model.type == InputFieldType.LONG_LIST) listener.openLongListDialog(viewTag, model.list, model.listTitle)
                else listener.openListBottomSheet(viewTag, model.list, model.listTitle)
        }
    }

    private fun showFooter(state: Validation.State?) {
        // The error shows only for a non-null state other than VALID and only when an errorFooter
        // exists. An invalid field with no errorFooter keeps its normal footer.
        val isError = state != null && state != Validation.State.VALID && model.errorFooter != null
        val text = if (isError) model.errorFooter else model.footer
        footerView.text = text
        footerView.visibility = if (text == null) View.GONE else View.VISIBLE
        if (isError) {
            footerView.setTextColor(ContextCompat.getColor(context, R.color.ob_error_color))
        } else {
            // Reapplied here so that a footer once shown in the error color does not keep that
            // color after the error clears.
            secondaryTextColor.setToView(footerView)
        }
    }

    /**
     * Checks run top to bottom and the first match wins. PASSWORD and US_PHONE come first, then
     * numbers, and email applies only when none of those match. For example, a NUMBER field with
     * EmailValidation gets the decimal number keyboard.
     */
    private fun inputTypeOf(model: EditableModel): Int = when {
        model.type == InputFieldType.PASSWORD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        model.type == InputFieldType.US_PHONE -> InputType.TYPE_CLASS_PHONE
        // No signed flag is set, so the number keyboard offers a decimal point but no minus sign.
        model is NumberEditableModel || model.type == InputFieldType.NUMBER ->
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        model.validation is EmailValidation ->
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        else -> InputType.TYPE_CLASS_TEXT
    }
}
