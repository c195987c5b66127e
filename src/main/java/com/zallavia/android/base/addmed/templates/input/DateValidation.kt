/*
 * Checks a picked date against optional min, max and weekday limits, skipping any limit that is
 * null.
 */
package com.zallavia.android.base.addmed.templates.input

import java.util.Calendar

class DateValidation (
        required: Boolean,
        val minDate: Long?,
        val maxDate: Long?,
        val validDaysList: List<Int>?
) : Validation(required) {
    override fun calcValidationState(model: EditableModel): State {
        // No picked date gives EMPTY before any limit is checked. A model that is not a DateModel
        // throws on the cast.
        val inputValueMills = (model as DateModel).inputValueMills ?: return State.EMPTY
        minDate?.let { if (inputValueMills < it) return State.INVALID }
        maxDate?.let { if (inputValueMills > it) return State.INVALID }
        validDaysList?.let {
            val cal = Calendar.getInstance()
            cal.timeInMillis = inputValueMills
            // Weekdays use Calendar numbering in the default time zone, from 1 for Sunday to 7 for
            // Saturday, so a list of 2 to 6 allows Monday to Friday only.
            if (!it.contains(cal.get(Calendar.DAY_OF_WEEK))) return State.INVALID
        }
        return State.VALID
    }
}
