/*
 * Wraps a slider controller model as an editable input with no footers and a false flag.
 * SliderValidationAdapter relies on this exact type.
 */
package com.zallavia.android.base.addmed.templates.input

import com.zallavia.room.model.SliderControllerModel

class SliderModel(


        text: String?,
        type: InputFieldType,
        property: String?,
        override val roomModel: SliderControllerModel,
        validation: ControllerValidationAdapter<SliderControllerModel>,

        requireGroup: String?,
        screenKey: String?,
        templateKey: String?,

        val mustacheContext: Map<String, Any>

) : EditableModel(text, null, type, property, null, validation, false, requireGroup = requireGroup, screenKey = screenKey, templateKey = templateKey), ControllerAdapterModel<SliderControllerModel> {
   override val isInputEmpty: Boolean get() {

        // Empty means only that the wrapped value is null.
        return roomModel.value == null
    }
}
