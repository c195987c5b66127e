/*
 * Wraps one TabButtonsView in a full-width, content-height frame. The bar is 32 dp tall, inset 16
 * dp at start and end and centered horizontally, with 24 dp of top padding and 8 dp of bottom
 * padding around it.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import com.zallavia.common.helpers.dpToPx

class TabContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Public so the bar can be reached from outside this container.
     */
    val tabButtonsView = TabButtonsView(context)

    init {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val tabBarHeight = dpToPx(resources, 32)
        val tabButtonsViewLP = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            tabBarHeight
        ).apply {
            val tabBarMargin = dpToPx(resources, 16)
            marginStart = tabBarMargin
            marginEnd = tabBarMargin
        }
        tabButtonsViewLP.gravity = Gravity.CENTER_HORIZONTAL
        tabButtonsView.layoutParams = tabButtonsViewLP

        val paddingTop = dpToPx(resources, 24)
        val paddingBottom = dpToPx(resources, 8)
        // Only top and bottom padding change; the existing left and right padding is kept.
        setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            paddingBottom
        )
        addView(tabButtonsView)
    }
}
