package com.zallavia.android.base.addmed.templates.site.zoom

import android.annotation.SuppressLint
import android.graphics.Matrix
import android.graphics.Rect
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup

/**
 * Forwards touch events on the overlay to the root layout. Touches inside the zoom layout (or while it is
 * scrolling) are first offered to the zoom layout's scroll handling, and otherwise mapped back through the
 * zoom layout's scale and translation before being dispatched.
 */
class ZoomOverlayTouchListener(private val zoomLayout: ZoomLayout, private val rootLayout: ViewGroup) :
    View.OnTouchListener {

    private val scaleGestureDetector: ScaleGestureDetector = ScaleGestureDetector(
        zoomLayout.context,
        zoomLayout.onPinchListener
    )
    private var zoomLayoutX = 0
    private var zoomLayoutY = 0
    private val zoomLayoutAbsolutePosition = IntArray(2)
    private val overlayPosition = IntArray(2)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(overlayView: View, event: MotionEvent): Boolean {
        // A lifted finger or a cancelled gesture ends any scroll or pinch state, so the next gesture
        // starts with the zoom layout enabled again.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            zoomLayout.isScrolling = false
            zoomLayout.isZooming = false
            zoomLayout.setEnabled(true)
        }
        scaleGestureDetector.onTouchEvent(event)
        // While a pinch is in progress the event is consumed here and never reaches the root
        // layout or the scroll handling.
        if (scaleGestureDetector.isInProgress) {
            zoomLayout.isScrolling = false
            zoomLayout.isZooming = true
            zoomLayout.setEnabled(false)
            return true
        }
        // Events after a pinch are dropped until ACTION_UP or ACTION_CANCEL clears the zooming flag.
        if (!zoomLayout.isZooming) {
            updateZoomLayoutPosition(overlayView)
            val zoomLayoutBound =
                Rect(zoomLayoutX, zoomLayoutY, zoomLayoutX + zoomLayout.width, zoomLayoutY + zoomLayout.height)

            val contains = zoomLayoutBound.contains(event.x.toInt(), event.y.toInt())
            // An ongoing scroll keeps receiving events even after the finger leaves the zoom
            // layout's bounds.
            if (zoomLayout.isScrolling || contains) {
                if (zoomLayout.handleScroll(event)) {
                    zoomLayout.setEnabled(false)
                    return true
                }
                // Only events inside the zoom layout, or during a scroll, are remapped; others go
                // to the root layout in overlay coordinates.
                transformEventToScale(event)
            }
            rootLayout.dispatchTouchEvent(event)
        }
        return true
    }

    private fun updateZoomLayoutPosition(overlayView: View) {
        zoomLayout.getLocationInWindow(zoomLayoutAbsolutePosition)
        overlayView.getLocationInWindow(overlayPosition)
        // The zoom layout's offset relative to the overlay, so it can be compared with event
        // coordinates, which are overlay-relative.
        zoomLayoutX = zoomLayoutAbsolutePosition[0] - overlayPosition[0]
        zoomLayoutY = zoomLayoutAbsolutePosition[1] - overlayPosition[1]
    }

    // Undoes the zoom layout's scale (around its pivot) and translation so the event hits the unscaled content
    private fun transformEventToScale(event: MotionEvent) {
        val scaleFactor: Float = zoomLayout.getScaleFactor()
        val pivotX = zoomLayoutX + zoomLayout.getScalePivotX()
        val pivotY = zoomLayoutY + zoomLayout.getScalePivotY()
        val translateX: Float = zoomLayout.getTranslateX()
        val translateY: Float = zoomLayout.getTranslateY()

        val scaleMatrix = Matrix()
        // The scale is inverted first, around the pivot in overlay coordinates. With scaleFactor 2
        // and pivot (100,100), a touch at (140,100) maps to (120,100).
        scaleMatrix.setScale(1 / scaleFactor, 1 / scaleFactor, pivotX, pivotY)
        event.transform(scaleMatrix)

        val translateMatrix = Matrix()
        // The translation is divided by the scale because it was applied in scaled space. With
        // translateX 40 and scale 2, x moves by -20.
        translateMatrix.setTranslate(-translateX / scaleFactor, -translateY / scaleFactor)
        event.transform(translateMatrix)
    }

}
