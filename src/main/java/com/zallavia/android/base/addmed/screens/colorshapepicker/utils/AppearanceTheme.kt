/*
 * Picks a view size from the Style table by the screen width in dp, for the custom pill views to
 * use when measuring. apply reads the display metrics, turns the width in pixels into dp, picks
 * one of the four columns of the given Style row by width band, and passes that value through
 * UiUtils.pxToDp before returning it.
 */
package com.zallavia.android.base.addmed.screens.colorshapepicker.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.zallavia.android.base.addmed.utils.UiUtils
import kotlin.math.roundToInt

class AppearanceTheme {
    companion object{
        /**
         * @param style Style enum type
         * @param context Context
         *
         * @return any specific size set in Style enum by screen width in dp
         */
        fun apply(style: Style, context: Context): Int {
            val displayMetrics = DisplayMetrics()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
                displayMetrics
            )
            // Width in pixels divided by density gives dp; for example 1080 px at density 3.0
            // gives 360, which falls in the normal band.
            val dpWidth: Int = (displayMetrics.widthPixels / displayMetrics.density).roundToInt()
            return when (dpWidth) {
                in 0..359 -> UiUtils.pxToDp(context, style.small)
                in 360..399 -> UiUtils.pxToDp(context, style.normal)
                in 400..499 -> UiUtils.pxToDp(context, style.large)
                in 500..599 -> UiUtils.pxToDp(context, style.xLarge)
                else -> UiUtils.pxToDp(context, style.xLarge)
            }
        }
    }

    /**
     * Each row holds one size per width band, in the order small, normal, large, xLarge.
     */
    enum class Style(val small:Int, val normal:Int, val large:Int, val xLarge:Int) {
        PillViewHeight(70,80,100,120),
        PillItemColorViewSize(25,30,40,50),
        PillItemShapeViewSize(40,50,60,70),
        ColorPickerHeight(56,64,72,80)
    }
}
