/*
 * Date-time field model whose value lives in a DateTimeControllerModel. It counts as empty while
 * that controller's value is null, and a ControllerValidationAdapter typed for the same controller
 * validates it.
 */
package com.zallavia.android.base.addmed.templates.input

import com.zallavia.room.model.DateTimeControllerModel

class DateTimeModel(
    text: String?,
    type: InputFieldType,
    property: String?,
    override val roomModel: DateTimeControllerModel,
    validation: ControllerValidationAdapter<DateTimeControllerModel>,
    requireGroup: String?,
    screenKey: String?,
    templateKey: String?,
    val mustacheContext: Map<String, Any>
) : EditableModel(text, null, type, property, null, validation, isFreeEditing = false, requireGroup = requireGroup, screenKey = screenKey, templateKey = templateKey), ControllerAdapterModel<DateTimeControllerModel> {
    override val isInputEmpty: Boolean get() = roomModel.value == null
}
