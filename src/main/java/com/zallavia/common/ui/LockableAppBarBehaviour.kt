/*
 * Lets code stop the user from dragging an AppBarLayout: the drag callback installed in init
 * returns the current canDrag on every check.
 */
package com.zallavia.common.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

class LockableAppBarBehaviour(context: Context, attrs: AttributeSet) : AppBarLayout.Behavior(context, attrs) {

    var canDrag = true

    init {
        setDragCallback(object : DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return canDrag
            }
        })
    }

}
