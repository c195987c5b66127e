package com.zallavia.common.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * A list bullet whose radius and gap can be set in pixels, unlike the platform BulletSpan before
 * API 28. The bullet is drawn in the text color, centred on the first line of its paragraph.
 */
class ImprovedBulletSpan(
    var bulletRadius: Int = DEFAULT_BULLET_RADIUS,
    var gapWidth: Int = DEFAULT_GAP_WIDTH
) : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int = 2 * bulletRadius + gapWidth

    override fun drawLeadingMargin(
        canvas: Canvas, paint: Paint, x: Int, dir: Int,
        top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int,
        first: Boolean, layout: Layout?
    ) {
        // Only the first line of the item gets a bullet.
        if (text !is Spanned || text.getSpanStart(this) != start) {
            return
        }
        val style = paint.style
        paint.style = Paint.Style.FILL
        val yPosition = if (layout != null) {
            val line = layout.getLineForOffset(start)
            (layout.getLineTop(line) + layout.getLineBaseline(line)) / 2f +
                    (paint.descent() + paint.ascent()) / 4f + bulletRadius / 2f
        } else {
            (top + bottom) / 2f
        }
        val xPosition = (x + dir * bulletRadius).toFloat()
        canvas.drawCircle(xPosition, yPosition, bulletRadius.toFloat(), paint)
        paint.style = style
    }

    /**
     * How lists are laid out: the gap after a bullet and after the number of an ordered list item.
     */
    data class Settings(
        val gapWidth: Int = DEFAULT_GAP_WIDTH,
        val orderedListNumberGap: Int = DEFAULT_GAP_WIDTH
    )

    companion object {
        const val DEFAULT_BULLET_RADIUS = 4
        const val DEFAULT_GAP_WIDTH = 2
    }
}
