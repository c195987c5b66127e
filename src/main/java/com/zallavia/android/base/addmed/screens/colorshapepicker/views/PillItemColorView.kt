/*
 * Plain view whose measured size is always a square from the PillItemColorViewSize row of
 * AppearanceTheme, chosen by screen width.
 */
package com.zallavia.android.base.addmed.screens.colorshapepicker.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zallavia.android.base.addmed.screens.colorshapepicker.utils.AppearanceTheme

class PillItemColorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The super call runs first, but setMeasuredDimension replaces its result, so the width
        // and height from layout parameters have no effect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val style = AppearanceTheme.Style.PillItemColorViewSize
        val width = AppearanceTheme.apply(style,context)
        val height = AppearanceTheme.apply(style,context)
        setMeasuredDimension(width,height)
    }
}
