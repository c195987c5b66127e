package com.zallavia.common.helpers

import android.view.animation.Animation

/**
 * Adapter for animation listener.
 */
open class AnimationListenerAdapter : Animation.AnimationListener {
    /**
     * Subclasses override just the callbacks they need.
     */
    override fun onAnimationStart(animation: Animation?) {
        // do nothing
    }

    override fun onAnimationEnd(animation: Animation?) {
        // do nothing
    }

    override fun onAnimationRepeat(animation: Animation?) {
        // do nothing
    }
}
