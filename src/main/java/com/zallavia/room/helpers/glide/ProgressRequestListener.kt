/*
 * Glide listener that, once a load succeeds or fails, halts the placeholder's animation and
 * restores the image view's scale type. Both callbacks share one stop routine and return false, so
 * Glide still delivers the result or the error to the target itself.
 */
package com.zallavia.room.helpers.glide

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget

/**
 * A request listener to stop the progress drawable animation of passed image
 * view.
 *
 * @param progressDrawable The placeholder drawable
 * @param initialScaleType The scaling of the placeholder drawable
 */
class ProgressRequestListener<T: Drawable>(
        private val progressDrawable: Drawable,
        private val initialScaleType: ImageView.ScaleType
): RequestListener<T> {

    /**
     * Only circular progress and Lottie drawables are halted, and any other placeholder is left as
     * is. The scale type is restored either way.
     */
    private fun stopAnimation(view: ImageView?) {
        when (progressDrawable) {
            is CircularProgressDrawable -> progressDrawable.stop()
            is LottieDrawable -> progressDrawable.clearComposition()
        }
        view?.scaleType = initialScaleType
    }

    override fun onResourceReady(
            resource: T?,
            model: Any?,
            target: Target<T>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
    ): Boolean {
        // Only image view targets yield a view. For any other target, or a view that is not an
        // ImageView, only the drawable is stopped.
        val viewTarget = if (target is ImageViewTarget<*>) target as ViewTarget<*, *> else null
        stopAnimation(viewTarget?.view as? ImageView)
        return false
    }

    override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>?,
            isFirstResource: Boolean
    ): Boolean {
        val viewTarget = if (target is ImageViewTarget<*>) target as ViewTarget<*, *> else null
        stopAnimation(viewTarget?.view as? ImageView)
        return false
    }

}
