/*
 * Bottom sheet behavior that tells a single DrawerExpandCallback when the sheet ends up collapsed
 * or expanded, but only after the finger or nested scroll has let go. Each state change stores the
 * behavior's state in currentState. The touch and nested-scroll hooks set or clear isDragging, and
 * every release retries delivery. After a callback fires, currentState becomes -1 so later retries
 * do not report the same state again. Both constructors install the same state callback.
 */
package com.zallavia.room.ui.screens.main

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class MainBottomSheetBehaviour<V : View> : BottomSheetBehavior<V> {

    private var listener: DrawerExpandCallback? = null
    private var isDragging = false
    /**
     * -1 is a sentinel matching no branch below. The initial STATE_COLLAPSED means a touch release
     * before any state change reports onCollapsed.
     */
    private var currentState = STATE_COLLAPSED

    constructor() : super() {
        setBottomSheetCallback(object : BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Reads the behavior's state getter rather than newState.
                currentState = state
                tryInvokeExpandCallback()
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setBottomSheetCallback(object : BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                currentState = state
                tryInvokeExpandCallback()
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    fun setDrawerExpandListener(drawerExpandListener: DrawerExpandCallback) {
        this.listener = drawerExpandListener
    }

    private fun tryInvokeExpandCallback() {
        // While a touch or nested scroll is active the callback is deferred; the end of the touch
        // or onStopNestedScroll retries it.
        if (!isDragging) {
            // Other states, such as dragging or settling, match no branch and fire nothing.
            when (currentState) {
                STATE_COLLAPSED -> {
                    listener?.onCollapsed()
                    currentState = -1
                }
                STATE_EXPANDED -> {
                    listener?.onExpanded()
                    currentState = -1
                }
            }
        }
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        // ACTION_DOWN sets the flag; ACTION_UP or ACTION_CANCEL clears it, as does onStopNestedScroll.
        if (event.action == MotionEvent.ACTION_DOWN) {
            isDragging = true
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            isDragging = false
            tryInvokeExpandCallback()
        }
        // The flag handling consumes nothing; the superclass still decides interception.
        return super.onInterceptTouchEvent(parent, child, event)
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        // Only clears here, since ACTION_DOWN is caught in onInterceptTouchEvent.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            isDragging = false
            tryInvokeExpandCallback()
        }
        return super.onTouchEvent(parent, child, event)
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        isDragging = false
        tryInvokeExpandCallback()
        // The listener runs before the superclass handles the end of the nested scroll.
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        isDragging = true
        // Drops any unreported state. A state reached before this scroll began is therefore not
        // reported when it stops; only a state change after this point can fire.
        currentState = -1
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
    }

    interface DrawerExpandCallback {
        fun onExpanded()
        fun onCollapsed()
    }
}
