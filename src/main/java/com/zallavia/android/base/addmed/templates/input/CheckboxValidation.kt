/*
 * Checks a checkbox: an optional one is always VALID, and a required one is VALID only when
 * ticked. When required, a model that is not a CheckboxModel throws on the cast.
 */
package com.zallavia.android.base.addmed.templates.input

class CheckboxValidation (required: Boolean) : Validation(required) {
    override fun validate(model: EditableModel): State {
        return calcValidationState(model)
    }

    override fun calcValidationState(model: EditableModel): State {
        return if (!required) {
            State.VALID
        }
        else {
            if ((model as CheckboxModel).isChecked) State.VALID
            else State.INVALID
        }
    }
}
