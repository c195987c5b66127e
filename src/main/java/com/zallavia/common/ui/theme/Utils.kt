/*
 * Converts theme colours between string form and packed ARGB ints. parseThemeColor accepts a "#"
 * hex string, which parseRgbaColor decodes. It also accepts one of three named text-colour keys,
 * which it maps to colour resources, picking the day/night resource when DynamicTheme reports a
 * dark theme for themeKey. Any other value, or any failure, yields null. toRgbaHexString goes the
 * other way and moves the alpha byte from the front to the end.
 */
package com.zallavia.common.ui.theme

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.zallavia.common.Mlog
import com.zallavia.common.R

internal fun parseThemeColor(context: Context, color: Any, themeKey: String?): Int? {
    try {
        // The cast throws for a non-String value; the catch below turns that into null.
        return if ((color as String).startsWith("#")) {
            color.parseRgbaColor()
        } else {
            if (DynamicTheme.isDarkTheme(themeKey)) {
                // In dark theme all three keys share one resource, and this return skips the
                // light-theme mapping.
                return when (color) {
                    "zallavia_primary_text_color" -> ContextCompat.getColor(context, R.color.primary_text_dayNight)
                    "zallavia_secondary_text_color" -> ContextCompat.getColor(context, R.color.primary_text_dayNight)
                    "zallavia_tertiary_text_color" -> ContextCompat.getColor(context, R.color.primary_text_dayNight)
                    else -> null
                }
            }
            when (color) {
                "zallavia_primary_text_color" -> ContextCompat.getColor(context, R.color.primary_text)
                "zallavia_secondary_text_color" -> ContextCompat.getColor(context, R.color.secondary_text)
                "zallavia_tertiary_text_color" -> ContextCompat.getColor(context, R.color.tertiary_text)
                else -> null
            }
        }
    } catch (e: Exception) {
        // Every parse or resource error is logged and then falls through to the null return.
        Mlog.e("DynamicTheme", "Error", e, true)
    }
    return null
}

private fun String.parseRgbaColor(): Int {
    return when (length) {
        // '#' plus RRGGBB plus AA, with alpha last; substring(1..6) covers indices 1 to 6
        // inclusive.
        9 -> {
            val hex = substring(1..6).toInt(16)
            val alpha = substring(7).toInt(16)

            // Example: "#FF000080" gives hex 0xFF0000 and alpha 0x80, producing 0x80FF0000.
            ColorUtils.setAlphaComponent(hex, alpha)
        }

        // Seven characters mean #RRGGBB, which Color.parseColor decodes as fully opaque.
        7 -> Color.parseColor(this)
        else -> {
            throw IllegalArgumentException("Wrong color length: $this")
        }
    }
}

private fun Context.getColorFromAttr(
        @AttrRes attrColor: Int,
        typedValue: TypedValue = TypedValue(),
        resolveRefs: Boolean = true
): Int {
    this.theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}

fun Int.toRgbaHexString(): String {
    // toHexString drops leading zeros, so the result is padded back to 8 digits before it is
    // reordered. Example: 0x80FF0000 gives "80ff0000", then "#ff000080".
    val argbHex = Integer.toHexString(this).padStart(8, '0')
    val rgb = argbHex.substring(2)
    val alpha = argbHex.substring(0, 2)
    return "#$rgb$alpha"
}
