/*
 * Stores a nullable hour and minute, builds one from a loosely typed map, and formats it as a time
 * string.
 */
package com.zallavia.android.base.addmed.screens.dosingtimes

import android.content.Context
import android.text.format.DateFormat
import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class Time(@SerializedName("hour") var hourOfDay: Int? = null, @SerializedName("minute") var minutes: Int? = null) {

    companion object {
        fun fromMap(map: Map<*, *>): Time {
            return Time(map["hour"].toString().toDouble().toInt(),
                    map["minute"].toString().toDouble().toInt())
        }
    }

    fun getReadableString(context: Context): String {
        val calendar = Calendar.getInstance()
        // Null hour or minute is treated as 0; the date stays today's.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay ?: 0)
        calendar.set(Calendar.MINUTE, minutes ?: 0)
        // The pattern follows the device locale and its 12- or 24-hour setting.
        return DateFormat.getTimeFormat(context).format(calendar.time)
    }
}
