/*
 * Builds a CameraModel from the current screen of a template flow. It reads the first element of
 * each of three option lists, "preview", "camera" and "camera_button", and takes its settings from
 * their text and properties. When a setting is missing it falls back to null, or to defaults for
 * the lens and switching.
 */
package com.zallavia.android.base.addmed.templates.camera

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.utils.ModelConverter

/**
 * TemplateToCameraModelConverter converts the BE data to the model required for the Camera Template.
 */
class TemplateToCameraModelConverter : ModelConverter {

    fun convert(templateFlowData: TemplateFlowData): CameraModel {

        // A missing option list, or an empty one, gives null, so every value taken from that
        // element also becomes null.
        val previewElement = templateFlowData.screenModel.options?.get("preview")?.firstOrNull()
        val cameraElement = templateFlowData.screenModel.options?.get("camera")?.firstOrNull()
        val helpScreenElement = templateFlowData.screenModel.options?.get("camera_button")?.firstOrNull()

        return CameraModel(
            templateFlowData.screenModel.analytics_id,
            templateFlowData.screenModel.template,
            previewElement?.text,
            previewElement?.properties?.get("property") as? String?,
            cameraElement,
            cameraElement?.properties?.get("property") as? String?,
            cameraElement?.properties?.get("aspect_ratio") as? String?,
            (cameraElement?.properties?.get("default_camera") as? String?) ?: "back",
            (cameraElement?.properties?.get("allow_camera_switch") ?: true) == true,
            helpScreenElement)
    }
}
