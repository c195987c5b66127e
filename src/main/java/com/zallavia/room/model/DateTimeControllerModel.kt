/*
 * Date-time input controller holding a label, an initial value and the allowSecAfterNow and
 * allowSecBeforeNow values; required, enabled and targetProperty go to InputControllerModel.
 */
package com.zallavia.room.model

class DateTimeControllerModel (
    required: Boolean,
    enabled: Boolean,
    targetProperty: String?,
    val label: String?,
    val initialValue: Long?,
    val allowSecAfterNow: Long?,
    val allowSecBeforeNow: Long?
) : InputControllerModel(required, enabled, targetProperty) {

}
