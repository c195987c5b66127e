/*
 * Date field model: its limits, allowed weekdays and display options come from the constructor.
 * The picked date is held in inputValueMills as epoch milliseconds, which DateValidation reads.
 */
package com.zallavia.android.base.addmed.templates.input

class DateModel (
        text: String?,
        footer: String?,
        type: InputFieldType,
        property: String?,
        val referenceDate: Long,
        val minDate: Long?,
        val maxDate: Long?,
        val defaultDate: Long,
        val validDays: List<Int>?,
        val hideDays: Boolean,
        val allowInvalid: Boolean,
        errorFooter: String?,
        val bottomSheetTitle: String?,
        val dateFormat: String?,
        dateValidation: DateValidation,
        requireGroup: String?,
        screenKey: String?,
        templateKey: String?
) : EditableModel(text, footer, type, property, errorFooter, dateValidation, isFreeEditing = false, requireGroup = requireGroup, screenKey = screenKey, templateKey = templateKey) {

    var inputValueMills: Long? = null

    /**
     * Emptiness depends only on whether a date was picked, so EditableModel's blank-inputText
     * check does not apply here.
     */
    override val isInputEmpty: Boolean
        get() = inputValueMills == null
}
