/*
 * Holds the settings for one crop-image screen: keys, preview and instruction text, target
 * property, aspect ratio and an optional button row. It is Serializable so it can travel in a
 * Bundle.
 */
package com.zallavia.android.base.addmed.templates.crop_image

import com.zallavia.android.base.addmed.templates.elements.HorizontalButtonLayoutElementView

import java.io.Serializable

class CropImageModel (
    val screenKey: String?,
    val templateKey: String?,
    val previewText: String?,
    val previewImageProperty: String?,
    val instructionText: String?,
    val cropperTargetProperty: String?,
    val aspectRation: String?,
    val buttonList: HorizontalButtonLayoutElementView?
    ):Serializable
