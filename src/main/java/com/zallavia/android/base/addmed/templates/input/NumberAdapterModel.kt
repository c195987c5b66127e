/*
 * Wraps a number controller model as an editable input with no footers and a false flag, and keeps
 * a mustache context map next to it.
 */
package com.zallavia.android.base.addmed.templates.input

import com.zallavia.room.model.NumberControllerModel

class NumberAdapterModel(

        text: String?,
        type: InputFieldType,
        property: String?,
        override val roomModel: NumberControllerModel,
        validation: ControllerValidationAdapter<NumberControllerModel>,

        requireGroup: String?,
        screenKey: String?,
        templateKey: String?,

        val mustacheContext: Map<String, Any>

) : EditableModel(text, null, type, property, null, validation, false, requireGroup = requireGroup, screenKey = screenKey, templateKey = templateKey), ControllerAdapterModel<NumberControllerModel> {
   override val isInputEmpty: Boolean get() {

        // The value is read as a list of nullable floats, and the field is empty unless at least
        // one entry is non-null. So [null, null], a null value or a value that is not a list are
        // all empty, while [null, 2.5] is not.
        return (roomModel.value as? MutableList<Float?>)?.any { it!=null }!=true
    }
}
