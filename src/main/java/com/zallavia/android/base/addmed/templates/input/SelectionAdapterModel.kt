/*
 * Wraps a selection controller model as an editable input with no footers and a false flag, and
 * keeps a mustache context map next to it.
 */
package com.zallavia.android.base.addmed.templates.input

import com.zallavia.room.model.SelectionControllerModel

class SelectionAdapterModel(
    text: String?,
    type: InputFieldType,
    property: String?,
    override val roomModel: SelectionControllerModel,
    validation: ControllerValidationAdapter<SelectionControllerModel>,
    requireGroup: String?,
    screenKey: String?,
    templateKey: String?,

    val mustacheContext: Map<String, Any>

) : EditableModel(text, null, type, property, null, validation, false, requireGroup = requireGroup, screenKey = screenKey, templateKey = templateKey), ControllerAdapterModel<SelectionControllerModel> {
    override val isInputEmpty: Boolean get() {
        // A null value, a value that is not a map, and an empty map all count as empty.
        return (roomModel.value as? Map<*, *>).isNullOrEmpty()
    }
}
