/*
 * Chooses, per bitmap, between two Glide scaling modes so the image always fills the target width.
 * When the image is relatively wider than the target it is fitted whole; otherwise it is
 * center-cropped, which trims only top and bottom. The fixed ID is the transformation's only
 * contribution to Glide's disk cache key.
 */
package com.zallavia.android.base.addmed.templates.image_preview

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

private const val ID = "com.zallavia.bitmap.FitWidth"
/**
 * Encoded once with Glide's key charset and fed to every digest update.
 */
internal val ID_BYTES = ID.toByteArray(Key.CHARSET)

class FitWidthBitmapTransformation : BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val imgRatio = toTransform.width.toFloat() / toTransform.height
        val vgRatio = outWidth.toFloat() / outHeight
        // Example: 2000x1000 (2.0) into 1000x800 (1.25) takes fitCenter, giving 1000x500;
        // 1000x2000 (0.5) takes centerCrop, scaled to width 1000 with height cropped to 800.
        return if (imgRatio > vgRatio) {
            TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight)
        } else {
            TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        }
    }

    // Writes no per-instance data, so every instance produces the same cache key contribution.
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }
}
