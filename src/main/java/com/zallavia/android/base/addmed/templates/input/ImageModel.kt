/*
 * Wraps an image controller's stored model as an editable field, passing text, type, property,
 * validation and the group, screen and template keys up to EditableModel.
 */
package com.zallavia.android.base.addmed.templates.input

import com.zallavia.room.model.ImageControllerModel

class ImageModel(
    text: String?,
    type: InputFieldType,
    property: String?,
    override val roomModel: ImageControllerModel,
    validation: ControllerValidationAdapter<ImageControllerModel>,
    requireGroup: String?,
    screenKey: String?,
    templateKey: String?,
    val mustacheContext: Map<String, Any>
) : EditableModel(
    text, null, type, property, null,
    validation, false,
    requireGroup = requireGroup,
    screenKey = screenKey,
    templateKey = templateKey,
), ControllerAdapterModel<ImageControllerModel> {
    /**
     * The field counts as empty while no image value is stored.
     */
    override val isInputEmpty get() = roomModel.value == null
}
