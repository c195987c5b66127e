/*
 * Maps the chosen shape and capsule color to the value for the applyCapsuleColor binding. The
 * color passes through only for the capsule shape; any other shape gives NO_SELECTED_COLOR, which
 * the adapter ignores.
 */
package com.zallavia.android.base.addmed.screens.colorshapepicker.utils

import com.zallavia.lib.R

class CapsuleColorPickerUtils {

    companion object {

        @JvmStatic
        fun applyCapsuleColor(selectedShape: Int, capsuleColor: Int): Int {
            return if (selectedShape == R.drawable.capsule_white) {
                capsuleColor
            } else {
                NO_SELECTED_COLOR
            }
        }
    }
}
