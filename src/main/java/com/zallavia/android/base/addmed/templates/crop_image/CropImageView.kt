/*
 * Shows an image loaded from a content Uri, lets the user pan it with one finger and pinch to
 * zoom, and cuts out the part of the image under a crop rectangle. Scale, pivot and translation
 * are shared state: the touch listener and OnPinchListener change them, limitTranslation clamps
 * them, and onDraw and getCroppedBitmap rebuild the same matrix from them. Set uri first. The
 * initial fit and the crop rectangle are computed lazily on the first draw or crop, once the view
 * has a size.
 */
package com.zallavia.android.base.addmed.templates.crop_image

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.zallavia.common.Mlog
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

private val TAG = CropImageView::class.simpleName

@SuppressLint("ClickableViewAccessibility")
class CropImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Rebuilt from scale, pivot and translation before every use, so it carries nothing between
     * calls.
     */
    private val bitmapMatrix = Matrix()
    private var bitmapCache: Bitmap? = null
    /**
     * Crop rectangle in view pixels. It is null until setInitialMatrixParams runs and again after
     * a new uri.
     */
    private var rectangleArea: Rect? = null
    /**
     * False until setInitialMatrixParams has run for the current bitmap, so the fit is computed
     * only once width and height are known.
     */
    private var isMatrixParamsValid = false

    // bitmap scaling and translationX & translationY vectors
    private var scale = 1f
    /**
     * Reset to the initial fit scale and four times that; relativeScale clamps scale to this
     * range.
     */
    private var minScale = 1f
    private var maxScale = 4f
    /**
     * Point, in bitmap pixels, about which scale is applied; it starts at the bitmap centre.
     */
    private var scalePivotX = 0f
    private var scalePivotY = 0f
    private var translateX = 0f
    private var translateY = 0f

    /**
     * Alpha of the black overlay drawn outside the crop rectangle.
     */
    private val DIFFERENCE = 191

    // zoom
    private val scaleGestureDetector: ScaleGestureDetector

    // scroll
    private var downX = 0f
    private var downY = 0f
    private var previousTranslateX = 0f
    private var previousTranslateY = 0f
    /**
     * Stays true from the moment a pinch is detected until the finger lifts, so one-finger moves
     * left over after a pinch do not pan.
     */
    private var isZooming = false
    // while true, move events translate the bitmap instead of starting a new scroll
    private var isScrolling = false

    var uri: Uri? = null
        set(value) {
            // Decodes the new image synchronously on the calling thread and clears all fit state,
            // so the next draw recomputes the fit.
            field = value
            bitmapCache?.recycle()
            bitmapCache = null
            rectangleArea = null
            isMatrixParamsValid = false
            initBitmap()
            invalidate()
        }

    /**
     * Only the exact string "1:1" selects a centred square crop; any other value crops the whole
     * view and fits the bitmap inside it.
     */
    var aspectRation = "1:1"

    init {
        scaleGestureDetector = ScaleGestureDetector(context, OnPinchListener())
        // Every event goes to the scale detector first, and panning is skipped while a pinch is in
        // progress. Returning true keeps the rest of the gesture coming to this listener.
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                isScrolling = false
                isZooming = false
            }
            scaleGestureDetector.onTouchEvent(event)
            if (scaleGestureDetector.isInProgress) {
                isScrolling = false
                isZooming = true
            } else {
                if (!isZooming) {
                    handleScroll(event)
                }
            }
            true
        }
    }

    fun resetScale() {
        setInitialMatrixParams()
        invalidate()
    }

    /**
     * Maps the crop rectangle back into bitmap pixels by undoing translation, the scale about the
     * pivot, and the scale factor, then copies that region.
     */
    fun getCroppedBitmap(): Bitmap? {
        val backup = bitmapCache
        backup ?: return null
        if (!isMatrixParamsValid) {
            setInitialMatrixParams()
        }

        // If there is no crop rectangle, the uncropped bitmap is returned.
        val cropRegion = rectangleArea ?: return backup
        try {
            val actualSize = RectF(0F, 0F, backup.width.toFloat(), backup.height.toFloat())
            bitmapMatrix.setScale(scale, scale, scalePivotX, scalePivotY)
            bitmapMatrix.mapRect(actualSize)
            // With a 1080x1920 view and a 2000x1000 bitmap in "1:1" mode: scale 1.08 and pivot
            // (1000,500) give actualSize.left -80 and top -40. With translate (-460,460) and the
            // crop rectangle (0,420,1080,1500), the region is x 500, y 0, size 1000x1000, which is
            // the centred square.
            val left = (cropRegion.left - translateX - actualSize.left) / scale
            val top = (cropRegion.top - translateY - actualSize.top) / scale
            val width = (cropRegion.right - cropRegion.left) / scale
            val height = (cropRegion.bottom - cropRegion.top) / scale

            val cropped = Bitmap.createBitmap(backup,
                    left.toInt(),
                    top.toInt(),
                    width.roundToInt(),
                    height.roundToInt()
            )
            return if (cropped === backup) backup.copy(backup.config ?: Bitmap.Config.ARGB_8888, false) else cropped
        } catch (ex: Exception) {
            // createBitmap throws if the region reaches outside the bitmap; the failure is logged
            // and null is returned.
            Mlog.e(TAG, "Failed to crop", ex, true)
            return null
        }
    }

    private fun initBitmap() {
        if (bitmapCache == null) {
            bitmapCache = loadBitmap()
        }
    }

    private fun loadBitmap(): Bitmap? {
        val uri = uri ?: return null

        // Uses ImageDecoder on API 28 and later, and MediaStore.Images.Media.getBitmap below that.
        val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.contentResolver, uri))
        } else {
            MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
        }
        return bitmap
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initBitmap()
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bitmapCache?.recycle()
        bitmapCache = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val backup = bitmapCache ?: return

        if (!isMatrixParamsValid) {
            setInitialMatrixParams()
        }

        // Scales about the pivot and then shifts by the translation; getCroppedBitmap inverts this
        // same mapping.
        bitmapMatrix.setScale(scale, scale, scalePivotX, scalePivotY)
        bitmapMatrix.postTranslate(translateX, translateY)
        canvas.drawBitmap(backup, bitmapMatrix, null)

        rectangleArea?.let {
            canvas.save()
            // Clipping with DIFFERENCE limits the dark fill to the area outside the crop
            // rectangle, and restore removes the clip again.
            canvas.clipRect(it, Region.Op.DIFFERENCE)
            canvas.drawARGB(DIFFERENCE, 0, 0, 0)
            canvas.restore()
        }
    }

    private fun setInitialMatrixParams() {
        val bitmap = bitmapCache
        bitmap ?: return
        val scaleBitmap =
            if (aspectRation == "1:1") {
                // Centred square with side min(width, height). The larger of the two ratios makes
                // the bitmap cover the square, e.g. side 1080 over 2000x1000 gives max(0.54, 1.08)
                // = 1.08.
                val side = min(width, height)
                val sideF = side.toFloat()
                val scaleWidth = sideF / bitmap.width
                val scaleHeight = sideF / bitmap.height
                val half = side / 2
                rectangleArea = Rect((width / 2) - half, (height / 2) - half, (width / 2) + half, (height / 2) + half)
                max(scaleWidth, scaleHeight)
            } else {
                // The smaller ratio fits the whole bitmap inside the view, and the crop rectangle
                // is the full view.
                val scaleWidth = width.toFloat() / bitmap.width
                val scaleHeight = height.toFloat() / bitmap.height
                rectangleArea = Rect(0, 0, width, height)
                min(scaleWidth, scaleHeight)
            }

        scale = scaleBitmap
        minScale = scaleBitmap
        maxScale = 4 * scaleBitmap
        // Places the unscaled bitmap centre at the view centre. Because the pivot is that same
        // centre, scaling keeps the image centred: e.g. 540 - 1000 = -460.
        translateX = (width.toFloat() / 2) - (bitmap.width.toFloat() / 2)
        translateY = (height.toFloat() / 2) - (bitmap.height.toFloat() / 2)
        scalePivotX = bitmap.width.toFloat() / 2
        scalePivotY = bitmap.height.toFloat() / 2
        isMatrixParamsValid = true
    }

    private fun handleScroll(event: MotionEvent): Boolean {
        var action: Int? = event.action
        // Once a scroll has started, the first when is skipped. Otherwise a DOWN or the first MOVE
        // only records the start point and current translation, and does not move the image.
        if (isScrolling) {
            action = null
        }
        // a new scroll starts from the current translation
        when (action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                previousTranslateX = translateX
                previousTranslateY = translateY
                downX = event.x
                downY = event.y
                isScrolling = true
                return false
            }
        }
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                isScrolling = false
            }
            MotionEvent.ACTION_MOVE -> {
                isScrolling = true
                // The offset is measured from the recorded down point, e.g. start translate -460
                // with a finger moving from x 300 to 350 gives -410 before clamping.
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
     * Multiplies scale by the incremental factor and clamps it to [minScale, maxScale]. It then
     * moves the pivot part of the way toward the focus point, which is converted to bitmap space
     * by subtracting the translation, and adjusts the translation to offset the pivot shift.
     */
    fun relativeScale(scaleFactor: Float, initialPivotX: Float, initialPivotY: Float) {
        scale *= scaleFactor
        if (scale < minScale) {
            scale = minScale
        } else if (scale > maxScale) {
            scale = maxScale
        }
        val relativeX = initialPivotX - translateX
        val relativeY = initialPivotY - translateY
        val pivotX = scalePivotX
        val pivotY = scalePivotY

        if (scaleFactor > 1) {
            // When zooming in, the pivot moves the fraction 1 - 1/f toward the focus, e.g. f 1.25
            // gives k 0.2, and f 2 moves it halfway.
            val k = 1 - 1 / scaleFactor
            scalePivotX = pivotX + k * (relativeX - pivotX)
            scalePivotY = pivotY + k * (relativeY - pivotY)

            translateX += (pivotX - scalePivotX) / scale
            translateY += (pivotY - scalePivotY) / scale

        } else {
            // When zooming out, k is 1 - f, e.g. f 0.8 moves the pivot 0.2 of the way toward the
            // focus.
            val k = 1 - scaleFactor
            scalePivotX = pivotX + k * (relativeX - pivotX)
            scalePivotY = pivotY + k * (relativeY - pivotY)

            translateX -= (pivotX - scalePivotX) * scale
            translateY -= (pivotY - scalePivotY) * scale

        }
        limitTranslation()
        invalidate()
    }

    private fun limitTranslation() {
        val backup = bitmapCache
        backup ?: return

        // Takes the bitmap bounds after scaling but before translation. It keeps the scaled bitmap
        // covering x left..right and y top..bot, pinning an edge to the range end wherever there
        // is a gap. The right and bottom checks run before the left and top checks.
        var actualSize = RectF(0F, 0F, backup.width.toFloat(), backup.height.toFloat())
        bitmapMatrix.setScale(scale, scale, scalePivotX, scalePivotY)
        bitmapMatrix.mapRect(actualSize)
        val actualSizeW = actualSize.right - actualSize.left
        val actualSizeH = actualSize.bottom - actualSize.top
        // In "1:1" mode the ranges are the square's bands, width/2 and height/2 ± min(width,
        // height)/2, and otherwise they are the full width and height.
        val right = if (aspectRation == "1:1") { width/2 + min(width, height)/2 } else { width }
        val left = if (aspectRation == "1:1") { width/2 - min(width, height)/2 } else { 0 }
        // check right bound
        if (-translateX - actualSize.left + right > actualSizeW) {
            translateX = right - actualSize.left - actualSizeW
        }
        // check left bound
        else if (-translateX - actualSize.left < -left) {
            translateX = left - actualSize.left
        }
        val bot = if (aspectRation == "1:1") { height/2 + min(width, height)/2 } else { height }
        val top = if (aspectRation == "1:1") { height/2 - min(width, height)/2 } else { 0 }
        // check bottom bound
        if (-translateY - actualSize.top + bot > actualSizeH) {
            // Aligns the bitmap's bottom edge with bot.
            translateY = bot - actualSize.top - actualSizeH
        }

        // check top bound
        else if (-translateY - actualSize.top < -top) {
            translateY = top - actualSize.top
        }
    }

    inner class OnPinchListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {

        private var currentSpan = 0f
        private var startFocusX = 0f
        private var startFocusY = 0f

        /**
         * Records the span and focus at the start of the gesture; returning true lets the gesture
         * continue.
         */
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            currentSpan = detector.currentSpan
            startFocusX = detector.focusX
            startFocusY = detector.focusY
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Gives the ratio to the previous callback's span rather than the starting span, so
            // relativeScale compounds small steps around the fixed starting focus.
            val scaleChanging = detector.currentSpan / currentSpan
            relativeScale(scaleChanging, startFocusX, startFocusY)
            currentSpan = detector.currentSpan
            return true
        }
    }
}
