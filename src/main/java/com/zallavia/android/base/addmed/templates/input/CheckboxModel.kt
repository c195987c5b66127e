/*
 * Checkbox row model with no footer or error footer and free editing turned off; its tick state
 * starts false in isChecked.
 */
package com.zallavia.android.base.addmed.templates.input

class CheckboxModel (
        text: String?,
        type: InputFieldType,
        property: String?,
        checkboxValidation: Validation,
        requireGroup: String?,
        screenKey: String?,
        templateKey: String?
) : EditableModel(text, null, type, property, null, checkboxValidation, isFreeEditing = false, requireGroup = requireGroup, screenKey = screenKey, templateKey = templateKey) {

    var isChecked: Boolean = false

}
