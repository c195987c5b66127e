/*
 * Groups date, number and thread helpers that convert between epoch seconds, milliseconds and
 * text. The yyyy-MM-dd methods use a US locale and one shared pattern, so parseToSeconds reads
 * what formatSecondsToyyyyMMdd writes; the short date, number and weekday forms follow the device
 * default locale.
 */
package com.zallavia.multiplatform.common

import java.text.DateFormat
import java.text.DateFormatSymbols
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

class MpUtils {

    fun randomUuid(): String = UUID.randomUUID().toString()

    fun currentTimeInSeconds() = System.currentTimeMillis() / 1000

    @Throws(ParseException::class)
    fun parseToSeconds(source: String): Long? {
        // Parsing uses the default time zone, so the result is that local day's midnight in
        // seconds; text that does not match the pattern throws ParseException.
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(source)?.time?.div(1000)
    }

    fun formatSecondsToyyyyMMdd(seconds: Long): String {
        val date = Date(seconds * 1000)
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
    }

    fun formatSecondsToMMdd(seconds: Long): String {
        val formatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()) as SimpleDateFormat
        var pattern = formatter.toPattern()
        // strip the year part together with its surrounding separators
        pattern = pattern.replace("[^\\p{Alpha}]*y+[^\\p{Alpha}]*".toRegex(), "")
        // For example, a short pattern of M/d/yy becomes M/d, so the date prints without its year.
        formatter.applyPattern(pattern)
        return formatter.format(Date(seconds * 1000))
    }

    /**
     * Grouping and decimal separators follow the default locale, and fractionDigits caps decimals
     * with rounding, so a value of 2 turns 3.14159 into 3.14.
     */
    fun formatFloat(value: Float, fractionDigits: Int): String {
        val numberFormat = NumberFormat.getInstance()
        numberFormat.maximumFractionDigits = fractionDigits
        return numberFormat.format(value)
    }

    fun getDayOfWeekName(dayNumber: Int): String {
        // Maps 1 = Monday through 7 = Sunday onto Calendar numbering, where Sunday is 1, so 7
        // gives 1 and 3 gives 4; valid input is 1 to 7, and index 0 of weekdays is empty.
        val swappedNumber = if (dayNumber == 7) {
            1
        } else {
            dayNumber + 1
        }
        return DateFormatSymbols.getInstance(Locale.getDefault()).weekdays[swappedNumber]
    }

    /**
     * Both calendars use the default time zone, so the match is by local calendar day, and 23:59
     * and 00:01 of the next day count as different dates.
     */
    fun isTheSameDate(date1Sec: Long, date2Sec: Long): Boolean {
        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = date1Sec * 1000
        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = date2Sec * 1000
        // compare the date
        return (cal1[Calendar.YEAR] == cal2[Calendar.YEAR] &&
                cal1[Calendar.MONTH] == cal2[Calendar.MONTH] &&
                cal1[Calendar.DATE] == cal2[Calendar.DATE])
    }

    fun getDayOfMonth(time: Long): Int {
        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = time * 1000
        return cal1[Calendar.DAY_OF_MONTH]
    }

    fun currentTimeInMillis(): Long {
        return System.currentTimeMillis()
    }

    /**
     * Unlike the seconds-based helpers, this takes milliseconds and renders them in local time.
     */
    fun getDateText(millis: Long): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        return format.format(Date(millis))
    }

    fun getThreadId(): Long {
        return Thread.currentThread().id
    }
}
