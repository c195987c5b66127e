/*
 * Lets the app bar's drag be switched at runtime: the drag callback returns enabledScroll, so
 * setting it false stops the user from dragging the AppBarLayout itself.
 */
package com.zallavia.room.ui.screens.main

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

class AppBarLayoutBehavior(context: Context, attrs: AttributeSet) : AppBarLayout.Behavior(context, attrs) {

    var enabledScroll = true

    init {
        setDragCallback(object : DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return enabledScroll
            }
        })
    }
}
