/*
 * Turns a decoded Lottie composition into a fresh LottieDrawable wrapped in a simple resource.
 * Unlike the looping variant, it leaves the repeat count at the drawable's default, and the
 * options are unused.
 */
package com.zallavia.room.helpers.glide.lottie

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

class LottieDrawableTranscoder(): ResourceTranscoder<LottieComposition, LottieDrawable> {

    override fun transcode(toTranscode: Resource<LottieComposition>, options: Options): Resource<LottieDrawable> {
        val composition: LottieComposition = toTranscode.get()
        val drawable = LottieDrawable()
        drawable.composition = composition

        return SimpleResource(drawable)
    }

}
