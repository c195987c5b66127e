/*
 * Builds a styled text view for a TextElement, adds it to the parent and fills in its text from a
 * mustache context. addToParent sets font, size, alignment, an optional theme color and layout
 * params, then attaches the view and calls setData. setData finds the view by the element id
 * inside the parent, so it works only after the view is attached.
 */
package com.zallavia.android.base.addmed.templates.elements

import android.view.ViewGroup
import android.widget.TextView
import com.zallavia.android.base.addmed.views.OpenSanTextView
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.JsonParser

class TextElementView(element: TextElement) : ElementView<TextElement>(element) {

    override fun addToParent(
        parent: ViewGroup,
        theme: DynamicTheme,
        themeValueRequest: ThemeValueRequest,
        mustacheContext: Map<String, Any?>?,
        clickListener: (option: ScreenOption?) -> Unit
    ) {
        val context = parent.context
        val tv = OpenSanTextView(context)
        tv.setFont(element.style.type)
        // The element id becomes the view id so that setData can find this view later.
        tv.id = element.id
        tv.setTextSize(element.style.fontSize.toFloat())
        tv.setTextAlignment(element.style.textAlignment)

        element.style.colorThemeKey?.let {
            // The shared request object is reused by setting its key before each lookup.
            themeValueRequest.valueKey = it
            (theme.getValue(themeValueRequest) as ThemeValue.ColorValue).setToView(tv)
        }

        setLayoutParams(tv, parent)

        parent.addView(tv)

        setData(element, parent, mustacheContext)
    }

    override fun setData(element: TextElement, parent: android.view.View, mustacheContext: Map<String, Any?>?) {
        val tv: TextView = parent.findViewById(element.id) as TextView

        // HTML text goes through BindingHelper; plain text is compiled as a template string, both
        // with the same context.
        if (element.style.isHmtlFormatted) {
            BindingHelper.setHtml(tv, element.text, mustacheContext)
        } else {
            tv.text = JsonParser.compileTemplateString(element.text, mustacheContext)
        }
    }
}
