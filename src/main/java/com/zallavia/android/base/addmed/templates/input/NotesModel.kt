/*
 * Wraps a notes controller model as an editable input. It passes no footer or error footer and a
 * false flag to EditableModel, and keeps a mustache context map next to it.
 */
package com.zallavia.android.base.addmed.templates.input

import com.zallavia.room.model.NotesControllerModel

class NotesModel(
    text: String?,
        type: InputFieldType,
        property: String?,
        override val roomModel: NotesControllerModel,
        validation: ControllerValidationAdapter<NotesControllerModel>,

        requireGroup: String?,
        screenKey: String?,
        templateKey: String?,

        val mustacheContext: Map<String, Any>

) : EditableModel(text, null, type, property, null, validation, false, requireGroup = requireGroup, screenKey = screenKey, templateKey = templateKey), ControllerAdapterModel<NotesControllerModel> {
   /**
    * The field counts as empty only when the wrapped value is null, so any non-null value counts
    * as input.
    */
   override val isInputEmpty: Boolean get() {
        return roomModel.value == null
    }
}
