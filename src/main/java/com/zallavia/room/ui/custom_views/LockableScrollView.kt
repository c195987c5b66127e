/*
 * A NestedScrollView whose scrolling can be switched off: while unLocked is false it neither
 * intercepts touches nor accepts the ACTION_DOWN that starts a gesture.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class LockableScrollView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {
  /**
   * Defaults to false, so the view starts locked.
   */
  var unLocked = false

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    return when (ev.action) {
      // Declining ACTION_DOWN means the rest of that gesture is not delivered here.
      MotionEvent.ACTION_DOWN -> unLocked && super.onTouchEvent(ev)
      else -> super.onTouchEvent(ev)
    }
  }

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = unLocked && super.onInterceptTouchEvent(ev)

}
