/*
 * Builds and updates a themed button from a ButtonElement. addToParent picks a layout by the
 * element's style and colors it from the DynamicTheme through one shared ThemeValueRequest. Each
 * style branch sets the request's componentKey once, and valueKey is reset before each lookup. It
 * then gives the view the element's id, click handler, layout params and enabled state before
 * adding it to the parent. setData, setEnabled, setVisibility and fadeIn all find the view again
 * by that id under a given parent, so they only work after addToParent has run. createDefault
 * builds a ready-made call-to-action button.
 */
package com.zallavia.android.base.addmed.templates.elements

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.android.base.addmed.templates.elements.TemplateButtonStyle.Cta
import com.zallavia.android.base.addmed.templates.elements.TemplateButtonStyle.Inverted
import com.zallavia.android.base.addmed.templates.elements.TemplateButtonStyle.Link
import com.zallavia.android.base.addmed.templates.elements.TemplateButtonStyle.Unspecified
import com.zallavia.android.base.addmed.views.OpenSanTextView
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.common.ui.theme.parseThemeColor
import com.zallavia.common.utils.clicklisteners.OnSingleClickListener
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.room.helpers.BindingHelper

class ButtonElementView(element: ButtonElement) : ElementView<ButtonElement>(element) {

    /**
     * Enabling always applies, but disabling applies only when onErrorBehaviour is DISABLE; with
     * any other behaviour a false argument leaves the current enabled state as it is.
     */
    fun setEnabled(enabled: Boolean, parent: View) {
        val view: View = parent.findViewById<View>(element.id)
        if (enabled) {
            view.isEnabled = true
        } else if (element.onErrorBehaviour == ErrorBehaviour.DISABLE) {
            view.isEnabled = false
        }
    }

    fun setVisibility(visibility: Int, parent: View) {
        val view: View = parent.findViewById(element.id)
        view.visibility = visibility
    }

    /**
     * A hidden view is first made fully transparent and then visible, so it animates from 0 to 1;
     * a view that is already visible animates from its current alpha to 1.
     */
    fun fadeIn(parent: View) {
        val view: View = parent.findViewById(element.id)
        if (view.getVisibility() != View.VISIBLE) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
        }
        view.animate().alpha(1f).start()
    }

    override fun addToParent(
        parent: ViewGroup,
        theme: DynamicTheme,
        themeValueRequest: ThemeValueRequest,
        mustacheContext: Map<String, Any?>?,
        clickListener: (ScreenOption?) -> Unit
    ) {
        val inflater = LayoutInflater.from(parent.context)
        val buttonView: View
        when (element.style) {
            Link -> {
                // componentKey stays set for every later lookup in this branch; only valueKey
                // changes between lookups.
                themeValueRequest.componentKey = "btn_link"
                buttonView = inflater.inflate(R.layout.factory_button_link) as OpenSanTextView
                if (element.style.backgroundColorThemeKey != null) {
                    themeValueRequest.valueKey = element.style.backgroundColorThemeKey
                    // The layout's background has to be a RippleDrawable; the parsed theme color
                    // becomes its ripple color, given only for the pressed state.
                    val bgValue = theme.getValue(themeValueRequest) as ThemeValue.ColorValue?
                    bgValue?.let { valueNotNull ->
                        parseThemeColor(buttonView.context, valueNotNull.color, theme.key)?.let { color ->
                            ((buttonView.background as RippleDrawable).setColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed)), intArrayOf(color.toInt()))))
                        }
                    }
                }
                // Nothing is set when the key is null or the theme has no color value for it.
                if (element.style.textColorThemeKey != null) {
                    themeValueRequest.valueKey = element.style.textColorThemeKey
                    (theme.getValue(themeValueRequest) as ThemeValue.ColorValue?)?.setToView(buttonView)
                }
            }
            Inverted -> {
                themeValueRequest.componentKey = "btn_inverted"
                buttonView = inflater.inflate(R.layout.template_button_cta_stroke)
                if (element.style.borderColorThemeKey != null) {
                    themeValueRequest.valueKey = element.style.borderColorThemeKey
                    val bgValue = theme.getValue(themeValueRequest) as ThemeValue.ColorValue?
                    bgValue?.let { valueNotNull ->
                        parseThemeColor(buttonView.context, valueNotNull.color, theme.key)?.let { strokeColor ->

                            val btnBackground = buttonView.background as StateListDrawable
                            // Children are indexed by state entry: child 0 is treated as the
                            // normal drawable and child 1 as the disabled one, so the layout must
                            // define them in that order.
                            val children = (btnBackground.constantState as DrawableContainer.DrawableContainerState?)!!.children

                            val normalDrawable = children[0] as GradientDrawable
                            val usedResources = buttonView.context.resources
                            // The border is 1.5dp wide, converted to pixels with this view's
                            // resources.
                            normalDrawable.setStroke(dpToPx(usedResources, 1.5f), strokeColor.toInt())

                            // The normal-state fill comes from the fixed key
                            // inner_background_color under btn_inverted and is white when absent.
                            themeValueRequest.valueKey = "inner_background_color"
                            val innerBgColor = (theme.getValue(themeValueRequest) as? ThemeValue.ColorValue)?.tryGetIntValue(buttonView) ?: Color.WHITE
                            normalDrawable.color = ColorStateList.valueOf(innerBgColor)

                            val disabledDrawable = children[1] as GradientDrawable
                            themeValueRequest.valueKey = element.style.disabledBackgroundColorThemeKey
                            // The disabled color falls back to grey when absent and is used for
                            // both stroke and fill, so the disabled button shows as one solid
                            // color.
                            val disabledBackgroundColor = (theme.getValue(themeValueRequest) as? ThemeValue.ColorValue)?.tryGetIntValue(buttonView) ?: Color.GRAY
                            disabledDrawable.setStroke(dpToPx(usedResources, 1.5f), disabledBackgroundColor)
                            disabledDrawable.color = ColorStateList.valueOf(disabledBackgroundColor)

                            // The ripple color keeps the stroke color's RGB and replaces its alpha
                            // byte with 0x15, so 0xFF3366CC becomes 0x153366CC. The state list
                            // stays as the ripple's content, with no mask.
                            val pressedBackground = RippleDrawable(getPressedState(
                                    ((strokeColor.toInt() and 0x00ffffff).or(0x15000000))),
                                btnBackground, null)
                            buttonView.background = pressedBackground
                        }
                    }
                }
                if (element.style.textColorThemeKey != null) {
                    themeValueRequest.valueKey = element.style.textColorThemeKey
                    val textColorThemeValue = theme.getValue(themeValueRequest) as ThemeValue.ColorValue?

                    themeValueRequest.valueKey = element.style.disabledTextColorThemeKey
                    val disabledTextColorThemeValue = theme.getValue(themeValueRequest) as? ThemeValue.ColorValue

                    // Enabled and disabled text colors both fall back to white when their theme
                    // values are missing; they are resolved against parent.
                    val colorStateList = ColorStateList(arrayOf(
                            intArrayOf(android.R.attr.state_enabled),
                            intArrayOf(-android.R.attr.state_enabled)
                        ),
                        intArrayOf(
                            textColorThemeValue?.tryGetIntValue(parent) ?: Color.WHITE,
                            disabledTextColorThemeValue?.tryGetIntValue(parent) ?: Color.WHITE
                        )
                    )
                    (buttonView as TextView).setTextColor(colorStateList)
                }
                // Runs after the border block, so it acts on whatever background is current by
                // then, which is the ripple wrapper when a border color was applied.
                if (element.style.backgroundColorThemeKey != null) {
                    themeValueRequest.valueKey = element.style.backgroundColorThemeKey
                    val bgValue = theme.getValue(themeValueRequest) as ThemeValue.ColorValue?
                    bgValue?.setToBackgroundDrawable(buttonView)
                }
            }
            Cta, Unspecified -> {
                themeValueRequest.componentKey = "btn_cta"
                // The icon colors are applied in a posted runnable, so they land after the
                // background and text colors set on the next lines.
                buttonView = inflater.inflate(R.layout.factory_button_action) as ActionButton
                buttonView.setImageColor(parent, theme, themeValueRequest, element.style)
                buttonView.setThemeBackgroundColor(parent, theme, themeValueRequest, element.style)
                buttonView.setThemeTextColor(parent, theme, themeValueRequest, element.style)
            }
        }
        // The id must be set before setEnabled and setData, which both find the view by
        // element.id.
        buttonView.id = element.id
        buttonView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?)  {
                clickListener(element.screenOption)
            }
        })
        setLayoutParams(buttonView, parent)
        // buttonView is passed as the parent, and findViewById matches the view itself through its
        // id. With DISABLE behaviour the button starts disabled; otherwise it starts enabled.
        setEnabled(element.onErrorBehaviour != ErrorBehaviour.DISABLE, buttonView)
        parent.addView(buttonView)
        // setData looks the view up under parent, so it has to follow addView.
        setData(element, parent, mustacheContext)
    }

    override fun setData(
        element: ButtonElement,
        parent: View,
        mustacheContext: Map<String, Any?>?
    ) {
        // The TextView check comes first. An ActionButton gets its mode set and the HTML bound
        // into its inner textView, and any other view type is left unchanged.
        val view: View = parent.findViewById(element.id)
        if (view is TextView) {
            BindingHelper.setHtml(view, element.text, mustacheContext)
        } else if (view is ActionButton) {
            view.setMode(element.actionButtonMode)
            BindingHelper.setHtml(view.textView, element.text, mustacheContext)
        }
    }

    companion object {
        /**
         * Margins and height are in dp, which setLayoutParams converts. Width is left unset, so
         * inside a LinearLayout the button fills the width. SKIP behaviour makes it start enabled.
         */
        fun createDefault(): ButtonElementView {
            val buttonElement = ButtonElement(
                id = View.generateViewId(),
                style = Cta.also { with(TemplateButtonStyle) { it.setThemeColorAttributes() } },
                text = MyApplication.sInstance.getString(R.string.next),
                null,
                params = LayoutParams(
                    margin = Margin().also {
                        it.start = 32
                        it.end = 32
                        it.top = 8
                        it.bottom = 32
                    },
                    size = Size(height = 48)
                ),
                onErrorBehaviour = ErrorBehaviour.SKIP,
                actionButtonMode = ActionButton.Mode.Next
            )

            return ButtonElementView(buttonElement)
        }
    }
}
