/*
 * Accepts text only when it appears exactly in the list of US zip codes from the provider.
 */
package com.zallavia.android.base.addmed.templates.input

class UsZipValidation(private val zipCodeProvider: ZipcodeProvider, required: Boolean) : Validation(required) {

    /**
     * Loaded once, on the first check. A null list makes every input invalid.
     */
    private val usZipList: List<String>? by lazy { zipCodeProvider.usZipList  }

    override fun calcValidationState(model: EditableModel): State {
        return if (usZipList?.contains(model.inputText) != true) State.INVALID else State.VALID
    }

}
