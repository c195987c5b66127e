/*
 * Turns an EditText into a four-slot passcode entry whose text is always rebuilt from slot
 * placeholders, so digits are never kept in the field. When a digit arrives, afterTextChanged
 * extracts it from the placeholder text, marks the next slot typed, redraws the slots and reports
 * the digit to the host Callback. The delete key steps back through onKey. The context must
 * implement Callback, or the cast in construction throws. onRestore and reset let the host refill
 * or empty the slots.
 */
package com.zallavia.android.base.client.views

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/**
 * A four-digit passcode the user types.
 */
class PasscodeView @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet,
                                             defStyle: Int = 0) :
        AppCompatEditText(context, attrs, defStyle),
        TextWatcher, View.OnKeyListener {

    private val passcodeLength = 4
    private val displayedPasscode: SpannableStringBuilder = SpannableStringBuilder()
    private val passcodeCharList = PasscodeCharList(passcodeLength)
    private var callback: Callback = (context as Callback)

    private var initialized = false // used to ignore afterTextChanged that fires before the view is initialized.

    init {
        updateDisplayedPasscode()

        // add listeners
        addTextChangedListener(this)
        setOnKeyListener(this)

        inputType = InputType.TYPE_CLASS_NUMBER

        initialized = true
    }

    fun onRestore(restored: CharArray) {
        // Only the count of restored characters matters: each one marks one more slot typed, and
        // any beyond four are dropped by setNextCharTyped.
        restored.map { passcodeCharList.setNextCharTyped() }
        updateDisplayedPasscode()
    }

    fun reset() {
        passcodeCharList.clear()
        updateDisplayedPasscode()
    }

    override fun afterTextChanged(s: Editable?) {

        // At view construction time, afterTextChanged will be fired before the view is initialized,
        // and we should ignore it.
        if (!initialized) {
            return
        }

        val typedChar = text?.run { PasscodeChar.typedChar(this) } ?: return

        // The listener is detached while redrawing, so the setText in updateDisplayedPasscode does
        // not re-enter this method. A digit typed with all slots filled still reaches the
        // callback, though no slot changes.
        removeTextChangedListener(this)
        passcodeCharList.setNextCharTyped()
        updateDisplayedPasscode()
        callback.onUserTyped(typedChar)
        addTextChangedListener(this)
    }

    private fun updateDisplayedPasscode() {
        displayedPasscode.clear()
        passcodeCharList.forEach({ char -> displayedPasscode.append(char.displayedValue) })
        setText(displayedPasscode)
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {

        var handled = false

        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DEL -> {
                    if (passcodeCharList.onBackPress()) {
                        updateDisplayedPasscode()
                        callback.onUserPressedDel()
                    }
                    // Delete is consumed even when no slot is typed, so the framework never
                    // deletes placeholder text itself.
                    handled = true
                }
            }
        }

        return handled
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // we do not do anything here.
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // we do not do anything here.
    }

    interface Callback {
        fun onUserTyped(typedChar: Char)
        fun onUserPressedDel()
    }
}
