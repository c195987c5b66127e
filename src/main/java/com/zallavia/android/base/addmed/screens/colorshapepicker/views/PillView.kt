/*
 * Draws a pill centered in the view, tinted with one or two colors. applyShape, applyColor and
 * applyCapsuleColor each post their work to the view's message queue and then invalidate. onDraw
 * draws nothing until applyShape has run. The capsule shape is drawn as two halves cut from one
 * bitmap, the left tinted by mPaint1 and the right by mPaint2; any other shape is one bitmap
 * tinted by mPaint1. Bitmaps are scaled to the view's own size times the scale ratio, so they
 * depend on the view having been measured.
 */
package com.zallavia.android.base.addmed.screens.colorshapepicker.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.zallavia.android.base.addmed.screens.colorshapepicker.utils.AppearanceTheme
import com.zallavia.android.maestrolink.R

class PillView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Default share of the view size taken by the pill bitmap, used when the layout gives no scale
     * attribute.
     */
    private val defaultScaleRatio: Float = 0.75f
    /**
     * Null until applyShape has run; onDraw draws nothing while it is null.
     */
    private var isCapsule: Boolean? = null
    private var mScaleRatio: Float = defaultScaleRatio

    /**
     * Decoded and scaled on first use, at the view size of that moment; later size changes do not
     * rescale it or the halves cut from it.
     */
    private val mCapsuleBitmap: Bitmap by lazy {
        val bitmap = BitmapFactory.decodeResource(context.resources, com.zallavia.lib.R.drawable.capsule_white)
        scaleBitmap(bitmap, mScaleRatio)
    }
    /**
     * Set only for non-capsule shapes in applyShape; onDraw reads it only when isCapsule is false.
     */
    private lateinit var mPillBitmap: Bitmap

    private val mLeftHalfCapsule by lazy {
        Bitmap.createBitmap(mCapsuleBitmap, 0, 0, mCapsuleBitmap.width / 2, mCapsuleBitmap.height)
    }
    private val mRightHalfCapsule by lazy {
        Bitmap.createBitmap(
            mCapsuleBitmap, mCapsuleBitmap.width / 2,
            0,
            mCapsuleBitmap.width / 2,
            mCapsuleBitmap.height
        )
    }
    /**
     * mPaint1 tints the single pill or the left capsule half; mPaint2 tints only the right capsule
     * half.
     */
    private var mPaint1 = Paint()
    private var mPaint2 = Paint()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.PillView, 0, 0)
        // scale ratio is the first attribute of the PillView styleable
        mScaleRatio = a.getFloat(0, defaultScaleRatio)
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val style = AppearanceTheme.Style.PillViewHeight
        val width = AppearanceTheme.apply(style, context)
        val height = AppearanceTheme.apply(style, context)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        isCapsule?.apply {
            if (this) {
                // The left half ends at the horizontal center and the right half starts there,
                // both centered vertically, so the two meet at mid-width.
                canvas.drawBitmap(
                    mLeftHalfCapsule, width / 2f - mLeftHalfCapsule.width, height / 2 - mLeftHalfCapsule
                        .height / 2f,
                    mPaint1
                )
                canvas.drawBitmap(
                    mRightHalfCapsule, width / 2f, height / 2 - mRightHalfCapsule.height / 2f,
                    mPaint2
                )
            } else {
                // Subtracting half the bitmap size centers it; for example a 100 by 100 view at
                // ratio 0.75 gives a 75 by 75 bitmap, and 50 minus 75 / 2 (integer 37) places it
                // at 13, 13.
                canvas.drawBitmap(
                    mPillBitmap, width / 2f - mPillBitmap.width / 2,
                    height / 2f - mPillBitmap.height / 2, mPaint1
                )
            }
        }

    }

    fun applyShape(@DrawableRes res: Int) {
        // Posted to run later on the view's message queue, when the width and height that
        // scaleBitmap reads are normally already measured.
        post() {
            isCapsule = res == com.zallavia.lib.R.drawable.capsule_white
            // Capsule bitmaps come from the lazy fields, so only other shapes are decoded here.
            if (!isCapsule!!) {
                val bitmap = BitmapFactory.decodeResource(context.resources, res)
                mPillBitmap = scaleBitmap(bitmap, mScaleRatio)
            }
            invalidate()
        }
    }

    fun applyColor(@ColorRes color: Int) {
        post() {
            // MULTIPLY multiplies the bitmap's pixels by the color, so white areas take the color
            // fully and dark areas stay dark.
            mPaint1.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context, color),
                PorterDuff.Mode.MULTIPLY
            )
            invalidate()
        }
    }

    fun applyCapsuleColor(@ColorRes color: Int) {
        post() {
            mPaint2.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context, color),
                PorterDuff.Mode.MULTIPLY
            )
            invalidate()
        }
    }

    private fun scaleBitmap(source: Bitmap, ratio: Float): Bitmap {
        val bitmap =
            Bitmap.createScaledBitmap(
                source,
                (width * ratio).toInt(),
                (height * ratio).toInt(), true
            )
        return bitmap
    }
}
