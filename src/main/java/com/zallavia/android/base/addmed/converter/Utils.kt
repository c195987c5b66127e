/*
 * Joins two colors as "color1_color2", or returns color1 unchanged when either is null or blank.
 */
package com.zallavia.android.base.addmed.converter

class Utils {
    companion object{
        fun generateColor(color1: String?, color2: String?): String? {
            return if(color1.isNullOrBlank() || color2.isNullOrBlank()) {
                color1
            } else {
                "${color1}_$color2"
            }
        }
    }
}
