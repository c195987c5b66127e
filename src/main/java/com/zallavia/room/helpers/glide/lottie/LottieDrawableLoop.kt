package com.zallavia.room.helpers.glide.lottie

import com.airbnb.lottie.LottieDrawable

/**
 * A [LottieDrawable] subtype produced by [LottieDrawableLoopTranscoder], which
 * sets it to repeat infinitely.
 */
class LottieDrawableLoop : LottieDrawable() {}
