/*
 * Checks text as a number within optional bounds. The input is parsed to a float, each bound that
 * is set is checked as inclusive or exclusive, and text that fails to parse is logged and reported
 * invalid.
 */
package com.zallavia.android.base.addmed.templates.input

import com.zallavia.common.Mlog

class NumberValidation(
        required: Boolean,
        val min: Float?,
        val max: Float?,
        val includeMin: Boolean,
        val includeMax: Boolean
) : Validation(required) {

    override fun calcValidationState(model: EditableModel): State {
        return model.inputText.toFloatOrNull()
                ?.let { input ->
                    if (min != null) {
                        // With min 0 and includeMin false, input 0 fails and 0.1 passes. With
                        // includeMin true, 0 passes. A null min skips this check.
                        if (includeMin && input >= min || !includeMin && input > min) {

                        } else return State.INVALID
                    }

                    if (max != null) {
                        if (includeMax && input <= max || !includeMax && input < max) {

                        } else return State.INVALID
                    }

                    return State.VALID
                }
                ?: let {
                    val e = Throwable("number input parsing failed, input: ${model.inputText}")
                    Mlog.e("NumberValidation", e.message.toString(), e, true)
                    return State.INVALID
                }
    }
}
