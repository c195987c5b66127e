/*
 * Accepts all input: calcValidationState returns VALID for any model.
 */
package com.zallavia.android.base.addmed.templates.input

class GeneralValidation (isRequire: Boolean): Validation(isRequire) {
    override fun calcValidationState(model: EditableModel): State {
        return State.VALID
    }
}
