/*
 * Gives VALID only when StringHelper.validateEmail accepts inputText, otherwise INVALID. This
 * method does not read the required flag.
 */
package com.zallavia.android.base.addmed.templates.input

import com.zallavia.common.helpers.StringHelper

class EmailValidation (required: Boolean): Validation(required) {
    override fun calcValidationState(model: EditableModel): State {
        return if (StringHelper.validateEmail(model.inputText)) State.VALID
        else State.INVALID
    }
}
