/*
 * Serializable text style: font size, HTML flag, font type, alignment and an optional theme color
 * key.
 */
package com.zallavia.android.base.addmed.templates.elements

import com.zallavia.android.base.addmed.views.OpenSanType
import java.io.Serializable

class TextStyle (
        val fontSize: Int,
        val isHmtlFormatted: Boolean,
        val type: OpenSanType,
        val textAlignment: Int,
        val colorThemeKey: String?) : Serializable {
}
