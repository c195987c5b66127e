/*
 * Base for field validators. validate handles blank input by itself and hands non-blank text to a
 * subclass's calcValidationState.
 */
package com.zallavia.android.base.addmed.templates.input

import com.zallavia.common.SingleLiveEvent

abstract class Validation(
    val required: Boolean
) {
    enum class ValidationType {
        REGEX,
        US_ZIP,
        EMAIL,
        PASSWORD,
        GENERAL,
        NUMBER,
        CHECKBOX
    }

    val validateLiveData = SingleLiveEvent<State>()

    enum class State {
        VALID,
        EMPTY,
        INVALID
    }

    open fun validate(model: EditableModel): State {
        // Blank text is VALID when the field is optional and EMPTY when it is required, so "   "
        // on a required field yields EMPTY.
        return if (model.inputText.isBlank()) {
            if (!required) State.VALID else State.EMPTY
        } else {
            return calcValidationState(model)
        }
    }

    abstract fun calcValidationState(model: EditableModel): State
}
