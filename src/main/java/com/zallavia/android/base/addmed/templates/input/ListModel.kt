/*
 * Models a pick-from-list input: shared field settings go to EditableModel with a false flag,
 * while this class keeps the entries, a list title and a separate list type.
 */
package com.zallavia.android.base.addmed.templates.input

open class ListModel(
        text: String?,
        footer: String?,
        type: InputFieldType,
        property: String?,
        val list: List<Data>,
        errorFooter: String?,
        validation: Validation,

        val listTitle: String?,

        initialValue: String?,
        requireGroup: String?,
        screenKey: String?,
        templateKey: String?,

        val listType: InputFieldType

) : EditableModel(text, footer, type, property, errorFooter, validation, false, initialValue, requireGroup, screenKey,
        templateKey) {
    /**
     * Each entry pairs a shown text with a value of any type and can nest its own ListModel
     * through innerList.
     */
    class Data {
        var value: Any = ""
        var text: String = ""
        var innerList :ListModel? = null
    }
}
