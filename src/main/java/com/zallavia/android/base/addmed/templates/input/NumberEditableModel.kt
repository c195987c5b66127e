/*
 * Adds a nullable fraction Int to EditableModel and forwards every other setting by name,
 * including footer, error footer and initial value.
 */
package com.zallavia.android.base.addmed.templates.input

/**
 * Unlike the controller adapter models, this class passes no boolean flag, so EditableModel's own
 * default applies.
 */
open class NumberEditableModel(text: String?,
                               footer: String?,
                               type: InputFieldType,
                               errorFooter: String?,
                               property: String?,
                               validation: Validation,
                               val fraction: Int?,
                               initialValue: String?,
                               requireGroup: String?,
                               screenKey: String?,
                               templateKey: String?

        ) : EditableModel(
        text,
        footer,
        type,
        property,
        errorFooter,
        validation,
        initialValue = initialValue,
        requireGroup = requireGroup, screenKey = screenKey, templateKey = templateKey) {

}
