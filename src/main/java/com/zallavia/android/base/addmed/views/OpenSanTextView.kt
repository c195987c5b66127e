/*
 * A TextView that applies an Open Sans font picked by an integer XML attribute, read through the
 * same styleable as OpenSanEditText. Views inflated from XML get their font during construction.
 * Views made with the single-argument constructor skip init, so they need an explicit setFont
 * call.
 */
package com.zallavia.android.base.addmed.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import com.zallavia.android.maestrolink.R

class OpenSanTextView : TextView {

    constructor(context : Context) : super(context)
    constructor(context : Context, attrs : AttributeSet?) : super(context, attrs) {init(attrs)}
    constructor(context : Context, attrs : AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr) {init(attrs)}
    constructor(context : Context, attrs : AttributeSet?, defStyleAttr : Int, defStyleRes : Int) : super(context, attrs, defStyleAttr, defStyleRes) {init(attrs)}

    private fun init(attrs : AttributeSet?) {
        if (attrs == null) return

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OpenSanTextView)

        // For example, a value of 2 picks SEMI_BOLD, and 0 or 7 picks REGULAR.
        val fromIndex = typedArray.getInt(0, 0)
        val type = when (fromIndex) {
            1    -> OpenSanType.BOLD
            2    -> OpenSanType.SEMI_BOLD
            3    -> OpenSanType.ITALIC
            else -> OpenSanType.REGULAR
        }

        setFont(type)

        typedArray.recycle()
    }

    fun setFont(type : OpenSanType) {
        typeface = Typeface.createFromAsset(context.assets, type.fontPath)
    }
}
