/*
 * Data binding adapters that let layout XML attributes drive action buttons, progress bars, edit
 * texts, text views and checkboxes. The colour adapters take colour resource ids and resolve them
 * through the view's resources.
 */
package com.zallavia.android.base.addmed

import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.databinding.BindingAdapter

import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.android.base.client.views.materialedittext.MaterialEditTextOpenSan
import com.zallavia.android.maestrolink.R

@BindingAdapter("buttonMode")
fun ActionButton.setButtonMode(mode: ActionButton.Mode?) {
    setMode(mode)
}

@BindingAdapter("buttonText")
fun ActionButton.setButtonText(text: String?) {
    setText(text)
}

/**
 * A null progress hides the bar. Any other value shows it and animates from the current progress
 * to the new value over 300 ms, for example 20 to 60.
 */
@BindingAdapter("animateProgress")
fun ProgressBar.animateProgress(progress: Int?) {
    if (progress == null) visibility = View.GONE
    else {
        visibility = View.VISIBLE
        val animation: ObjectAnimator = ObjectAnimator.ofInt(this, "progress", progress)
        animation.duration = 300
        animation.start()
    }
}

/**
 * The helper text turns warning red when show is true and transparent otherwise, so it is hidden
 * without changing the layout.
 */
@BindingAdapter("showWarning")
fun MaterialEditTextOpenSan.show(show: Boolean) {
    setHelperTextColor(resources.getColor(if (show) R.color.text_warning_red else R.color.transparent))
}

/**
 * The value must be a colour resource id, not a raw colour int, because it is looked up through
 * getColor.
 */
@BindingAdapter("textColor")
fun TextView.textColor(@ColorRes color: Int){
    setTextColor(resources.getColor(color))
}

@BindingAdapter("hintColor")
fun MaterialEditTextOpenSan.hintColor(@ColorRes color: Int) {
    setMetHintTextColor(resources.getColor(color))
}

/**
 * A single-colour ColorStateList tints the box the same way in every state.
 */
@BindingAdapter("buttonTintColor")
fun CheckBox.buttonTintColor(@ColorRes color: Int) {
    buttonTintList = ColorStateList.valueOf(resources.getColor(color))
}
