package com.zallavia.common.span

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Lets a tap up to enlargePx pixels beside a link of the text still click that link. Taps right on
 * a link, and all other touches, are left to the text view's own handling.
 */
class SpanClickAreaEnlarger(
    private val textView: TextView,
    private val spannable: Spannable,
    private val enlargePx: Int
) {

    @SuppressLint("ClickableViewAccessibility")
    fun execute() {
        textView.setOnTouchListener { _, event ->
            if (event.action != MotionEvent.ACTION_UP || spanAt(event.x, event.y) != null) {
                return@setOnTouchListener false
            }
            val span = findNearbySpan(event.x, event.y) ?: return@setOnTouchListener false
            span.onClick(textView)
            true
        }
    }

    /**
     * Tries the touch point first and then points enlargePx away from it in each direction.
     */
    private fun findNearbySpan(x: Float, y: Float): ClickableSpan? {
        val d = enlargePx.toFloat()
        val candidates = listOf(
            x to y, x - d to y, x + d to y, x to y - d, x to y + d,
            x - d to y - d, x + d to y - d, x - d to y + d, x + d to y + d
        )
        for ((cx, cy) in candidates) {
            spanAt(cx, cy)?.let { return it }
        }
        return null
    }

    private fun spanAt(x: Float, y: Float): ClickableSpan? {
        val layout = textView.layout ?: return null
        val localX = x - textView.totalPaddingLeft + textView.scrollX
        val localY = y - textView.totalPaddingTop + textView.scrollY
        if (localY < 0 || localY > layout.height) {
            return null
        }
        val line = layout.getLineForVertical(localY.toInt())
        if (localX < layout.getLineLeft(line) || localX > layout.getLineRight(line)) {
            return null
        }
        val offset = layout.getOffsetForHorizontal(line, localX)
        val text = textView.text as? Spannable ?: spannable
        return text.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
    }
}
