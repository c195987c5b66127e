package com.zallavia.android.base.addmed.templates.input

/**
 * Types prefixed CONTROLLER_ are driven by a room controller model rather than plain text input.
 */
enum class InputFieldType {
    //TODO: consider time field as well
    TEXT, NUMBER, PASSWORD, LIST, LONG_LIST, DATE, NONE, US_PHONE, CHECKBOX, CONTROLLER_SLIDER, CONTROLLER_NOTES, CONTROLLER_DATE_TIME, CONTROLLER_IMAGE, CONTROLLER_NUMBER, CONTROLLER_SELECTION
}
