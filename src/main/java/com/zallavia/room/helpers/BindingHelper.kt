/*
 * Binds text, dates and images to Android views from data-binding layouts and from code. Text goes
 * through template compilation with a mustache context, sign replacements and HTML parsing before
 * landing in a TextView. An image name is first rewritten (lottie query, assets prefix, unzipped
 * theme folder), then routed either to a drawable resource lookup or to URL loading. URL loading
 * shows a Lottie placeholder and picks an SVG, encrypted, Lottie or raster loader by the name's
 * shape. Encrypted loads run in coroutines tracked per view in a shared map, while the others go
 * through Glide requests bound to the view.
 */
package com.zallavia.room.helpers

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.os.Build
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import androidx.core.view.doOnLayout
import androidx.databinding.BindingAdapter
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.DateHelper
import com.zallavia.common.helpers.StringHelper
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.room.domain.RoomPhotoManagerProvider
import com.zallavia.room.domain.ThemeAssetsLoaderProvider
import com.zallavia.room.helpers.glide.ProgressRequestListener
import com.zallavia.room.helpers.glide.ProgressSvgSoftwareLayerSetter
import com.zallavia.room.helpers.glide.lottie.LottieDrawableLoop
import java.io.File
import java.util.Date
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Only a companion object of static helpers; nothing is kept per instance.
 */
class BindingHelper {
    companion object {
        internal val TAG = BindingHelper::class.simpleName

        /**
         * Holds at most one running encrypted-image job per view, so a newer request for the same
         * view can cancel the older one before it writes a stale bitmap.
         */
        private val encryptedImageJobs = WeakHashMap<ImageView, Job>()

        @BindingAdapter("app:setHtml")
        @JvmStatic
        fun setHtml(textView: TextView, text: String) {
            // Data binding reaches this two-argument form; it forwards a null context, so only the
            // template itself feeds compileTemplateString.
            setHtml(textView, text, null)
        }

        /**
         * The text is compiled as a template first, and the !! throws if compilation yields null.
         * It then passes through the registered-sign and dagger-sign replacements and is parsed as
         * HTML. Visibility is set before any of that, so the view is shown even if a step throws.
         */
        fun setHtml(textView: TextView, text: String, mustacheContext: Map<String, Any?>? = null) {
            textView.visibility = View.VISIBLE
            textView.text = StringHelper.getDaggerSignSmallReplacement(
                StringHelper.getRegisteredSignSmallReplacement(
                    JsonParser.compileTemplateString(text, mustacheContext)!!
                )
            ).let {
                // On API 24 and up the legacy flag keeps block elements separated the way the
                // pre-24 single-argument call does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(it)
                }
            }.trimExtraSpaceSuffix()
        }

        @BindingAdapter("app:text", "mustache")
        @JvmStatic
        fun setMustacheText(
            textView: TextView,
            text: String?,
            mustacheContext: Map<String, Any?>?
        ) {
            // A null text returns before any change, so the view keeps its previous text and
            // visibility.
            if (text == null) return

            // Same pipeline as setHtml, except that trimExtraSpaceSuffix is not applied here, and
            // the view is made visible only after the text is set.
            textView.text = StringHelper.getDaggerSignSmallReplacement(
                StringHelper.getRegisteredSignSmallReplacement(
                    JsonParser.compileTemplateString(text, mustacheContext)!!
                )
            ).let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(it)
                }
            }

            textView.visibility = View.VISIBLE
        }

        @BindingAdapter("hint", "mustache")
        @JvmStatic
        fun setMustacheHint(
            textView: TextView,
            hint: String?,
            mustacheContext: Map<String, Any?>?
        ) {
            // The hint is compiled as a template only: no sign replacement and no HTML parsing.
            textView.hint = JsonParser.compileTemplateString(hint, mustacheContext)
        }

        fun setText(textView: TextView, text: String, mustacheContext: Map<String, Any?>?) {
            textView.visibility = View.VISIBLE
            // Plain compiled template, set without HTML parsing, so markup shows as literal
            // characters.
            textView.text = JsonParser.compileTemplateString(text, mustacheContext)
        }

        fun setDate(dateTextView: TextView, date: Date) {
            dateTextView.visibility = View.VISIBLE
            // Produces "<relative date>, <time>". now is taken fresh on each call, so the relative
            // part depends on when binding runs.
            with(dateTextView.context) {
                dateTextView.text =
                    DateHelper.getRelativeDateFormat(
                        context = this,
                        date = date,
                        withDayOfWeek = false,
                        alwaysShowDayOfWeek = false,
                        now = Date()
                    ) + ", " + DateHelper.getTimeFormat(this, date)
            }
        }

        fun setDateSeconds(dateTextView: TextView, dateSeconds: Long) {
            // Seconds are multiplied by 1000 as a Long to get the milliseconds Date expects, e.g.
            // 90 becomes 90000.
            val date = Date(dateSeconds * 1000)
            setDate(dateTextView, date)
        }

        fun setImage(imageView: ImageView, drawable: Drawable) {
            imageView.visibility = View.VISIBLE
            imageView.setImageDrawable(drawable)
        }

        private fun ensureHttps(imageUrl: String): String {
            if (!imageUrl.startsWith("https")) {
                return imageUrl.replaceFirst("http", "https")
            }
            return imageUrl
        }

        private fun isLottie(imageUrl: String): Boolean {
            // Matches ".lottie" anywhere in the name, ignoring case, whereas isSvg only matches
            // the end, so "a.svg?x" is not treated as SVG.
            return imageUrl.contains(".lottie", true)
        }

        private fun isSvg(imageUrl: String): Boolean {
            return imageUrl.endsWith(".svg", true)
        }

        private fun isEncryptedImage(imageUrl: String): Boolean {
            return imageUrl.startsWith("encrypted-image://")
        }

        /**
         * With an assets URL, the image is looked up in the unzipped folder named after that URL's
         * last path segment. An existing file yields its absolute path, which later routes the
         * name to URL loading because it starts with "/". A missing file, or no assets URL at all,
         * falls back to assetsPrefix + name.
         */
        private fun createAssetName(theme: DynamicTheme, fullImageName: String, context: Context): String =
            theme.assetsUrl?.let {
                val lastPathSegment = Uri.parse(it).lastPathSegment.toString()
                val unzippedFolderFile =
                    (context.applicationContext as ThemeAssetsLoaderProvider)
                        .provideThemeAssetsLoader()
                        .getUnzippedFolderFile(lastPathSegment)

                // For "bg.png?v2", tag is "v2" and imageName is "bg.png". Without a "?", both are
                // the whole string, so the equality check below adds no suffix.
                val tag = fullImageName.substringAfterLast("?")
                val imageName = fullImageName.substringBefore("?")
                val imageFile = File(unzippedFolderFile, imageName)
                if (imageFile.exists()) {
                    if (tag != imageName) {
                        // These returns leave createAssetName itself, because let is inline, so
                        // the elvis fallback is skipped.
                        return imageFile.absolutePath + "?" + tag
                    }
                    return imageFile.absolutePath
                }
                // A null from let sends control to the run branch, which applies the assets prefix
                // instead.
                return@let null
            } ?: run {
                theme.assetsPrefix?.let { "$it$fullImageName" } ?: "$fullImageName"
            }

        private fun adaptImageName(
            theme: DynamicTheme,
            imageName: String,
            context: Context
        ): String {
            var result = imageName
            // The prefix is stripped first so that createAssetName can re-add it or replace the
            // name with a local path, without the prefix appearing twice.
            theme.assetsPrefix?.let { result = result.removePrefix(it) }

            val isHttpResource = result.startsWith("http")
            val isEncryptedImage = result.startsWith("encrypted-image://")
            // A name with no dot, such as "icon_star", is treated as a drawable resource name and
            // left as it is.
            val hasLocalImageExtension = result.contains(".")

            if (!isHttpResource && !isEncryptedImage && hasLocalImageExtension) {
                result = createAssetName(theme, result, context)
            }
            return result
        }

        fun setImageByName(
            theme: DynamicTheme,
            imageView: ImageView,
            fullImageName: String?,
            highlightSecondaryColorValue: ThemeValue? = null
        ) {
            // An empty or null name clears the image and hides the view entirely, rather than
            // leaving the old picture.
            if (fullImageName.isNullOrEmpty()) {
                imageView.setImageDrawable(null)
                imageView.visibility = View.GONE
                return
            }
            val context = imageView.context

            // The lottie query is resolved before the assets prefix, so the asset lookup sees the
            // real animation file name.
            val imageName = adaptImageName(theme, parsedLottieImageName(fullImageName), context)

            // Remote URLs, absolute file paths produced by createAssetName and encrypted URIs all
            // load asynchronously. Everything else is a resource name.
            if (imageName.startsWith("http", true) ||
                imageName.startsWith("/") ||
                imageName.startsWith("encrypted-image://")
            ) {
                setImageByUrl(
                    imageView,
                    imageName,
                    theme.loaderAnimation,
                    highlightSecondaryColorValue
                )
            } else {
                setImageByDrawableName(imageView, imageName)
            }
        }

        /**
         * The order of the checks matters. An SVG name wins even if it contains ".lottie", and
         * encrypted URIs skip ensureHttps because they have their own scheme.
         */
        private suspend fun loadDrawableByUrl(finalName: String, context: Context): Drawable? = when {
            isSvg(finalName) -> loadVectorDrawable(context, ensureHttps(finalName))
            isEncryptedImage(finalName) -> loadEncryptedDrawable(context, finalName)
            isLottie(finalName) -> loadLottieDrawable(context, ensureHttps(finalName))
            else -> loadRasterDrawable(context, ensureHttps(finalName))
        }

        /**
         * Example: "images/a.png?lottie=anim.json&loop=true" keeps "images/" and takes
         * "anim.json&loop=true" from after the query key. Since that has "&" but no "?", the first
         * "&" becomes "?", giving "images/anim.json?loop=true". Without a "/", everything after
         * "lottie=" is kept.
         */
        private fun parsedLottieImageName(imageName: String) = when {
            imageName.contains("?lottie=") -> {
                val result: String = if (imageName.contains("/")) {
                    imageName.substringBeforeLast("/") + "/" +
                            imageName.substringAfterLast("/").substringAfter("?lottie=")
                } else {
                    imageName.substringAfter("lottie=")
                }
                if (result.contains("&") && !result.contains("?")) {
                    result.replaceFirst("&", "?")
                } else {
                    result
                }
            }
            else -> {
                imageName
            }
        }

        /**
         * Must run in a coroutine. Unlike setImageByName it does not apply parsedLottieImageName.
         * Names that are not URLs resolve synchronously to a resource, or null when none matches.
         */
        suspend fun getDrawableByName(theme: DynamicTheme, context: Context, fullImageName: String?): Drawable? {
            if (fullImageName.isNullOrEmpty()) return null
            val finalName = adaptImageName(theme, fullImageName, context)

            return if (finalName.startsWith("http", true) ||
                finalName.startsWith("/") ||
                finalName.startsWith("encrypted-image://")
            ) {
                loadDrawableByUrl(finalName, context)
            } else {
                getDrawableResByName(finalName, context)
            }
        }

        fun setImageByDrawableName(imageView: ImageView, imageName: String) {
            // Only a LottieAnimationView whose name contains ".lotti" plays an animation. Any
            // query after "?" is dropped from the asset name, but "loop=true" is still read from
            // the full string.
            if (imageView is LottieAnimationView && imageName.contains(".lotti")) {
                imageView.setAnimation(imageName.substringBefore("?"))
                if (imageName.contains("loop=true")) {
                    imageView.repeatCount = LottieDrawable.INFINITE
                }
                // Playback is posted so it starts after the animation set above has been applied
                // on the next message loop turn.
                imageView.post {
                    imageView.playAnimation()
                }
            } else {
                imageView.setImageDrawable(getDrawableResByName(imageName, imageView.context))
            }
            imageView.visibility = View.VISIBLE
        }

        private fun setImageByUrl(
            imageView: ImageView,
            imageUrl: String,
            animationName: String?,
            highlightSecondaryColorValue: ThemeValue?
        ) {
            imageView.visibility = View.VISIBLE

            // Shows the loader animation as placeholder and loads the image by its type
            val action: (View) -> Unit = {
                val placeholderDrawable = LottieDrawable()
                if (animationName != null) {
                    // The placeholder composition is read synchronously from assets on the calling
                    // thread. A failed parse leaves the placeholder without a composition.
                    LottieCompositionFactory.fromAssetSync(imageView.context, animationName).value?.let {
                        placeholderDrawable.setComposition(it)
                    }
                    placeholderDrawable.repeatCount = LottieDrawable.INFINITE
                    placeholderDrawable.playAnimation()
                }
                when {
                    isSvg(imageUrl) -> loadVectorImage(imageView, ensureHttps(imageUrl), placeholderDrawable)
                    isEncryptedImage(imageUrl) -> loadEncryptedImage(imageView, imageUrl, placeholderDrawable)
                    isLottie(imageUrl) -> loadLottieAnimation(imageView, ensureHttps(imageUrl), placeholderDrawable)
                    else -> loadRasterImage(imageView, ensureHttps(imageUrl), placeholderDrawable)
                }
            }

            // A zero width means the view is not yet measured, so loading waits for layout; the
            // loaders size requests from the content width and height. Otherwise doOnAttach runs
            // the action at once if the view is attached, or when it attaches.
            if (imageView.width == 0) {
                imageView.doOnLayout(action)
            } else {
                imageView.doOnAttach(action)
            }
        }

        private suspend fun loadVectorDrawable(context: Context, imageUrl: String): PictureDrawable {
            return withContext(Dispatchers.IO) {
                Glide.with(context)
                    .`as`(PictureDrawable::class.java)
                    .load(imageUrl)
                    .submit()
                    .get()
            }
        }

        private suspend fun loadLottieDrawable(context: Context, imageUrl: String): LottieDrawable {
            return withContext(Dispatchers.IO) {
                Glide.with(context)
                    .`as`(LottieDrawable::class.java)
                    .load(lottieLoadUrl(imageUrl))
                    .submit()
                    .get()
            }
        }

        private suspend fun loadRasterDrawable(context: Context, imageUrl: String): Drawable {
            return withContext(Dispatchers.IO) {
                Glide.with(context)
                    .load(imageUrl)
                    .submit()
                    .get()
            }
        }

        private suspend fun loadEncryptedDrawable(context: Context, imageUrl: String): Drawable? {
            return withContext(Dispatchers.IO) {
                val uri = Uri.parse(imageUrl)
                val roomPhotoManager = (context.applicationContext as RoomPhotoManagerProvider).getRoomPhotoProvider()
                val roomId = uri.host?.toInt() ?: return@withContext null
                val photoId = uri.pathSegments.getOrNull(0) ?: return@withContext null
                val photoDimension = uri.pathSegments.getOrNull(1) ?: return@withContext null
                roomPhotoManager.getBitmapByName(photoDimension, roomId, photoId)?.let { BitmapDrawable(context.resources, it) }
            }
        }

        private fun loadEncryptedImage(
            imageView: ImageView,
            imageUrl: String,
            placeholderDrawable: Drawable
        ) {
            val context = imageView.context
            val manager = context.applicationContext as RoomPhotoManagerProvider
            val roomPhotoManager = manager.getRoomPhotoProvider()

            val uri = Uri.parse(imageUrl)
            val pathSegments = uri.pathSegments

            // These early returns happen before the placeholder is set, so a malformed URI leaves
            // the view showing whatever it had.
            val roomId = uri.host?.toInt() ?: return
            val photoId = pathSegments.getOrNull(0) ?: return
            val photoDimension = pathSegments.getOrNull(1) ?: return

            // The current scale type is saved before the placeholder switches it, so the final
            // bitmap or a failure can restore it.
            val scaleType = imageView.scaleType
            setScaleTypeForPlaceholder(imageView, placeholderDrawable)

            imageView.setImageDrawable(placeholderDrawable)

            val lifecycleOwner = ViewTreeLifecycleOwner.get(imageView)
            Mlog.i("loadEncryptedImage", "Lifecycle owner != null ? ${lifecycleOwner != null}")

            // Without a lifecycle owner in the view tree, the load runs in GlobalScope and is
            // bounded only by the detach cancel below.
            val scope = lifecycleOwner?.lifecycleScope ?: GlobalScope
            // Restores the original scale type when loading fails
            val exceptionHandler = CoroutineExceptionHandler { _, _ ->
                imageView.scaleType = scaleType
            }
            encryptedImageJobs[imageView]?.cancel()
            val job = scope.launch(exceptionHandler) {
                val drawable = withContext(Dispatchers.IO) {
                    roomPhotoManager.getBitmapByName(photoDimension, roomId, photoId)?.let { BitmapDrawable(context.resources, it) }
                }
                // Runs on the scope's dispatcher after the IO switch. A null bitmap still restores
                // the scale type and clears the image.
                imageView.scaleType = scaleType
                imageView.setImageDrawable(drawable)
            }
            encryptedImageJobs[imageView] = job
            // Cancels the load when the view leaves the window so a late result does not land on a
            // detached or recycled view. The entry goes too: the job holds the view, so the weak key
            // would otherwise never be cleared.
            imageView.doOnDetach {
                job.cancel()
                encryptedImageJobs.remove(imageView)
            }
        }

        private fun loadVectorImage(imageView: ImageView, imageUrl: String, placeholderDrawable: Drawable) {
            // CENTER is widened to CENTER_INSIDE before the scale type is captured, so that value
            // is the one handed to the listener.
            if (imageView.scaleType == ImageView.ScaleType.CENTER) {
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            val scaleType = imageView.scaleType
            setScaleTypeForPlaceholder(imageView, placeholderDrawable)
            Glide.with(imageView)
                .`as`(PictureDrawable::class.java)
                .listener(ProgressSvgSoftwareLayerSetter(placeholderDrawable, scaleType))
                .placeholder(placeholderDrawable)
                .override(imageView.contentWidth(), imageView.contentHeight())
                .load(imageUrl)
                .into(imageView)
        }

        private fun lottieLoadUrl(imageUrl: String) =
            if (!imageUrl.contains("http")) imageUrl.substringBefore("?") else imageUrl

        private fun loadLottieAnimation(
            imageView: ImageView,
            imageUrl: String,
            placeholderDrawable: Drawable
        ) {
            val fixedUrl = lottieLoadUrl(imageUrl)
            val scaleType = imageView.scaleType
            setScaleTypeForPlaceholder(imageView, placeholderDrawable)
            // The loop flag is read from the unstripped URL, since lottieLoadUrl may have already
            // removed it from fixedUrl.
            if (imageUrl.contains("loop=true")) {
                Glide.with(imageView)
                    .`as`(LottieDrawableLoop::class.java)
                    .listener(ProgressRequestListener(placeholderDrawable, scaleType))
                    .placeholder(placeholderDrawable)
                    .load(fixedUrl)
                    .into(imageView)
            } else {
                Glide.with(imageView)
                    .`as`(LottieDrawable::class.java)
                    .listener(ProgressRequestListener(placeholderDrawable, scaleType))
                    .placeholder(placeholderDrawable)
                    .load(fixedUrl)
                    .into(imageView)
            }
        }

        fun setScaleTypeForPlaceholder(imageView: ImageView, placeholderDrawable: Drawable) {
            // Only a LottieDrawable placeholder changes the scale type; any other drawable leaves
            // it as it is.
            when (placeholderDrawable) {
                is LottieDrawable -> {
                    imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
            }
        }

        private fun loadRasterImage(
            imageView: ImageView,
            imageUrl: String,
            placeholderDrawable: Drawable
        ) {
            // Captured before the placeholder changes it, then passed to ProgressRequestListener
            // with the placeholder.
            val scaleType = imageView.scaleType
            setScaleTypeForPlaceholder(imageView, placeholderDrawable)
            Glide.with(imageView)
                .load(imageUrl)
                .fitCenter()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .override(imageView.contentWidth(), imageView.contentHeight())
                .placeholder(placeholderDrawable)
                .listener(ProgressRequestListener(placeholderDrawable, scaleType))
                .into(imageView)
        }

        /**
         * Before layout this gives zero or a negative number, which is why setImageByUrl defers
         * until the view has a width.
         */
        fun ImageView.contentWidth(): Int = width - paddingStart - paddingEnd

        fun ImageView.contentHeight(): Int = height - paddingTop - paddingBottom

        fun getDrawableResByName(drawableName: String, context: Context): Drawable? {
            // getIdentifier returns 0 when no drawable has that name in the app package, and the
            // method then returns null.
            val resId = context.resources
                .getIdentifier(drawableName, "drawable", context.packageName)
            return if (resId != 0) {
                ContextCompat.getDrawable(context, resId)
            } else null
        }

        fun dpToPx(dp: Int, resources: Resources): Int {
            // toInt truncates, e.g. 3 dp at density 2.625 is 7.875 and becomes 7.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                resources.displayMetrics
            ).toInt()
        }

        fun spToPx(sp: Int, resources: Resources): Float {
            // Kept as a Float with no rounding, so callers can pass it straight to text size
            // setters.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp.toFloat(),
                resources.displayMetrics
            )
        }

        fun getStatusBarHeight(resources: Resources): Int {
            // Looks up the platform's own dimension. A missing identifier yields 0 rather than
            // throwing.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        }
    }
}
