package com.zallavia.android.base.addmed.screens.colorshapepicker.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.yarolegovich.discretescrollview.DiscreteScrollView

/**
 * The appearance pickers' scroll view. With a height that is not fixed it takes the height of its
 * tallest item, measured unscaled, so the item transformer's shrinking of the side items does not
 * change it.
 */
class DiscreteScrollViewMeasured @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : DiscreteScrollView(context, attrs, defStyle) {

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY || childCount == 0) return
        var tallest = 0
        for (i in 0 until childCount) {
            tallest = maxOf(tallest, getChildAt(i).measuredHeight)
        }
        val height = View.resolveSize(tallest + paddingTop + paddingBottom, heightSpec)
        setMeasuredDimension(measuredWidth, height)
    }
}
