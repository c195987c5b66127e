/*
 * Maps the strings start, end and center to the matching View text-alignment constants; any other
 * string yields null.
 */
package com.zallavia.android.base.addmed.utils

import android.view.View

interface ModelConverter {
    fun String.toViewAlignment() = when (this) {
        "start" -> View.TEXT_ALIGNMENT_VIEW_START
        "end" -> View.TEXT_ALIGNMENT_VIEW_END
        "center" -> View.TEXT_ALIGNMENT_CENTER
        else -> null
    }
}
