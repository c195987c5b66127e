/*
 * Base model for fields the user edits, carrying its Validation and error footer. Input starts as
 * empty text, and the field counts as empty when that text is blank unless a subclass overrides
 * isInputEmpty.
 */
package com.zallavia.android.base.addmed.templates.input

open class EditableModel(
    text: String?,
    footer: String?,
    type: InputFieldType,
    property: String?,
    val errorFooter: String?,
    val validation: Validation,
    val isFreeEditing: Boolean = true,
    val initialValue: String? = null,
    val requireGroup: String?,
    screenKey: String?,
    templateKey: String?
) : BaseFieldModel(text, footer, type, property, screenKey, templateKey) {
    var inputText = ""
    open val isInputEmpty: Boolean
        get() = inputText.isBlank()
}
