/*
 * Variant of the progress-stopping listener for SVG loads that produce a PictureDrawable. It stops
 * the placeholder animation and resets the scale type first. It then hands the callback to the
 * software layer setter parent and returns that result unchanged.
 */
package com.zallavia.room.helpers.glide

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.zallavia.room.helpers.glide.svg.SvgSoftwareLayerSetter

class ProgressSvgSoftwareLayerSetter(
        private val progressDrawable: Drawable,
        private val initialScaleType: ImageView.ScaleType
): SvgSoftwareLayerSetter() {

    /**
     * A circular progress drawable is stopped and a Lottie drawable loses its composition, while
     * other drawables are left untouched. A non-null view always gets its initial scale type back.
     */
    private fun onStop(view: ImageView?) {
        when (progressDrawable) {
            is CircularProgressDrawable -> progressDrawable.stop()
            is LottieDrawable -> progressDrawable.clearComposition()
        }
        view?.scaleType = initialScaleType
    }

    override fun onResourceReady(resource: PictureDrawable?, model: Any?, target: Target<PictureDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // Non-image-view targets yield a null view, so only the drawable is stopped before
        // delegating to the parent.
        val viewTarget = if (target is ImageViewTarget<*>) target as ViewTarget<*, *> else null
        onStop(viewTarget?.view as? ImageView)
        return super.onResourceReady(resource, model, target, dataSource, isFirstResource)
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<PictureDrawable>?, isFirstResource: Boolean): Boolean {
        val viewTarget = if (target is ImageViewTarget<*>) target as ViewTarget<*, *> else null
        onStop(viewTarget?.view as? ImageView)
        return super.onLoadFailed(e, model, target, isFirstResource)
    }

}
