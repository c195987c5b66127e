/*
 * Builds the ordered element list for a template bottom sheet from a screen model's options. Each
 * "content" option can add an image, a title and a body, in that order. Then vertical buttons come
 * from "button" options, and a single horizontal button row comes from "button_h". Text that
 * contains "{{" is compiled against the flow's merged context. The top-level helpers turn
 * ScreenOption property strings into button mode, error behaviour and the upload flag, and both
 * button builders share them.
 */
package com.zallavia.android.base.addmed.templates

import android.view.View
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.android.base.addmed.templates.bottomsheet.BottomSheetTemplateData
import com.zallavia.android.base.addmed.templates.elements.ButtonElement
import com.zallavia.android.base.addmed.templates.elements.ButtonElementView
import com.zallavia.android.base.addmed.templates.elements.ErrorBehaviour
import com.zallavia.android.base.addmed.templates.elements.HorizontalButtonLayoutElement
import com.zallavia.android.base.addmed.templates.elements.HorizontalButtonLayoutElementView
import com.zallavia.android.base.addmed.templates.elements.ImageElement
import com.zallavia.android.base.addmed.templates.elements.ImageElementView
import com.zallavia.android.base.addmed.templates.elements.LayoutParams
import com.zallavia.android.base.addmed.templates.elements.Margin
import com.zallavia.android.base.addmed.templates.elements.Size
import com.zallavia.android.base.addmed.templates.elements.TemplateButtonStyle
import com.zallavia.android.base.addmed.templates.elements.TextElement
import com.zallavia.android.base.addmed.templates.elements.TextElementView
import com.zallavia.android.base.addmed.templates.elements.TextStyle
import com.zallavia.android.base.addmed.views.OpenSanType
import com.zallavia.common.helpers.StringHelper
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.room.helpers.JsonParser

class TemplateConverter {
    companion object {
        fun convertToBottomSheetData(templateFlowData: TemplateFlowData): BottomSheetTemplateData {
            val elementList = mutableListOf<BaseElement>()
            val templateId = templateFlowData.screenModel.id
            // Elements are appended in option order, so for two content options the list reads
            // image, title, body, image, title, body, skipping any part whose property or text is
            // missing.
            templateFlowData.screenModel.options?.get("content")?.forEach { option ->
                // Check for image
                option.properties?.get("icon")?.let { icon ->
                    // Make sure icon isn't null
                    val imageElement = ImageElement(
                        id = View.generateViewId(),
                        url = icon.toString(),
                        templateKey = templateFlowData.screenModel.template,
                        params = LayoutParams(margin = Margin(top = 24, start = 0), size = Size(width=48, height=48))
                    )
                    elementList.add(ImageElementView(imageElement))
                }

                // Check for title
                val title = option.text
                // An empty title is skipped like a null one, and a null result from compiling
                // falls back to an empty string before the registered-sign replacement.
                if (!title.isNullOrEmpty()) {
                    val textElement = TextElement(
                        id = View.generateViewId(),
                        text = StringHelper.getRegisteredSignSmallReplacement(title.compileTemplateString(templateFlowData) ?: ""),
                        style = TextStyle(22, true, OpenSanType.BOLD, 4, "primary_text_color"),
                        params = LayoutParams(margin = Margin(top = 24, start = 32, end = 32, bottom = 0))
                    )
                    elementList.add(TextElementView(textElement))
                }

                // Check for description
                option.properties?.get("body")?.let { body ->
                    val bodyElement = TextElement(
                        id = View.generateViewId(),
                        text = body.toString().compileTemplateString(templateFlowData)!!,
                        style = TextStyle(20, true, OpenSanType.REGULAR, 4, "primary_text_color"),
                        params = LayoutParams(margin = Margin(top = 24, start = 32, bottom = 16, end = 32))
                    )
                    elementList.add(TextElementView(bodyElement))
                }
            }

            // Vertical buttons always follow all content elements.
            templateFlowData.screenModel.options?.get("button")?.toButtonElementList()?.let {
                elementList.addAll(it)
            }
            // The horizontal row goes last. It is added whenever "button_h" exists, even if none
            // of its options have text, which leaves a row with no buttons.
            templateFlowData.screenModel.options?.get("button_h")?.let {
                elementList.add(it.toHorizontalButtonLayoutElement())
            }

            // isDismissible is false only when navigation is exactly "none", so a missing
            // configuration or navigation still gives a dismissible sheet.
            return BottomSheetTemplateData(
                id = templateId,
                analyticsId = templateFlowData.screenModel.analytics_id,
                theme = templateFlowData.screenModel.configuration?.theme,
                templateKey = templateFlowData.screenModel.template,
                elements = elementList,
                isDismissible = templateFlowData.screenModel.configuration?.navigation != "none"
            )
        }

        /**
         * Strings without "{{" are returned unchanged with no parsing. A null receiver is still
         * handed to the parser.
         */
        private fun String?.compileTemplateString(templateFlowData: TemplateFlowData) : String? {
            return if (this == null || this.contains("{{")) {
                JsonParser.compileTemplateString(this, templateFlowData.mergedContext)
            }
            else {
                this
            }
        }
    }
}

/**
 * Options without text produce no button. Margin positions are taken from the index and size of
 * the whole option list, though. For three options where the last has no text, the second button
 * gets top 8 and no button gets the bottom 32.
 */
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
                if (index == 0) {
                    top = 16
                } else if (index > 0) {
                    top = 8
                }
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

            // A missing theme becomes the string "null" here, because toString on a null value
            // returns "null".
            val style = TemplateButtonStyle.byName(theme.toString())
            // The with block brings setThemeColorAttributes into scope, since it is declared as an
            // extension inside TemplateButtonStyle.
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

/**
 * Produces one weighted row of buttons wrapped in a layout element that carries the outer margins.
 */
fun List<ScreenOption>.toHorizontalButtonLayoutElement(): HorizontalButtonLayoutElementView {
    // Filtering before mapIndexed makes the index count only options with text, and it is why
    // item.text can be asserted non-null below.
    val buttonList = this.asSequence()
        .filter { it.text != null }
        .mapIndexed { index, item ->
            val id = View.generateViewId()
            val mode = getActionButtonMode(item)

            val buttonMargin = Margin().apply {
                // Only buttons after the first get a 16 start gap. In a row of three, the gaps sit
                // before the second and third.
                if (index > 0) {
                    start = 16
                }
            }

            // Every button gets width 0 and weight 1, so all buttons in the row carry the same
            // weight.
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

    // This margin surrounds the whole row, not each button.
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
 * The "icon" property picks the mode. Any other value, or a missing one, gives Next.
 */
internal fun getActionButtonMode(screenOption: ScreenOption): ActionButton.Mode =
    when(screenOption.properties?.get("icon")){
        "check" -> ActionButton.Mode.Save
        "plus" -> ActionButton.Mode.Add
        "none" -> ActionButton.Mode.None
        else -> ActionButton.Mode.Next
    }

/**
 * A missing or unrecognised "on_error" value falls back to SKIP.
 */
internal fun getButtonErrorBehaviour(screenOption: ScreenOption) =
    when (screenOption.properties?.get("on_error")) {
        "highlight" -> ErrorBehaviour.HIGHLIGHT
        "disable" -> ErrorBehaviour.DISABLE
        "ignore" -> ErrorBehaviour.IGNORE
        else -> ErrorBehaviour.SKIP
    }

/**
 * Returns null when the property is missing or is not a real Boolean. For example, the string
 * "true" yields null.
 */
internal fun getShowAfterUpload(screenOption: ScreenOption): Boolean? =
    screenOption.properties?.get("show_after_upload") as? Boolean
