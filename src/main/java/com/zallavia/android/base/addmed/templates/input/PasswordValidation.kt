/*
 * Accepts non-blank text only when the password validator returns exactly 4; any other result is
 * invalid.
 */
package com.zallavia.android.base.addmed.templates.input

import com.zallavia.android.base.helpers.PasswordValidator

class PasswordValidation(required: Boolean): Validation(required) {

    override fun calcValidationState(model: EditableModel): State {
        // The same input text is passed for both string arguments.
        val strength = PasswordValidator.validate(model.inputText, model.inputText, true)

        // 4 is the validator's result for an acceptable password
        return if (strength == 4)
            State.VALID
        else {
            State.INVALID
        }
    }

}
