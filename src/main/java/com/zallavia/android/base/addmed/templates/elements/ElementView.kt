/*
 * Holds the base type for views built from template elements, plus helpers they share. Subclasses
 * implement addToParent to inflate and add a view, and setData to bind text. setLayoutParams turns
 * an element's dp sizes and margins into LinearLayout params. The ActionButton extensions read
 * enabled and disabled colors from a DynamicTheme by rewriting the valueKey of a shared
 * ThemeValueRequest before each lookup, and fall back to fixed colors when a value is missing or
 * is not a color.
 */
package com.zallavia.android.base.addmed.templates.elements

import android.view.View
import android.view.ViewGroup
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.network.v3.dt.screen.ScreenOption
import java.io.Serializable
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.ThemeValue

abstract class ElementView<T : Element>(val element: T) : Serializable {
    abstract fun setData(element: T, parent: View, mustacheContext: Map<String, Any?>?)
    abstract fun addToParent(
        parent: ViewGroup, theme: DynamicTheme, themeValueRequest: ThemeValueRequest,
        mustacheContext: Map<String, Any?>?, clickListener: (screenOption: ScreenOption?) -> Unit
    )
}

/**
 * Only a LinearLayout parent gets new params; with any other parent the view keeps whatever params
 * it already has. A null width becomes MATCH_PARENT and a null height WRAP_CONTENT, so width null
 * with height 48 gives a full-width button 48dp tall.
 */
internal fun ElementView<*>.setLayoutParams(button: View, parent: ViewGroup) {
    val elementLayoutParams = element.layoutParams
    when (parent) {
        is LinearLayout -> {
            val layoutParams = LinearLayout.LayoutParams(
                elementLayoutParams.size.width?.toDp(parent) ?: MATCH_PARENT,
                elementLayoutParams.size.height?.toDp(parent) ?: WRAP_CONTENT
            ).apply {
                // A null margin keeps the default of the freshly built params, which start at 0.
                val topMargin = elementLayoutParams.margin.top?.toDp(parent) ?: this.topMargin
                val bottomMargin =
                    elementLayoutParams.margin.bottom?.toDp(parent) ?: this.bottomMargin
                val marginStart =
                    elementLayoutParams.margin.start?.toDp(parent) ?: this.marginStart
                val marginEnd = elementLayoutParams.margin.end?.toDp(parent) ?: this.marginEnd
                val weight = elementLayoutParams.weight
                // Weight is only set when the element gives one.
                weight?.let { this.weight = weight.toFloat() }
                gravity = Gravity.CENTER
                this.marginStart = marginStart
                this.marginEnd = marginEnd
                this.topMargin = topMargin
                this.bottomMargin = bottomMargin
            }
            button.layoutParams = layoutParams
        }

    }
}

/**
 * Hands the value to dpToPx with the given view's resources.
 */
private fun Int.toDp(view: View): Int = dpToPx(view.resources, this)

/**
 * Inflates with no root and without attaching, so the layout root's layout_ attributes are not
 * applied; setLayoutParams supplies params afterwards.
 */
internal fun LayoutInflater.inflate(layout: Int): View = inflate(layout, null, false)

/**
 * The single empty state set matches every state, so the one color applies whether or not the view
 * is pressed.
 */
fun getPressedState(pressedColor: Int): ColorStateList {
    return ColorStateList(
        arrayOf(intArrayOf()),
        intArrayOf(pressedColor)
    )
}

fun ActionButton.setThemeBackgroundColor(
    parent: ViewGroup,
    theme: DynamicTheme,
    themeValueRequest: ThemeValueRequest,
    style: TemplateButtonStyle = TemplateButtonStyle.Cta
) {
    themeValueRequest.valueKey = style.backgroundColorThemeKey
    // as? turns a missing or non-color value into null, which selects the default below.
    val backgroundColor = theme.getValue(themeValueRequest) as? ThemeValue.ColorValue?
    themeValueRequest.valueKey = style.disabledBackgroundColorThemeKey
    val disableBackgroundColor = theme.getValue(themeValueRequest) as? ThemeValue.ColorValue?
    val list = (this.background.mutate() as StateListDrawable).constantState as DrawableContainer.DrawableContainerState
    val children = list.children
    // The background is mutated first, so tinting its constant state changes only this button.
    children[0].setColorFilter(
        PorterDuffColorFilter(
            backgroundColor?.tryGetIntValue(parent) ?: Color.WHITE,
            PorterDuff.Mode.SRC_ATOP
        )
    )
    // Disabled state falls back to light grey when the theme gives no color or white
    children[1].setColorFilter(
        PorterDuffColorFilter(
            disableBackgroundColor?.tryGetIntValue(parent).let {
                if (it == Color.WHITE) Color.parseColor("#f5f6f8") else it
                    ?: Color.parseColor("#f5f6f8")
            },
            PorterDuff.Mode.SRC_ATOP
        )
    )
}

fun ActionButton.setThemeTextColor(
    parent: ViewGroup,
    theme: DynamicTheme,
    themeValueRequest: ThemeValueRequest,
    style: TemplateButtonStyle = TemplateButtonStyle.Cta
) {
    themeValueRequest.valueKey = style.textColorThemeKey
    val enabledFocusedCta = theme.getValue(themeValueRequest) as? ThemeValue.ColorValue?
    themeValueRequest.valueKey = style.disabledTextColorThemeKey
    val disabledFocusedCta = theme.getValue(themeValueRequest) as? ThemeValue.ColorValue?
    val states = arrayOf(
        intArrayOf(android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_enabled),
    )
    val colors = intArrayOf(
        enabledFocusedCta?.tryGetIntValue(parent) ?: Color.WHITE,
        disabledFocusedCta?.tryGetIntValue(parent) ?: Color.WHITE
    )
    val myList = ColorStateList(states, colors)
    // Colors the inner tv_action_text child rather than the button itself, and both states default
    // to white.
    findViewById<TextView>(R.id.tv_action_text).setTextColor(myList)
}

fun ActionButton.setImageColor(
    parent: ViewGroup,
    theme: DynamicTheme,
    themeValueRequest: ThemeValueRequest,
    style: TemplateButtonStyle = TemplateButtonStyle.Cta
) {
    // The work is posted to the view's queue, so the theme is read only when the runnable runs.
    // The ThemeValueRequest's componentKey is whatever it holds at that moment, not what it held
    // at call time.
    post {
        themeValueRequest.valueKey = style.iconColorThemeKey
        val actionButtonIconColor = theme.getValue(themeValueRequest) as? ThemeValue.ColorValue?
        themeValueRequest.valueKey = style.disabledIconColorThemeKey
        val actionButtonDisableIconColor = theme.getValue(themeValueRequest) as? ThemeValue.ColorValue?
        val icon = findViewById<ImageView>(R.id.iv_action_button_icon).drawable
        // Without an icon drawable nothing is changed.
        if (icon != null) {
            // Each state gets its own copy from the mutated constant state, so the two color
            // filters don't overwrite each other.
            val listEnabled = icon.mutate().constantState?.newDrawable()
            listEnabled?.setColorFilter(
                PorterDuffColorFilter(
                    actionButtonIconColor?.tryGetIntValue(parent) ?: Color.WHITE,
                    PorterDuff.Mode.SRC_ATOP
                )
            )
            val listDisabled = icon.mutate().constantState?.newDrawable()
            listDisabled?.setColorFilter(
                PorterDuffColorFilter(
                    actionButtonDisableIconColor?.tryGetIntValue(parent) ?: Color.WHITE,
                    PorterDuff.Mode.SRC_ATOP
                )
            )
            // The enabled entry is added first, so it is matched before the disabled one.
            val stateList = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_enabled), listEnabled)
                addState(intArrayOf(-android.R.attr.state_enabled), listDisabled)
            }
            findViewById<ImageView>(R.id.iv_action_button_icon).setImageDrawable(stateList)
        }
    }
}
