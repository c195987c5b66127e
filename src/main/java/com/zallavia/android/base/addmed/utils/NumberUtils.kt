/*
 * Formats a nullable float for display, dropping ".0" from whole values.
 */
package com.zallavia.android.base.addmed.utils

class NumberUtils {
    companion object {
        @JvmStatic
        fun prettifyNumber(number: Float?): String {
            return number?.run {
                val intNumber = toInt()

                // For example, 3.0f gives "3" and 3.5f gives "3.5"; a null number gives an empty
                // string.
                return if (this == intNumber.toFloat()) {
                    intNumber.toString()
                } else {
                    toString()
                }
            } ?: ""
        }
    }
}
