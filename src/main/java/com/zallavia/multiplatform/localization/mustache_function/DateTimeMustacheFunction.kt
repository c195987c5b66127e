/*
 * Converts a timestamp given as text into a date string in one fixed format.
 */
package com.zallavia.multiplatform.localization.mustache_function

import com.zallavia.multiplatform.scheduler.KotlinDateFactory
import com.zallavia.multiplatform.scheduler.MpDateFormats

class DateTimeMustacheFunction(
    private val dateFactory: KotlinDateFactory,
    private val dateFormat: MpDateFormats
) : MustacheFunction {
    override fun invoke(text: String): String {
        // Non-numeric text makes toLong throw NumberFormatException, an IllegalArgumentException.
        val timestamp = text.toLong()
        return dateFactory.from(timestamp, null).toFormattedString(dateFormat.name)
    }
}
