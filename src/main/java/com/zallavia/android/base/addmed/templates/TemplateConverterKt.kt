@file:JvmName("TemplateConverterKt")

package com.zallavia.android.base.addmed.templates

import android.view.View
import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.android.base.addmed.templates.elements.ButtonElement
import com.zallavia.android.base.addmed.templates.elements.ButtonElementView
import com.zallavia.android.base.addmed.templates.elements.ErrorBehaviour
import com.zallavia.android.base.addmed.templates.elements.HorizontalButtonLayoutElement
import com.zallavia.android.base.addmed.templates.elements.HorizontalButtonLayoutElementView
import com.zallavia.android.base.addmed.templates.elements.LayoutParams
import com.zallavia.android.base.addmed.templates.elements.Margin
import com.zallavia.android.base.addmed.templates.elements.Size
import com.zallavia.android.base.addmed.templates.elements.TemplateButtonStyle
import com.zallavia.network.v3.dt.screen.ScreenOption

fun List<ScreenOption>.toButtonElementList(): List<ButtonElementView> {
    val buttonList = mutableListOf<ButtonElementView>()
    forEachIndexed { index, item ->
        // Only options with text become buttons
        item.text?.let {
            // Set mode (next, add, save, none)
            val mode = getActionButtonMode(item)

            // Set margins (32 for start/end, 16 top for the first and 8 for the rest, 32 bottom for the last)
            val buttonMargin = Margin().apply {
                start = 32
                end = 32
                // The first option gets a top margin of 16 and every later one gets 8, so 3
                // buttons have tops of 16, 8 and 8.
                if (index == 0) {
                    top = 16
                } else if (index > 0) {
                    top = 8
                }
                // The check for the last item uses the full list size, including options without
                // text.
                if (index == size - 1) {
                    bottom = 32
                }
            }

            // Get the theme of the button
            val theme = item.properties?.get("theme")

            // Handling all button layout params
            val layoutParams = LayoutParams(
                margin = buttonMargin,
                size = Size(height = 48)
            )

            // A missing theme reaches byName as the string "null", because toString is called on
            // the nullable value.
            val style = TemplateButtonStyle.byName(theme.toString())
            // The style's colour attributes are set before the element is built.
            with(TemplateButtonStyle) { style.setThemeColorAttributes() }

            val errorBehaviour = getButtonErrorBehaviour(item)
            val showAfterUpload = getShowAfterUpload(item)

            // Format model into element
            ButtonElement(
                id = View.generateViewId(),
                style = style,
                text = it,
                screenOption = item,
                params = layoutParams,
                onErrorBehaviour = errorBehaviour,
                actionButtonMode = mode,
                isShowAfterUpload = showAfterUpload
            ).let {
                buttonList.add(ButtonElementView(it))
            }

        }
    }
    return buttonList
}

fun List<ScreenOption>.toHorizontalButtonLayoutElement(): HorizontalButtonLayoutElementView {
    // Options without text are filtered out before indexing. The start gap of 16 therefore goes on
    // every visible button except the first.
    val buttonList = this.asSequence()
        .filter { it.text != null }
        .mapIndexed { index, item ->
            val id = View.generateViewId()
            val mode = getActionButtonMode(item)

            val buttonMargin = Margin().apply {
                if (index > 0) {
                    start = 16
                }
            }

            val layoutParams = LayoutParams(
                margin = buttonMargin,
                size = Size(width = 0, height = 48),
                weight = 1.0f
            )

            val style = TemplateButtonStyle.byName(item.properties?.get("theme").toString())
            with(TemplateButtonStyle) { style.setThemeColorAttributes() }

            val errorBehaviour = getButtonErrorBehaviour(item)
            val showAfterUpload = getShowAfterUpload(item)

            // Format model into element
            ButtonElement(
                id = id,
                style = style,
                text = item.text!!,
                screenOption = item,
                params = layoutParams,
                onErrorBehaviour = errorBehaviour,
                actionButtonMode = mode,
                isShowAfterUpload = showAfterUpload
            ).let {
                ButtonElementView(it)
            }
    }.toList()

    // The outer margins of the row sit on the parent, while buttons inside it only have gaps
    // between them.
    val parentMargin = Margin(top = 16, start = 32, end = 32, bottom = 32)

    val layoutElement = HorizontalButtonLayoutElement(
        id = View.generateViewId(),
        params = LayoutParams(
            margin = parentMargin,
            size = Size()
        ),
        elementList = buttonList
    )

    return HorizontalButtonLayoutElementView(layoutElement)
}

/**
 * Any icon value that is not listed, or no icon at all, falls back to Next.
 */
internal fun getActionButtonMode(screenOption: ScreenOption): ActionButton.Mode =
    when(screenOption.properties?.get("icon")){
        "check" -> ActionButton.Mode.Save
        "plus" -> ActionButton.Mode.Add
        "none" -> ActionButton.Mode.None
        else -> ActionButton.Mode.Next
    }

/**
 * An unknown or missing "on_error" value falls back to SKIP.
 */
internal fun getButtonErrorBehaviour(screenOption: ScreenOption) =
    when (screenOption.properties?.get("on_error")) {
        "highlight" -> ErrorBehaviour.HIGHLIGHT
        "disable" -> ErrorBehaviour.DISABLE
        "ignore" -> ErrorBehaviour.IGNORE
        else -> ErrorBehaviour.SKIP
    }

/**
 * The result is null when the value is missing or not a Boolean, for example a "true" string.
 */
internal fun getShowAfterUpload(screenOption: ScreenOption): Boolean? =
    screenOption.properties?.get("show_after_upload") as? Boolean
