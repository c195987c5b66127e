/*
 * Builds an ImagePreviewModel from a template screen's options: the first "preview" option
 * supplies the property name and text, and the "button_h" options become a horizontal button
 * layout.
 */
package com.zallavia.android.base.addmed.templates.image_preview

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.toHorizontalButtonLayoutElement
import com.zallavia.android.base.addmed.templates.elements.HorizontalButtonLayoutElementView
import com.zallavia.android.base.addmed.utils.ModelConverter
import com.zallavia.network.v3.dt.screen.ScreenOption

class TemplateToImagePreviewModelConverter: ModelConverter {
    fun convert(templateFlowData: TemplateFlowData): ImagePreviewModel {
        val screenOptions = templateFlowData.screenModel.options
        // If the options or the "preview" list are missing, the property and text stay null, and
        // later entries are ignored.
        val previewOption: ScreenOption? = screenOptions?.get("preview")?.firstOrNull()
        val buttonOption: HorizontalButtonLayoutElementView? = screenOptions?.get("button_h")
            ?.toHorizontalButtonLayoutElement()
        return ImagePreviewModel(
            templateFlowData.screenModel.analytics_id,
            templateFlowData.screenModel.template,
            previewOption?.properties?.get("property") as? String,
            previewOption?.text,
            buttonOption
        )
    }
}
