/*
 * Converts between lists of weekday numbers 1 to 7 and a 7-bit integer mask where day n is bit
 * n-1. It also collects the day numbers of selected WeekDay entries. Invalid inputs throw a plain
 * Exception.
 */
package com.zallavia.android.base.addmed.utils

import com.zallavia.android.base.addmed.screens.widgets.weekdayspicker.WeekDay

import kotlin.math.pow

class DaysOfWeekUtils {

    companion object {
        @JvmStatic
        fun calculateDays(selectedDays: List<Int>): Int {
            var days = 0
            for (day: Int in selectedDays) {
                if (!isValidDay(day)) {
                    throw Exception("$day is not a valid day")
                }
                // Day 1 adds 1, day 3 adds 4 and day 7 adds 64, so [1,3,7] gives 69. Repeated days
                // are summed again rather than deduplicated.
                days += 2.0.pow(day - 1).toInt()
            }
            return days
        }

        @JvmStatic
        fun convertDaysToIntList(days: Int): List<Int> {
            // Zero or values above 127 (all seven bits) are rejected. Negative values pass this
            // check.
            if (days == 0 || days > 127) {
                throw Exception("$days is not a valid binary day")
            }
            val daysEnabled = mutableListOf<Int>()
            for (day: Int in 1..7) {
                val dayValue = 2.0.pow(day - 1).toInt()
                val bitmask = days and dayValue
                // 69 yields [1,3,7] in ascending order.
                if (bitmask > 0) {
                    daysEnabled.add(day)
                }
            }
            // This is reachable only for negative input whose low seven bits are all zero, such as
            // -128.
            if(daysEnabled.isEmpty()) {
                throw Exception("$days is not a valid binary day")
            }
            return daysEnabled
        }

        @JvmStatic
        fun getSelectedDaysList(weekDaysList: List<WeekDay>): List<Int> {
            val selectedDaysList: MutableList<Int> = mutableListOf()
            // The result keeps the order of the input list.
            for (weekDay in weekDaysList) {
                if (weekDay.selected) {
                    selectedDaysList.add(weekDay.day)
                }
            }
            return selectedDaysList
        }

        @JvmStatic
        private fun isValidDay(day: Int): Boolean = (day in 1..7)
    }
}
