/*
 * Turns a strength value and a day number into a pill count and a strength label, returned as a
 * pair. Only strengths 1.0 and 2.0 get a nonzero count.
 */
package com.zallavia.multiplatform.helper

object MayzentHelper {

    fun isStrengthSupportedByMayzent(groupStrengthValue: Double?): Boolean {
        // A null value, or any value other than exactly 1.0 or 2.0, gives false.
        return groupStrengthValue == 1.0 || groupStrengthValue == 2.0
    }

    fun calculateDosageAndStrengthValue(
        day: Int,
        mayzentStrengthValue: Double
    ): Pair<Double, String> {
        val dosageCount: Double
        val strengthValue: String

        // Any strength other than 1.0 or 2.0 gives a count of 0.0.
        when (mayzentStrengthValue) {
            1.0 -> {
                dosageCount = when (day) {
                    1 -> 1.0
                    2 -> 1.0
                    3 -> 2.0
                    4 -> 3.0
                    else -> 4.0
                }
            }
            2.0 -> {
                dosageCount = when (day) {
                    0, 1 -> 1.0
                    2 -> 1.0
                    3 -> 2.0
                    4 -> 3.0
                    5 -> 5.0
                    else -> 1.0
                }
            }
            else -> {
                dosageCount = 0.0
            }
        }

        // The label is "2" only for strength 2.0 after day 5. For example, strength 2.0 on day 6
        // gives (1.0, "2"), while day 5 gives (5.0, "0.25").
        strengthValue = if (mayzentStrengthValue == 2.0 && day > 5) {
            "2"
        } else {
            "0.25"
        }

        return Pair(dosageCount, strengthValue)
    }
}
