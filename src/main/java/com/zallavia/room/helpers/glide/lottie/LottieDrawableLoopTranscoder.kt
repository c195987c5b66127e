/*
 * Turns a decoded Lottie composition into a looping drawable. Each call builds a new
 * LottieDrawableLoop, attaches the composition, sets the repeat count to infinite and wraps the
 * drawable in a simple resource; the options argument is ignored.
 */
package com.zallavia.room.helpers.glide.lottie

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

class LottieDrawableLoopTranscoder(): ResourceTranscoder<LottieComposition, LottieDrawableLoop> {

    override fun transcode(
            toTranscode: Resource<LottieComposition>,
            options: Options
    ): Resource<LottieDrawableLoop> {
        val composition: LottieComposition = toTranscode.get()
        val drawable = LottieDrawableLoop()
        drawable.composition = composition
        drawable.repeatCount = LottieDrawable.INFINITE

        return SimpleResource(drawable)
    }

}
