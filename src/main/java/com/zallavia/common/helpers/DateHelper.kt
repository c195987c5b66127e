/*
 * Turns dates and calendars into display strings and adjusts calendar fields in place. Most entry
 * points accept either a Date or a Calendar. The Date overloads wrap their arguments in
 * default-zone Calendar instances and forward to the Calendar versions, so the day-distance
 * decision lives once in the full getRelativeDateFormat. convertToString maps a ZallaviaDateFormat
 * code to one of these builders. The combined formats join a relative-date part and a time part
 * with a comma, in either order. Output comes from Android DateUtils and java.text.DateFormat, so
 * it follows the device locale.
 */
package com.zallavia.common.helpers

import android.content.Context
import android.text.format.DateUtils
import com.zallavia.common.Mlog
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateHelper {
    private const val TAG = "DateHelper"
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000 = 86,400,000). It is passed as the minimum
     * resolution to getRelativeTimeSpanString, so spans come out as day-level phrases, not hours
     * or minutes.
     */
    private const val minRelativeResolution = 24 * 60 * 60 * 1000L
    /**
     * Date with abbreviated month. It is also the flag set handed to getRelativeTimeSpanString in
     * getRawRelativeTimeSpanFormat.
     */
    private const val flagsDateOnly = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
    private const val flagsDateOnlyWithDayOfWeek =
        flagsDateOnly or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_ABBREV_WEEKDAY
    /**
     * Carries no abbreviation flags, so month and weekday are written in full.
     * getRelativeDateFormat picks it only when showFullDateText is set.
     */
    private const val flagsDateOnlyWithDayOfWeekFullText =
        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_WEEKDAY
    private const val flagsTimeOnly = DateUtils.FORMAT_SHOW_TIME
    /**
     * Adds the year, so both ends of getDatesRangeFormat carry it.
     */
    private const val flagsDatesRange =
        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_MONTH

    fun getTimeSimpleDateFormat(): SimpleDateFormat {
        // Builds a new formatter on every call, so callers never share formatter state.
        return DateFormat.getTimeInstance(DateFormat.SHORT) as SimpleDateFormat
    }

    fun getTimeFormatString(context: Context): String {
        // Returns the string code "24" or "12" from the 24-hour preference seen through the given
        // context.
        return if (android.text.format.DateFormat.is24HourFormat(context)) "24" else "12"
    }

    // Format codes; getEnumByFormat matches them case-insensitively by name
    enum class ZallaviaDateFormat {
        A, B, C, D, F, BA, AB, G, GA, I, J, AF,

        /**
         * The time, then the relative date in full text (G), as in "8:00 AM, Monday, March 4".
         */
        timeWithRelativeDateFullText;

        companion object {
            @JvmStatic
            fun getEnumByFormat(format: String): ZallaviaDateFormat? {
                for (value in values()) {
                    if (format.equals(value.name, true)) return value
                }
                return null
            }
        }
    }

    fun convertToString(context: Context, format : ZallaviaDateFormat, date : Date, now : Date) : String {
        return when (format) {
            ZallaviaDateFormat.A ->
                getTimeFormat(context, date)

            ZallaviaDateFormat.B ->
                getRelativeDateFormat(context, date, true, false, true, now)

            ZallaviaDateFormat.C ->
                getRelativeDateFormat(context, date, true, true, true, now)

            ZallaviaDateFormat.D ->
                getDateOnlyFormat(context, date)

            ZallaviaDateFormat.BA ->
                getRelativeDateTimeFormat(context, date, true, now)

            ZallaviaDateFormat.AB ->
                getRelativeReverseDateTimeFormat(context, date, true, now)

            // Same flags as C plus showFullDateText, so a weekday result spells out month and
            // weekday.
            ZallaviaDateFormat.G ->
                getRelativeDateFormat(context, date, true, true, true, now, true)

            ZallaviaDateFormat.GA ->
                "${getRelativeDateFormat(
                    context,
                    date,
                    true,
                    true,
                    true,
                    now
                )}, ${getTimeFormat(context, date)}"

            // Both weekday flags are false, so a date more than one day away falls through to the
            // plain date. Within one day only the relative phrase is returned, with its first
            // letter lower-cased.
            ZallaviaDateFormat.F ->
                getRelativeDateFormat(context, date, false, false, true, now, showOnlyRelativeTime = true)

            ZallaviaDateFormat.AF ->
                "${getTimeFormat(
                    context,
                    date
                )}, ${convertToString(
                        context,
                        ZallaviaDateFormat.F,
                        date,
                        now
                    )}"

            ZallaviaDateFormat.I ->
                getMonthText(date)

            ZallaviaDateFormat.J ->
                getDateText(date)

            ZallaviaDateFormat.timeWithRelativeDateFullText ->
                "${getTimeFormat(context, date)}, ${convertToString(context, ZallaviaDateFormat.G, date, now)}"
        }
    }

    fun getDateText(date : Date) : String {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(date)
    }

    /**
     * Compares against the real current year, not a caller-supplied now. A date in another year
     * gets ", " and its year appended; a date in the current year shows the long month name alone.
     */
    fun getMonthText(date : Date) : String {
        val currentDate = Calendar.getInstance()
        val currentYear = currentDate[Calendar.YEAR]
        val calendar = Calendar.getInstance()
        calendar.time = date
        val dateYear = calendar[Calendar.YEAR]
        var monthName =
            calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
        // If the locale gives no month name, the error is logged and an empty name is used. The
        // result is then either empty or ", " followed by the year.
        if (monthName.isNullOrEmpty()) {
            Mlog.e(TAG, "parsing date error: $date")
            monthName = ""
        }
        if (currentYear != dateYear) {
            monthName += ", $dateYear"
        }
        return monthName
    }

    fun getDateOnlyFormat(context: Context, calendar: Calendar): String =
        DateUtils.formatDateTime(context, calendar.timeInMillis, flagsDateOnly)

    fun getDateOnlyFormat(context: Context, date: Date): String =
        DateUtils.formatDateTime(context, date.time, flagsDateOnly)

    fun getDateWithDayOfWeekFormat(context: Context, calendar: Calendar, dateFlag: Int = flagsDateOnlyWithDayOfWeek): String =
        DateUtils.formatDateTime(context, calendar.timeInMillis, dateFlag)

    fun getDateWithDayOfWeekFormat(context: Context, date: Date): String =
        DateUtils.formatDateTime(context, date.time, flagsDateOnlyWithDayOfWeek)

    fun getTimeFormat(context: Context, date: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return getTimeFormat(context, calendar, getTimeSimpleDateFormat())
    }

    fun getTimeFormat(context: Context, date: Date, simpleDateFormat: SimpleDateFormat): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return getTimeFormat(context, calendar, simpleDateFormat)
    }

    @JvmOverloads
    fun getTimeFormat(context: Context,
                      calendar: Calendar,
                      simpleDateFormat: SimpleDateFormat = getTimeSimpleDateFormat()): String {

        // Any exception from the SimpleDateFormat path is caught, and the time is then produced by
        // DateUtils with the time-only flag. Formatting failures therefore do not escape this
        // method.
        return try {
            simpleDateFormat.format(calendar.time)
        } catch (e: Exception) {
            getTimeFormatUsingDateUtils(context, calendar)
        }
    }

    private fun getTimeFormatUsingDateUtils(context: Context, calendar: Calendar) =
        DateUtils.formatDateTime(context, calendar.timeInMillis, flagsTimeOnly)

    @JvmOverloads
    fun getRelativeDateFormat(
        context: Context,
        calendar: Calendar,
        withDayOfWeek: Boolean,
        alwaysShowDayOfWeek: Boolean,
        uncapRelativeTextFirstLetter: Boolean = false,
        nowCal : Calendar = Calendar.getInstance(),
        showFullDateText : Boolean = false,
        showOnlyRelativeTime : Boolean = false)
            : String {

        // The day difference from TimeHelper is taken as an absolute value, so past and future
        // dates the same distance away are treated alike. Traced: diff 0 or 1 gives the relative
        // phrase; diff 3 with withDayOfWeek gives the weekday form; diff 7 gives the weekday form
        // only when alwaysShowDayOfWeek is set, otherwise the plain date.
        val diff = Math.abs(TimeHelper.calcDaysDiffForCalendar(calendar, nowCal))
        if (diff <= 1) {
            // The relative phrase, like diff above, is measured from nowCal.
            val relativeTimeSpanFormat = (DateUtils.getRelativeTimeSpanString(calendar.timeInMillis, nowCal.timeInMillis, minRelativeResolution, flagsDateOnly) as String).let {
                if (uncapRelativeTextFirstLetter)
                    // Lower-cases only the first character, using Locale.ROOT, so the phrase can
                    // sit mid-sentence, for example after the time in the reverse format.
                    it.substring(0, 1).lowercase(Locale.ROOT) + it.substring(1)
                else
                    it
            }

            // Unless only the relative phrase is wanted, the abbreviated date is appended after
            // it.
            return if (showOnlyRelativeTime) relativeTimeSpanFormat
            else "$relativeTimeSpanFormat, ${getDateOnlyFormat(context, calendar)}"
        } else if (alwaysShowDayOfWeek || (withDayOfWeek && diff < 7)) {
            return getDateWithDayOfWeekFormat(context, calendar,
                if (showFullDateText) flagsDateOnlyWithDayOfWeekFullText else flagsDateOnlyWithDayOfWeek)
        }

        return getDateOnlyFormat(context, calendar)
    }

    /**
     * This overload has no uncapRelativeTextFirstLetter parameter, so the relative phrase keeps
     * the capitalization DateUtils gives it.
     */
    fun getRelativeDateFormat(context: Context, date: Date, withDayOfWeek: Boolean, alwaysShowDayOfWeek: Boolean, now : Date = Date()): String {
        val calendar = Calendar.getInstance()
        calendar.time = date

        val nowCal = Calendar.getInstance()
        nowCal.time = now
        return getRelativeDateFormat(context, calendar, withDayOfWeek, alwaysShowDayOfWeek, nowCal = nowCal)
    }

    fun getRelativeDateFormat(context: Context, date: Date, withDayOfWeek: Boolean, alwaysShowDayOfWeek: Boolean, uncapRelativeTextFirstLetter:Boolean, now : Date = Date(), showFullDateText : Boolean = false, showOnlyRelativeTime : Boolean = false): String {
        val calendar = Calendar.getInstance()
        calendar.time = date

        val nowCal = Calendar.getInstance()
        nowCal.time = now
        return getRelativeDateFormat(context, calendar, withDayOfWeek, alwaysShowDayOfWeek, uncapRelativeTextFirstLetter, nowCal, showFullDateText, showOnlyRelativeTime)
    }

    /**
     * The date part shows the weekday only within a week of nowCal. The time part uses the default
     * short time formatter.
     */
    fun getRelativeDateTimeFormat(context: Context, calendar: Calendar,
                                  nowCal : Calendar = Calendar.getInstance()): String =
        "${getRelativeDateFormat(
            context,
            calendar,
            true,
            false,
            nowCal = nowCal
        )}, ${getTimeFormat(context, calendar)}"

    //  for example: "Tomorrow, 8:00 AM"
    fun getRelativeDateTimeFormat(context: Context, date: Date,
                                  uncapRelativeTextFirstLetter:Boolean = false,
                                  now : Date = Date()): String =
        "${getRelativeDateFormat(
            context,
            date,
            true,
            false,
            uncapRelativeTextFirstLetter,
            now
        )}, ${getTimeFormat(context, date)}"

    //  for example: "8:00 AM, Tomorrow"
    fun getRelativeReverseDateTimeFormat(context: Context, calendar: Calendar,
                                         uncapRelativeTextFirstLetter:Boolean = true,
                                         nowCal : Calendar = Calendar.getInstance()): String =
        "${getTimeFormat(context, calendar)}, ${getRelativeDateFormat(
            context,
            calendar,
            true,
            false, uncapRelativeTextFirstLetter,
            nowCal = nowCal
        )}"

    /**
     * Defaults uncapRelativeTextFirstLetter to true because the relative phrase follows the time
     * and a comma.
     */
    fun getRelativeReverseDateTimeFormat(context: Context, date: Date,
                                         uncapRelativeTextFirstLetter:Boolean = true,
                                         now : Date = Date()): String =
        "${getTimeFormat(context, date)}, ${getRelativeDateFormat(
            context,
            date,
            true,
            false,
            uncapRelativeTextFirstLetter, now
        )}"

    /**
     * Day resolution, with the flags from flagsDateOnly. Dates beyond the day range come back as a
     * date rather than a phrase.
     */
    private fun getRawRelativeTimeSpanFormat(calendar: Calendar): String {
        val now = System.currentTimeMillis()

        return DateUtils.getRelativeTimeSpanString(calendar.timeInMillis, now, minRelativeResolution, flagsDateOnly) as String
    }

    /**
     * Builds the time-first string first. When the date is on the same day as the actual current
     * time and at least an hour away, it appends an hour-level span in brackets. Traced: 90
     * minutes ahead gives 90 ≥ 60 and appends the span; 30 minutes ahead does not.
     */
    fun getRelativeDateFormatWithRelativeTime(context: Context,
                                              calendar: Calendar,
                                              withDayOfWeek: Boolean,
                                              alwaysShowDayOfWeek: Boolean,
                                              nowCal : Calendar): String {

        // The same-day and one-hour checks use a fresh Calendar for the actual current time.
        // nowCal is only forwarded to the relative date part.
        val now = Calendar.getInstance()
        val diff = Math.abs(TimeHelper.calcDaysDiffForCalendar(calendar, now))
        val sb = StringBuilder()
        sb.append("${getTimeFormat(context, calendar)}, ${getRelativeDateFormat(context, calendar, withDayOfWeek, alwaysShowDayOfWeek, true, nowCal)}")

        if (diff == 0 && Math.abs(calendar.timeInMillis - now.timeInMillis) >= DateUtils.HOUR_IN_MILLIS) {
            sb.append(" (")
            sb.append(getRawRelativeTimeSpanFormatInHours(calendar))
            sb.append(")")
        }

        return sb.toString()
    }

    fun getRelativeDateFormatWithRelativeTime(context: Context,
                                              date: Date, withDayOfWeek: Boolean, alwaysShowDayOfWeek: Boolean,
                                              nowCal : Calendar): String {

        val calendar = Calendar.getInstance()
        calendar.time = date

        return getRelativeDateFormatWithRelativeTime(context, calendar, withDayOfWeek, alwaysShowDayOfWeek, nowCal)
    }

    private fun getRawRelativeTimeSpanFormatInHours(calendar: Calendar): String {
        val now = System.currentTimeMillis()

        // Uses hour resolution, so the bracketed span is stated in hours rather than in day words.
        return DateUtils.getRelativeTimeSpanString(calendar.timeInMillis, now, DateUtils.HOUR_IN_MILLIS) as String
    }

    private fun getRawRelativeTimeSpanFormatInMin(calendar: Calendar): String {
        val now = System.currentTimeMillis()

        return DateUtils.getRelativeTimeSpanString(calendar.timeInMillis, now, DateUtils.MINUTE_IN_MILLIS) as String
    }

    /**
     * Formats both ends as one range string; DateUtils decides how shared parts are shown.
     */
    fun getDatesRangeFormat(
        context: Context,
        startCalendar: Calendar,
        endCalendar: Calendar
    ): String =
        DateUtils.formatDateRange(
            context,
            startCalendar.timeInMillis,
            endCalendar.timeInMillis,
            flagsDatesRange
        )

    fun getTimeRangeFormat(
        context: Context,
        startCalendar: Calendar,
        endCalendar: Calendar
    ): String {

        // One formatter instance is used for both ends, so the start and end times share one
        // pattern.
        val sdf = DateFormat.getTimeInstance(DateFormat.SHORT) as SimpleDateFormat
        return "${getTimeFormat(
            context,
            startCalendar,
            sdf
        )} - ${getTimeFormat(
            context,
            endCalendar,
            sdf
        )}"
    }

    /**
     * Mutates and returns the same instance, so a caller who needs the original must clone it
     * first.
     */
    fun zeroSecAndMs(cal: Calendar): Calendar {
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return cal
    }

    /**
     * Sets the calendar to midnight at the start of its day, in the calendar's own time zone. The
     * instance is changed in place.
     */
    fun zeroTime(cal: Calendar): Calendar {
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return cal
    }

    /**
     * Sets 23:59:59.999, the last millisecond of the day, so an inclusive comparison up to this
     * value covers the whole day.
     */
    fun setTimeToEndOfDay(cal: Calendar): Calendar {
        cal.set(Calendar.HOUR_OF_DAY, 23)
        cal.set(Calendar.MINUTE, 59)
        cal.set(Calendar.SECOND, 59)
        cal.set(Calendar.MILLISECOND, 999)
        return cal
    }

    fun isSameDay(c1: Calendar, c2: Calendar): Boolean {
        // Reads year and day-of-year from each calendar in its own time zone. Time of day is
        // ignored, and calendars in different zones can disagree with wall-clock intuition.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)
    }

    fun toHumanReadableForm(calendar: Calendar): String {
        // Relies on Date.toString, so the text uses the default time zone and that method's fixed
        // English layout, not the user's locale.
        return calendar.time.toString()
    }

    /**
     * Parses a compact year-month-day string with Locale.US, so digit parsing does not vary with
     * the device locale. A ParseException is logged and null is returned.
     */
    fun parseYYYYMMDD(date: String): Calendar? {
        var result: Date?
        val df = SimpleDateFormat("yyyyMMdd", Locale.US)
        try {
            result = df.parse(date)
            val calendar = Calendar.getInstance()
            calendar.time = result!!
            return calendar
        } catch (e: ParseException) {
            Mlog.e(TAG, "error when try to parse: $date", e)
        }
        return null
    }
}
