/*
 * Builds a CropImageModel from a template screen's options. It reads the first "preview" option
 * and the first "cropper" option for text and property names, and turns the "cropper_button"
 * options into a horizontal button layout. Missing options, or property values that are not
 * Strings, become null instead of failing.
 */
package com.zallavia.android.base.addmed.templates.crop_image

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.toHorizontalButtonLayoutElement
import com.zallavia.android.base.addmed.utils.ModelConverter

class TemplateToCropImageModelConverter : ModelConverter {
    fun convert(templateFlowData: TemplateFlowData): CropImageModel {
        val options = templateFlowData.screenModel.options
        val previewModel = options?.get("preview")?.firstOrNull()
        val cropperModel = options?.get("cropper")?.firstOrNull()
        val buttonsOptions = options?.get("cropper_button")
        val buttons = buttonsOptions?.toHorizontalButtonLayoutElement()

        // The arguments are positional, so their order must match CropImageModel's constructor:
        // the preview fields come first, then the cropper text, property and aspect_ratio, then
        // the buttons.
        return CropImageModel(
            templateFlowData.screenModel.analytics_id,
            templateFlowData.screenModel.template,
            previewModel?.text,
            previewModel?.properties?.get("property") as? String,
            cropperModel?.text,
            cropperModel?.properties?.get("property") as? String,
            cropperModel?.properties?.get("aspect_ratio") as? String,
            buttons
        )
    }
}
