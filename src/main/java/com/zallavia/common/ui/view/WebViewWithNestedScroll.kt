/*
 * WebView that negotiates touches with scrolling ancestors. Each touch asks parents not to
 * intercept, and an overscroll at the top (scrollY 0) releases that request so an enclosing
 * scroller can take over.
 */
package com.zallavia.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

open class WebViewWithNestedScroll @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WebView(context, attrs, defStyle) {

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Claims the gesture before WebView handles it, so parents cannot steal inner scrolling.
        requestDisallowInterceptTouchEvent(true)
        return super.onTouchEvent(event)
    }

    override fun onOverScrolled(
        scrollX: Int,
        scrollY: Int,
        clampedX: Boolean,
        clampedY: Boolean
    ) {
        if (scrollY == 0) {
            requestDisallowInterceptTouchEvent(false)
        } else {
            requestDisallowInterceptTouchEvent(true)
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }
}
