/*
 * Parses strength text into a Double and formats a Double without a trailing ".0".
 */
package com.zallavia.multiplatform.helper

object TextHelper {
    fun parseStrengthValue(strengthValue: String?): Double? {
        // Null passes through as null, and text that cannot be parsed returns null instead of
        // throwing.
        return try {
            strengthValue?.toDouble()
        } catch (ex: Exception) {
            null
        }
    }

    fun removeTrailingZeros(num: Double): String {
        val str = num.toString()
        // For example, 2.0 becomes "2", while 0.25 stays "0.25".
        return if (num != num.toLong().toDouble()) str
        else num.toLong().toString()
    }
}
