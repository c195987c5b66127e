package com.zallavia.android.base.addmed.templates

import android.view.View
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.bottomsheet.BottomSheetTemplateData
import com.zallavia.android.base.addmed.templates.elements.ImageElement
import com.zallavia.android.base.addmed.templates.elements.ImageElementView
import com.zallavia.android.base.addmed.templates.elements.LayoutParams
import com.zallavia.android.base.addmed.templates.elements.Margin
import com.zallavia.android.base.addmed.templates.elements.Size
import com.zallavia.android.base.addmed.templates.elements.TextElement
import com.zallavia.android.base.addmed.templates.elements.TextElementView
import com.zallavia.android.base.addmed.templates.elements.TextStyle
import com.zallavia.android.base.addmed.views.OpenSanType
import com.zallavia.common.helpers.StringHelper
import com.zallavia.room.helpers.JsonParser

class TemplateConverter {
    companion object {
        fun convertToBottomSheetData(templateFlowData: TemplateFlowData): BottomSheetTemplateData {
            val elementList = mutableListOf<BaseElement>()
            // The screen id is used as the bootstrap stats id for images and as the template id.
            val templateId = templateFlowData.screenModel.id
            // Each "content" option can add up to three elements, in a fixed order: icon, then
            // title, then body. A missing or null entry just leaves that element out.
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
                // An empty title adds no element. A title that is kept is compiled first, and then
                // its registered sign is replaced.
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

            // Vertical buttons come after all the content. The horizontal row, if present, comes
            // last, so the order of the list is the on-screen order.
            templateFlowData.screenModel.options?.get("button")?.toButtonElementList()?.let {
                elementList.addAll(it)
            }
            templateFlowData.screenModel.options?.get("button_h")?.let {
                elementList.add(it.toHorizontalButtonLayoutElement())
            }

            return BottomSheetTemplateData(
                id = templateId,
                analyticsId = templateFlowData.screenModel.analytics_id,
                theme = templateFlowData.screenModel.configuration?.theme,
                templateKey = templateFlowData.screenModel.template,
                elements = elementList,
                isDismissible = templateFlowData.screenModel.configuration?.navigation != "none"
            )
        }

        private fun String?.compileTemplateString(templateFlowData: TemplateFlowData) : String? {
            // Only strings holding a "{{" placeholder go through the template compiler, so plain
            // text is returned unchanged. A null string is passed on to the compiler as well.
            return if (this == null || this.contains("{{")) {
                JsonParser.compileTemplateString(this, templateFlowData.mergedContext)
            }
            else {
                this
            }
        }
    }
}
