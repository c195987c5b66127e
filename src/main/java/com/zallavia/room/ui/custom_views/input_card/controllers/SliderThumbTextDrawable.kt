/*
 * Draws one line of text centered on its bounds, used as the top layer of the slider thumb. A
 * single `Paint` holds color, size, typeface, alpha and filter. The text setter and the size,
 * color and typeface setters invalidate the drawable so the host redraws.
 */
package com.zallavia.room.ui.custom_views.input_card.controllers

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * Class that draws a single-line of text in the center of a given drawable with optionallyConfigurable text size, color, and font
 */
class SliderThumbTextDrawable : Drawable() {
    private val paint: Paint
    /**
     * Setting the text invalidates, so the thumb label updates on each value change.
     */
    var text = ""
        set(value) {
            field = value
            invalidateSelf()
        }

    init {
        paint = Paint()
        paint.color = -0x1
        paint.textSize = 30f
        paint.isAntiAlias = true
        paint.isFakeBoldText = true
        // Center alignment makes the x passed to `drawText` the horizontal middle of the text.
        paint.textAlign = Paint.Align.CENTER
        paint.isSubpixelText = true
    }

    ///region Overrides
    override fun draw(canvas: Canvas) {
        // `intrinsicHeight` returns the text's top offset from the baseline, which is negative for
        // glyphs above it, so subtracting half moves the baseline down. Example: top -20 puts the
        // baseline at centerY + 10, vertically centering the glyphs.
        canvas.drawText(text, 0, text.length,
                bounds.exactCenterX(),
                bounds.exactCenterY() - intrinsicHeight / 2,
                paint)
    }
    ///endregion

    ///region Property Getters/Setters
    fun setColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    fun setTextSize(size: Float) {
        paint.textSize = size
        invalidateSelf()
    }

    fun setTypeface(typeface: Typeface?) {
        paint.typeface = typeface
        invalidateSelf()
    }
    ///endregion

    ///region Overrides: Drawable methods
    override fun getIntrinsicWidth(): Int {
        // Width of the current text in pixels, truncated to an integer.
        return paint.measureText(text).toInt()
    }

    override fun getIntrinsicHeight(): Int {
        val rect = Rect()
        // Bounds are measured relative to the baseline, so `top` is the distance from baseline to
        // the top edge of the glyphs.
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.top
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(cf: ColorFilter?) {
        paint.colorFilter = cf
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
    ///endregion
}
