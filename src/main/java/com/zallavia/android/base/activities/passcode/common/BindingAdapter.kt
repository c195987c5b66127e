/*
 * Data binding adapters that link the passcode screens' state to their views. They toggle
 * visibility, clear or restore the entered characters, shake the passcode view on a failed
 * validation, and pick the title text for the set or verify step.
 */
package com.zallavia.android.base.activities.passcode.common

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.zallavia.android.base.activities.passcode.set.SetPasscodeViewModel
import com.zallavia.android.base.client.views.PasscodeView
import com.zallavia.android.maestrolink.R

import java.util.LinkedList

@BindingAdapter("visibleInvisible")
fun View.showHide(show: Boolean) {
    // INVISIBLE keeps the view's layout space, unlike GONE.
    visibility = if (show) View.VISIBLE else View.INVISIBLE
}

@BindingAdapter("needReset")
fun PasscodeView.reset(reset: Boolean) {
    // False leaves the current input untouched.
    if (reset) {
        reset()
    }
}


@BindingAdapter("initView")
fun PasscodeView.initPasscodeViewView(chars: LinkedList<Char>) {
    // Refills the view with the characters entered so far, in order.
    onRestore(chars.toCharArray())
}

@BindingAdapter("animate")
fun PasscodeView.animate(event: ValidationEvent?) {
    // The delivered flag makes each failure shake only once, even when the binding is evaluated
    // again.
    if (event != null && !event.delivered && event.result is Failure) {
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
        event.delivered = true
    }
}

@BindingAdapter("textOnSetPasscode")
fun TextView.setTextOnMode(mode: SetPasscodeViewModel.Mode) {
    val text = when (mode) {
        SetPasscodeViewModel.Mode.Set -> R.string.activity_set_passcode_enter_passcode_title
        SetPasscodeViewModel.Mode.Verify -> R.string.activity_set_passcode_re_enter_passcode_title
    }
    setText(text)
}
