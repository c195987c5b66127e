/*
 * Data-binding adapters that pass layout attributes on to PillView and DiscreteScrollView. The
 * capsule color picker is visible only while the capsule shape is chosen. Capsule color updates
 * equal to NO_SELECTED_COLOR are skipped, so PillView keeps its last capsule color.
 */
package com.zallavia.android.base.addmed.screens.colorshapepicker.utils

import android.view.View
import androidx.databinding.BindingAdapter
import com.zallavia.android.base.addmed.screens.colorshapepicker.views.PillView
import com.zallavia.android.maestrolink.R
import com.yarolegovich.discretescrollview.DiscreteScrollView

/**
 * Marker meaning no capsule color applies; CapsuleColorPickerUtils returns it for shapes other
 * than the capsule.
 */
const val NO_SELECTED_COLOR = -1
@BindingAdapter("changeVisibility")
fun DiscreteScrollView.showHide(shape: Int){
    // Only the view with the color_picker_capsule id reacts; other scroll views bound to this
    // attribute keep their visibility.
    if (id == R.id.color_picker_capsule) {
        visibility = if (shape == com.zallavia.lib.R.drawable.capsule_white) View.VISIBLE else View.INVISIBLE
    }
}

@BindingAdapter("applyShape")
fun PillView.shape(shapeRes : Int) {
    applyShape(shapeRes)
}

@BindingAdapter("applyColor")
fun PillView.color(colorRes : Int) {
    applyColor(colorRes)

}
@BindingAdapter("applyCapsuleColor")
fun PillView.capsuleColor(colorRes : Int) {
    if(colorRes == NO_SELECTED_COLOR) return
    applyCapsuleColor(colorRes)
}
