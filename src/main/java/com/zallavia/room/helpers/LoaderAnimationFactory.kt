/*
 * Builds the loading indicator drawable for an ImageView. A named Lottie animation is loaded from
 * the anim assets, cached by name through weak references and set to loop forever. When no name is
 * given or loading yields nothing, a CircularProgressDrawable scaled to the view is returned
 * instead, colored from the theme value or from the project theme attribute.
 */
package com.zallavia.room.helpers

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.room.R
import java.lang.ref.WeakReference

internal object LoaderAnimationFactory {
    /**
     * Weak references let unused compositions be collected; a cleared entry is reloaded on the
     * next request.
     */
    private val animationCache = mutableMapOf<String, WeakReference<LottieComposition>>()

    fun get(imageView: ImageView, loaderAnimation: String?, highlightSecondaryColorValue: ThemeValue?): Drawable {
        val lottieDrawable =
            if (loaderAnimation == null) null
            else loadLocalLottie(imageView, loaderAnimation)
        if (lottieDrawable != null) {
            return lottieDrawable
        }

        // Only a ColorValue theme value supplies a color; any other value, or null, falls back to
        // the theme attribute.
        return createProgressDrawable(imageView, (highlightSecondaryColorValue as? ThemeValue.ColorValue)?.tryGetIntValue(imageView))
    }

    private fun loadLocalLottie(imageView: ImageView, spinnerAnimation: String): LottieDrawable? {
        val lottieComposition = animationCache[spinnerAnimation]?.get()
        val composition = lottieComposition ?: run {
            // Reads the asset synchronously on the calling thread; a failed load yields null and
            // is not cached.
            val newComposition = LottieCompositionFactory
                .fromAssetSync(imageView.context, "anim/$spinnerAnimation")
                .value
            if (newComposition != null) {
                animationCache[spinnerAnimation] = WeakReference(newComposition)
            }

            newComposition
        }

        return if (composition == null) null else LottieDrawable().apply {
            setComposition(composition)
            repeatCount = LottieDrawable.INFINITE

            // Starting is deferred to the view's message queue rather than done immediately.
            imageView.post {
                start()
            }
        }
    }

    private fun createProgressDrawable(imageView: ImageView, progressColor: Int?): CircularProgressDrawable {
        val context = imageView.context
        return CircularProgressDrawable(context).apply {
            val bounds = with(BindingHelper) { minOf(imageView.contentWidth(), imageView.contentHeight()) }
            val density = context.resources.displayMetrics.density
            val strokeWidth = 5f * density
            val centerRadius = 30f * density
            // The full size is (stroke + radius) × 2 = 70dp, and scale shrinks it to fit the
            // smaller content side, capped at 1. For example, density 2 gives 140px, and a 70px
            // content side gives scale 0.5, radius 30px and stroke 5px.
            val scale = minOf(bounds / ((strokeWidth + centerRadius) * 2.0f), 1f)
            setCenterRadius(centerRadius * scale)
            setStrokeWidth(strokeWidth * scale)
            setColorSchemeColors(progressColor ?: context.getColorFromAttr(R.attr.attr_project_theme_color))
            start()
        }
    }
}
