/*
 * Wraps one full-width EditText created in code. A single listener serves as both the text watcher
 * and the focus callback. setText also moves the cursor to the end of the text.
 */
package com.zallavia.android.base.addmed.screens.widgets.text_input

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout

/**
 * A free-text box of the add-med text screen. The listener gets the text changes and the moment the
 * box takes focus.
 */
class TextInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    interface OnViewInteraction : TextWatcher {
        fun onFocusChanged()
    }

    private val editText = EditText(context)
    private var listener: OnViewInteraction? = null

    val text: String?
        get() = editText.text?.toString()

    init {
        orientation = VERTICAL
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Only gaining focus is reported; losing it calls nothing.
        editText.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) listener?.onFocusChanged() }
    }

    fun setListener(listener: OnViewInteraction) {
        // Removing the previous watcher first keeps repeated setListener calls from stacking
        // watchers, so only the latest listener hears edits.
        this.listener?.let { editText.removeTextChangedListener(it) }
        this.listener = listener
        editText.addTextChangedListener(listener)
    }

    fun setText(text: String) {
        editText.setText(text)
        // The cursor goes after the last character, e.g. index 5 for "Hello". The listener's
        // TextWatcher callbacks also fire for this change.
        editText.setSelection(text.length)
    }

    fun setHintText(hint: String) {
        editText.hint = hint
    }
}
