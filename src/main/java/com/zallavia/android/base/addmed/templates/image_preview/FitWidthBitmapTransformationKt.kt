@file:JvmName("FitWidthBitmapTransformationKt")

package com.zallavia.android.base.addmed.templates.image_preview

import com.bumptech.glide.load.Key

/**
 * Changing this string makes earlier cached results under the old key stop matching.
 */
private const val ID = "com.zallavia.bitmap.FitWidth"
/**
 * Encoded with Glide's key charset so the bytes stay stable across runs.
 */
internal val ID_BYTES = ID.toByteArray(Key.CHARSET)
