package com.zallavia.room.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

class LockableCoordinatorLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {
  /**
   * Starts unlocked; while false no nested scroll is accepted, so the children's behaviors (app
   * bar, bottom sheet) are not moved by scrolling content.
   */
  private var scrollEnabled = true

  fun setScrollEnabled(enabled: Boolean) {
    scrollEnabled = enabled
  }

  override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean =
    scrollEnabled && super.onStartNestedScroll(child, target, axes, type)
}
