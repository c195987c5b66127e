/*
 * Holds the settings for one camera screen. TemplateToCameraModelConverter builds it, and
 * CameraTemplateFragment receives it through its argument Bundle, which is why it is Serializable.
 */
package com.zallavia.android.base.addmed.templates.camera

import com.zallavia.network.v3.dt.screen.ScreenOption

import java.io.Serializable

class CameraModel(
    val screenKey: String?,
    val templateKey: String?,
    val previewText: String?,
    val previewImageProperty: String?,
    val cameraScreenOption:ScreenOption?,
    val cameraTargetProperty: String?,
    val aspectRation: String?,
    val defaultCamera: String,
    val isAllowCameraSwitch: Boolean = true,
    val helpScreenOption:ScreenOption?,
    ):Serializable
