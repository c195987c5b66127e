/*
 * Checks non-blank input against a regular expression.
 */
package com.zallavia.android.base.addmed.templates.input

class RegexValidation(
    val regex: Regex,
    isRequire: Boolean
) : Validation(isRequire) {
    override fun calcValidationState(model: EditableModel): State {
        // matchEntire needs the whole text to match, so \d{5} rejects "123456".
        val matchResult = regex.matchEntire(model.inputText)
        return if(matchResult == null) State.INVALID
        else State.VALID
    }
}
