/*
 * Android helpers for resources and views. They convert dp to pixels rounded to the nearest whole
 * pixel, clip a view to an outline with rounded top corners, detect night mode and right-to-left
 * layout, and pick a resource-name suffix from the night mode.
 */
package com.zallavia.common.helpers

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Outline
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.DimenRes
import com.zallavia.common.ui.theme.DynamicTheme
import kotlin.math.roundToInt

fun Resources.dpToPx(dp: Int): Int {
    val metrics = this.displayMetrics
    // Multiplies by the display density and then rounds; for example, 10 dp at a density of 2.625
    // gives 26.25, which becomes 26 px.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).roundToInt()
}

@JvmName("dpToPxOf")
fun dpToPx(resources: Resources, dp: Int): Int = resources.dpToPx(dp)

/**
 * Both top-level overloads share the JVM name dpToPxOf, so Java callers see two overloads that
 * differ by the type of the dp parameter.
 */
@JvmName("dpToPxOf")
fun dpToPx(resources: Resources, dp: Float): Int = resources.dpToPx(dp)

fun Resources.dpToPx(dp: Float): Int {
    val metrics = this.displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).roundToInt()
}

fun View.clipOutlineWithRadius(@DimenRes dimenRes: Int) {
    val rad = resources.getDimension(dimenRes)

    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline?) {
            // The bottom edge is pushed below the view by the radius, so only the top corners show
            // as rounded; for example, a height of 100 with a radius of 16 gives a bottom edge of
            // 116.
            outline?.setRoundRect(0, 0, view.width, (view.height + rad).toInt(), rad)
        }
    }
    clipToOutline = true
}

/**
 * Only the night bits of uiMode are compared, so an undefined or non-night mode yields false.
 */
fun Resources.isNightMode(): Boolean = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

fun Resources.getNightThemeSuffix(): String =
    if (isNightMode()) {
        "_dark"
    } else ""

/**
 * True only when the system is in night mode while the given theme is not a dark one.
 */
fun Resources.isForceLightMode(theme: DynamicTheme): Boolean {
    return isNightMode() && !theme.isDarkTheme
}

fun View.isRtl() = (View.LAYOUT_DIRECTION_RTL == layoutDirection)
