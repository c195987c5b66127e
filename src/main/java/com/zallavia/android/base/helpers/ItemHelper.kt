package com.zallavia.android.base.helpers

import com.zallavia.model.dataobject.ScheduleItem

import java.util.Calendar

class ItemHelper {
    companion object {
        const val minimumValue: Float = 0.25F
        const val maximumValue: Float = 10000.0F
        const val step: Float = 0.25F

        fun roundDosage(quantity: String,
                        minValue: Float = minimumValue,
                        maxValue: Float = maximumValue,
                        stepValue: Float = step): Float {

            var dosageQuantity = StringHelperOld.getFloatFromString(quantity)

            // Anything over the maximum is capped at once, before any rounding.
            if (dosageQuantity > maxValue) {
                return maxValue
            }
            // Values at or below the minimum are raised to it, but zero and negatives skip this
            // and pass through unchanged.
            if (dosageQuantity <= minValue && dosageQuantity > 0) {
                return minValue
            }
            // Off-step values snap to the nearest step, e.g. 1.3 / 0.25 = 5.2, rounded to 5, gives
            // 1.25.
            if (dosageQuantity % stepValue != 0F) {
                dosageQuantity = (Math.round(dosageQuantity / stepValue) * stepValue)
            }

            return dosageQuantity
        }

        /**
         * Returns true if this item is after it's creation and lastReminderAt is null.
         */
        fun isItemSupposeToHaveLastRemindedAt(item: ScheduleItem): Boolean {
            if (item.creationDate != null && item.lastReminderAt == null) {
                val creationCal = Calendar.getInstance()
                creationCal.time = item.creationDate
                creationCal.set(Calendar.SECOND, 0)
                creationCal.set(Calendar.MILLISECOND, 0)
                creationCal.add(Calendar.MINUTE, 1)
                // if the item is after its creation so maybe we have reminded it and didn't saved it.
                // if it is on the same minute that it was created the item probably was not reminded yet.
                if (!item.originalDateTime.before(creationCal.time)) {
                    return true
                }
            }
            return false
        }
    }
}
