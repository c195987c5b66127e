package com.zallavia.android.base.addmed.utils

import android.view.View
import android.view.ViewGroup

/**
 * Traverses in a tree of views and returns a requested view instance.
 *
 * @param requestedType - desired view class type.
 * @param <T> - class type
 * @return view if found, or null in other case.
 */
fun <T : View> ViewGroup.findViewByType(requestedType: Class<T>): T? {
    // Depth-first search in child order, so the first match at any depth wins over matches in
    // later siblings; the receiver itself is never tested.
    val childCount = childCount
    if (childCount > 0) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)

            if (requestedType.isInstance(child)) {
                return requestedType.cast(child)
            }

            if (child is ViewGroup) {
                val foundView = child.findViewByType(requestedType)

                if (foundView != null) {
                    return foundView
                }
            }
        }
    }

    return null
}

fun View.animateDelayedSlideDownAppearance(delayMillis: Long) {
    post {
        // Runs after layout so measuredHeight is known; the view is shifted up by half its height
        // and hidden.
        alpha = 0F
        y -= measuredHeight / 2
    }

    // Slides back down by the same half height over 300 ms while fading in; if delayMillis ends
    // before the posted setup runs, the offsets would not line up.
    postDelayed({
        animate()
                .setDuration(300)
                .alpha(1F)
                .yBy(measuredHeight.toFloat() / 2)
                .start()
    }, delayMillis)
}
