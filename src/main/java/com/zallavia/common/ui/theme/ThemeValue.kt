/*
 * Holds theme values read from loosely typed map data (colors, gradients, sizes, fonts and
 * per-step color sets) and applies them to Android views. Color subclasses share a lazily filled
 * parsed color, and most color setters post to the view's queue so the change lands on the UI
 * thread after pending work. Parse and apply failures are mostly caught and logged, leaving the
 * view unchanged.
 */
package com.zallavia.common.ui.theme

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.view.View
import android.widget.EdgeEffect
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.common.Mlog
import com.zallavia.common.R
import com.zallavia.common.helpers.dpToPx
import java.io.Serializable
import java.lang.reflect.Field

/**
 * Each subclass decides how its raw value maps onto a view; themeKey is passed along to color
 * parsing.
 */
sealed class ThemeValue(val themeKey: String?) : Serializable {

    abstract fun setToView(view: View)

    class ColorValue(val color: Any, themeKey: String?) : AbstractColorValue(themeKey) {

        // Only a non-null result is cached, so a color that fails to parse (null) is parsed again
        // on every later call.
        private var _parsedColor: Int? = null

        fun getParsedColor(context: Context): Int? {
            // The first call parses and stores the color; later calls return the stored Int
            // without using the context.
            return _parsedColor ?: parseThemeColor(context, color, themeKey).also {
                _parsedColor = it
            }
        }

        override fun setToView(view: View) {
            // Deferred through post, so the color is applied on the view's thread after work
            // already queued there.
            view.post {
                setToViewImmediately(view)
            }
        }

        fun setToViewImmediately(view: View) {
            try {
                val color: Int = getParsedColor(view.context) ?: return
                // Order matters: ImageView tints its drawable, TextView and its subclasses change
                // text color, ProgressBar tints progress and indeterminate parts, and any other
                // view gets a solid background.
                if (view is ImageView) {
                    // SRC_ATOP keeps the drawable's shape and alpha and replaces its visible
                    // pixels with the color; a view with no drawable is left untouched.
                    view.drawable?.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP))
                } else if (view is TextView) {
                    view.setTextColor(color)
                } else if (view is ProgressBar) {
                    val colorStateList = ColorStateList.valueOf(color)
                    view.progressTintList = colorStateList
                    view.indeterminateTintList = colorStateList
                } else {
                    view.setBackgroundColor(color)
                }
            } catch (ex: Exception) {
                Mlog.e("ThemeValue", "Failed to Parse Theme color", ex)
            }
        }

        fun setLinkTextColor(textView: TextView) {
            getParsedColor(textView.context)?.let { linkTextColor ->
                textView.setLinkTextColor(linkTextColor)
            }
        }

        fun tryGetIntValue(view: View): Int? {
            return try {
                getParsedColor(view.context)
            } catch (ex: Exception) {
                Mlog.e("ThemeValue", "Failed to Parse Theme color", ex)
                null
            }
        }

        fun setToBackgroundDrawable(view: View) {
            try {
                view.post {
                    val color: Int = getParsedColor(view.context) ?: return@post
                    // An existing background keeps its shape and is tinted; a view without one
                    // gets a plain color background.
                    if (view.background != null) {
                        view.background.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP))
                    } else {
                        view.setBackgroundColor(color)
                    }
                }
            } catch (ex: Exception) {
                Mlog.e("ThemeValue", "Failed to Parse Theme color", ex)
            }
        }

        fun setToDrawable(view: View, drawable: Drawable) {
            getParsedColor(view.context)?.let { color ->
                drawable.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP))
            }
        }

        fun setToRippleDrawable(view: View) {
            try {
                view.post {
                    // Wraps the current background as ripple content, so the old look stays and
                    // the ripple is drawn over it.
                    getParsedColor(view.context)?.let { color ->
                        view.background = getRippleDrawable(color, view.background)
                    }
                }
            } catch (ex: Exception) {
                Mlog.e("ThemeValue", "Failed to Parse Theme color", ex)
            }
        }

        fun setToRecyclerEdgeEffect(recyclerView: RecyclerView) {
            getParsedColor(recyclerView.context)?.let { color ->
                recyclerView.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
                    override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
                        return EdgeEffect(view.context).apply {
                            setColor(color)
                        }
                    }
                }
            }
        }

        fun setToCardBackground(cardView: CardView) {
            getParsedColor(cardView.context)?.let { color ->
                cardView.setCardBackgroundColor(color)
            }
        }

    }

    abstract class AbstractColorValue(themeKey: String?) : ThemeValue(themeKey) {

        fun getRippleDrawable(pressedColor: Int, backgroundDrawable: Drawable?): RippleDrawable? {
            // Mask is null, so no separate mask layer is given.
            return RippleDrawable(getPressedState(pressedColor), backgroundDrawable, null).also {
                overrideRippleAlpha(pressedColor, it)
            }
        }

        private fun overrideRippleAlpha(pressedColor: Int, rippleDrawable: RippleDrawable) {
            // Runs only below Android R; on newer versions the ripple keeps its default paint.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                try {
                    // Replaces the ripple paint so the pressed color's alpha is kept
                    val ripplePaintField = Class::class.java
                        .getMethod("getDeclaredField", String::class.java)
                        .invoke(rippleDrawable::class.java, "mRipplePaint") as Field

                    ripplePaintField.isAccessible = true

                    // Passes the pressed color's alpha, e.g. 0x80 for a color of 0x80FF0000.
                    val ripplePaint = ConstAlphaPaint(Color.alpha(pressedColor)).apply {
                        isAntiAlias = true
                        style = Paint.Style.FILL
                    }

                    ripplePaintField.set(rippleDrawable, ripplePaint)
                } catch (ex: Exception) {
                    // On failure the ripple is still returned with its default paint.
                    Mlog.e(
                        AbstractColorValue::class.simpleName,
                        "Failed to override ripple effect color alpha",
                        ex
                    )
                }
            }
        }

        /**
         * A single empty state set matches every state, so the ripple uses pressedColor whatever
         * state the view is in.
         */
        private fun getPressedState(pressedColor: Int): ColorStateList {
            return ColorStateList(
                arrayOf(intArrayOf()),
                intArrayOf(pressedColor)
            )
        }

    }

    class SizeValue(val sizeList: Any, themeKey: String?) : ThemeValue(themeKey) {

        override fun setToView(view: View) {
            try {
                // Expects a map with numeric width and height in dp, e.g. {width=24, height=24}
                // passes 24f to dpToPx for both.
                val map = sizeList as Map<*, *>
                val width = map["width"] as Number?
                val height = map["height"] as Number?
                if (height == null || width == null) {
                    // Thrown only to reach the catch below, which logs it and leaves the layout
                    // unchanged.
                    throw IllegalArgumentException("SizeValue must contain width and height.width: $width, height: $height ")
                }

                val resources = view.resources
                view.layoutParams.height = resources.dpToPx(height.toFloat())
                view.layoutParams.width = resources.dpToPx(width.toFloat())
                // Changing layoutParams fields in place does not relayout the view by itself, so a
                // relayout is requested.
                view.requestLayout()

            } catch (ex: Exception) {
                Mlog.e("ThemeValue", "Failed to Parse Theme SizeValue", ex)
            }
        }

    }

    class FontValue(val map: Map<*, *>, themeKey: String?) : ThemeValue(themeKey) {

        override fun setToView(view: View) {
            // Only text views take a font; any other view, or a weight other than "regular" or
            // "bold", is left as is.
            if (view !is TextView) return
            val weight = map["weight"]
            if (weight == "regular") {
                val regularFont = ResourcesCompat.getFont(
                    view.context,
                    R.font.opensans_regular
                )
                view.typeface = regularFont
            } else if (weight == "bold") {
                val boldFont = ResourcesCompat.getFont(view.context, R.font.opensans_bold)
                view.typeface = boldFont
            }
        }
    }

    class ColorRange(val list: List<String>, themeKey: String?) : AbstractColorValue(themeKey) {

        override fun setToView(view: View) {
            try {
                // Accepts one or two colors; an empty list or three or more throws.
                if (list.isEmpty() || list.size > 2) {
                    throw IllegalArgumentException(
                        "Unsupported color list size: ${list.size}"
                    )
                }
                if (list.size == 1) {
                    // One color gives a solid background.
                    view.setBackgroundColor(Color.parseColor(list[0]))
                } else {
                    //First Color
                    val firstStepColor = parseThemeColor(view.context, list[0], themeKey)
                    val endColor = parseThemeColor(view.context, list[1], themeKey)

                    // Two colors give a left-to-right gradient from the first to the second, with
                    // square corners.
                    val gd = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(firstStepColor!!, endColor!!)
                    )
                    gd.cornerRadius = 0f
                    view.background = gd
                }

            } catch (e: Exception) {
                Mlog.e("DynamicTheme", "Error", e)
            }
        }

        fun getColorValueAt(index: Int): ColorValue? {
            // Builds a new ColorValue on each call, so its parsed color cache is not shared
            // between calls; an index outside the list returns null.
            return list.getOrNull(index)?.let { ColorValue(it, themeKey) }
        }

        fun getFirstColorValue(): ColorValue? {
            // Null for an empty list; for a one-color list this and the last color return the same
            // string.
            return list.firstOrNull()?.let { ColorValue(it, themeKey) }
        }

        fun getLastColorValue(): ColorValue? {
            return list.lastOrNull()?.let { ColorValue(it, themeKey) }
        }
    }

    class StepArrayValue(val jsonList: List<Map<*, *>>, themeKey: String?) : ThemeValue(themeKey) {

        /**
         * Every step's map is turned into states eagerly when the object is built.
         */
        private val stepStatesList: List<StepStatesValue> =
            jsonList.map {
                StepStatesValue(it, themeKey)
            }

        fun getStepStates(stepNumber: Int): StepStatesValue? {
            // Step numbers are zero-based list indices; an index out of range returns null.
            return stepStatesList.getOrNull(stepNumber)
        }

        override fun setToView(view: View) {

        }

    }

    class StepStatesValue(jsonMap: Map<*, *>, themeKey: String?) : Serializable {

        /**
         * Entries whose value is not a map are dropped; the remaining keys are the state names
         * used in lookups.
         */
        private val stateToStepValue: Map<Any?, StepColorsValue> =
            jsonMap.filter { it.value is Map<*, *> }
                .mapValues { StepColorsValue(it.value as Map<*, *>, themeKey) }

        fun getStepColorsValue(state: String?): StepColorsValue? {
            // An unknown state returns null.
            return stateToStepValue[state]
        }

    }

    class StepColorsValue(jsonMap: Map<*, *>, themeKey: String?) : Serializable {

        /**
         * Each of the four colors is optional and is null when its key is missing from the map.
         */
        val iconColorValue =
            jsonMap["icon"]?.let { colorValue ->
                ColorValue(colorValue, themeKey)
            }

        val borderColorValue =
            jsonMap["border"]?.let { colorValue ->
                ColorValue(colorValue, themeKey)
            }

        val backgroundColorValue =
            jsonMap["background"]?.let { colorValue ->
                ColorValue(colorValue, themeKey)
            }

        val titleColorValue =
            jsonMap["title"]?.let { colorValue ->
                ColorValue(colorValue, themeKey)
            }
    }
}
