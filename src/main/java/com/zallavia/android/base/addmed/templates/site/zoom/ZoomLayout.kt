/*
 * A FrameLayout that draws its children through a canvas translation followed by a scale about a
 * pivot, supporting pinch zoom, double-tap zoom and dragging while zoomed. Pinch scaling is
 * clamped to 1–2, and limitTranslation keeps the scaled content covering the whole view. No touch
 * methods are overridden here: callers pass events to handleScroll and onDoubleTap, and register
 * onPinchListener with a ScaleGestureDetector. zoomStateLiveData reports ZOOMED_OUT exactly when
 * the factor is 1.
 */
package com.zallavia.android.base.addmed.templates.site.zoom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData

class ZoomLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                           defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    enum class ZoomState {
        ZOOMING,
        ZOOMED_OUT
    }

    /**
     * Offset in screen pixels, applied before scaling in dispatchDraw and clamped by
     * limitTranslation.
     */
    private var translateX = 0f
    private var translateY = 0f

    /**
     * Written only through setScaleFactor, so zoomStateLiveData stays in step with it.
     */
    private var scaleFactor = 1f
    private var scalePivotX = 0f
    private var scalePivotY = 0f

    /**
     * relativeScale clamps to these bounds; scale() itself does not clamp.
     */
    private val minScale = 1f
    private val maxScale = 2f

    var isScrolling = false
    var isZooming = false

    /**
     * Drag anchors: the finger position and the translation at the moment the drag started.
     */
    private var downX = 0f
    private var downY = 0f
    private var previousTranslateX = 0f
    private var previousTranslateY = 0f

    val zoomStateLiveData = MutableLiveData<ZoomState>().apply {
        value = ZoomState.ZOOMED_OUT
    }


    val onPinchListener = OnPinchListener()

    /**
     * Each onScale passes the span ratio since the previous callback, so factors multiply step by
     * step; the pivot stays at the focus where the pinch began.
     */
    inner class OnPinchListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {

        var currentSpan = 0f
        var startFocusX = 0f
        var startFocusY = 0f

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // E.g. a span growing from 200 to 220 gives 1.1, which relativeScale multiplies onto
            // the current factor.
            val scale = detector.currentSpan / currentSpan
            relativeScale(scale, startFocusX, startFocusY)
            currentSpan = detector.currentSpan
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            currentSpan = detector.currentSpan
            startFocusX = detector.focusX
            startFocusY = detector.focusY
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
        }
    }


    /**
     * Does nothing and returns false while at minimum scale, so there is nothing to pan.
     */
    fun handleScroll(event: MotionEvent): Boolean {
        if (scaleFactor == minScale) {
            return false
        }
        // Remember the starting point when a new scroll gesture begins
        when (if (isScrolling) null else event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                previousTranslateX = translateX
                previousTranslateY = translateY

                downX = event.x
                downY = event.y
                isScrolling = true
                return false
            }
        }

        when (event.action) {
            // Ending the drag makes the next event record fresh anchors.
            MotionEvent.ACTION_UP -> isScrolling = false
            MotionEvent.ACTION_MOVE -> {
                isScrolling = true

                // Anchor translation plus finger displacement; e.g. previous -50, down at 100, now
                // at 130 gives -20 before clamping.
                translateX = previousTranslateX + event.x - downX
                translateY = previousTranslateY + event.y - downY
                limitTranslation()
                invalidate()
                return true
            }
        }
        return false
    }

    /**
     * Maps the view rectangle through the current scale to get the scaled content bounds, then
     * clamps the translation so the visible window [-t, -t+size] stays inside them. E.g. width
     * 100, scale 2, pivot 0 gives bounds 0–200 and allowed translateX -100..0. At scale 1 the
     * translation is forced to 0.
     */
    private fun limitTranslation() {
        val bounds = RectF(0f, 0f, width.toFloat(), height.toFloat())

        val matrix = Matrix()
        matrix.setScale(scaleFactor, scaleFactor, scalePivotX, scalePivotY)
        matrix.mapRect(bounds)

        val maxWidth = bounds.right - bounds.left
        val maxHeight = bounds.bottom - bounds.top

        translateX = if (-translateX - bounds.left + width > maxWidth) {
            -bounds.left - maxWidth + width
        } else {
            if (-translateX - bounds.left < 0) {
                -bounds.left
            } else {
                translateX
            }
        }

        translateY = if (-translateY - bounds.top + height > maxHeight) {
            -bounds.top - maxHeight + height
        } else {
            if (-translateY - bounds.top < 0) {
                -bounds.top
            } else {
                translateY
            }
        }
    }

    /**
     * Translation is applied before scaling, so it is in screen pixels; save and restore keep the
     * transform from affecting later drawing.
     */
    override fun dispatchDraw(canvas: Canvas) {
        canvas.save()

        canvas.translate(translateX, translateY)
        canvas.scale(scaleFactor, scaleFactor, scalePivotX, scalePivotY)

        super.dispatchDraw(canvas)

        canvas.restore()

    }

    /**
     * Sets an absolute factor and pivot without clamping; the animations call it on every frame.
     */
    fun scale(scaleFactor: Float, pivotX: Float, pivotY: Float) {
        setScaleFactor(scaleFactor)

        this.scalePivotX = pivotX
        this.scalePivotY = pivotY

        limitTranslation()
        invalidate()
    }

    /**
     * Resets only the factor; translation and pivot keep their values and are not re-clamped here.
     */
    fun restore() {
        setScaleFactor(1f)
        invalidate()
    }

    fun relativeScale(scale: Float, initialPivotX: Float, initialPivotY: Float) {
        // The product is clamped to [minScale, maxScale]; e.g. 1.9 × 1.1 = 2.09 becomes 2.
        setScaleFactor(scaleFactor * scale)

        if (scaleFactor < minScale) {
            setScaleFactor(minScale)
        } else if (scaleFactor > maxScale) {
            setScaleFactor(maxScale)
        }


        // The focus is converted into coordinates before translation by removing the current
        // offset.
        val rx = initialPivotX - translateX
        val ry = initialPivotY - translateY

        // Zooming in moves the pivot toward the focus by 1 - 1/scale of the distance; e.g. a ratio
        // of 1.25 moves it 20%.
        if (scale >= 1) {
            val sx = rx
            val sy = ry


            scalePivotX += (sx - scalePivotX) * (1f - 1f / scale)
            scalePivotY += (sy - scalePivotY) * (1f - 1f / scale)
        } else {

            // Zooming out moves the pivot toward the view center by 1 - scale of the distance;
            // e.g. a ratio of 0.8 moves it 20%.
            val sx = (width / 2).toFloat()
            val sy = (height / 2).toFloat()


            scalePivotX += (sx - scalePivotX) * (1 - scale)
            scalePivotY += (sy - scalePivotY) * (1 - scale)
        }

        limitTranslation()

        invalidate()
    }

    /**
     * At minimum scale, animates from 1 to 2 over 300 ms about the tap point; at any larger scale,
     * zooms out instead.
     */
    fun onDoubleTap(event: MotionEvent) {
        val startScaleFactor = scaleFactor
        val maxScaleFactor = 2f
        if (startScaleFactor == minScale) {
            val animation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    scale(startScaleFactor + (maxScaleFactor - startScaleFactor) * interpolatedTime, event.x, event.y)
                }
            }
            animation.duration = 300
            startAnimation(animation)
        } else if (startScaleFactor > minScale) {
            animateZoomOut()
        }
    }

    fun animateZoomOut() {
        val startScaleFactor = scaleFactor
        if (startScaleFactor > minScale) {
            val animation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    // Reads the current pivot on every frame, which scale() resets to the same
                    // value, so the zoom-out keeps a fixed pivot.
                    scale(startScaleFactor + (minScale - startScaleFactor) * interpolatedTime, scalePivotX, scalePivotY)
                }
            }
            animation.duration = 300
            startAnimation(animation)
        }
    }

    fun getScaleFactor(): Float {
        return scaleFactor
    }

    /**
     * Only exactly 1f counts as ZOOMED_OUT; the LiveData is written only on a change, and setValue
     * must run on the main thread.
     */
    fun setScaleFactor(scaleFactor: Float) {
        val state = if (scaleFactor == 1f) {
            ZoomState.ZOOMED_OUT
        } else {
            ZoomState.ZOOMING
        }
        if (zoomStateLiveData.value != state) {
            zoomStateLiveData.value = state
        }
        this.scaleFactor = scaleFactor
    }

    fun getTranslateX(): Float {
        return translateX
    }

    fun getTranslateY(): Float {
        return translateY
    }

    fun getScalePivotX(): Float {
        return scalePivotX
    }

    fun getScalePivotY(): Float {
        return scalePivotY
    }

    /**
     * Like the translate setters, this stores a raw value without clamping or invalidate(), so it
     * takes effect on the next redraw.
     */
    fun setScalePivotX(scalePivotX: Float) {
        this.scalePivotX = scalePivotX
    }

    fun setTranslateX(x: Float) {
        this.translateX = x
    }

    fun setTranslateY(y: Float) {
        this.translateY = y
    }

    fun setScalePivotY(scalePivotY: Float) {
        this.scalePivotY = scalePivotY
    }
}
