/*
 * Implements KotlinDate over a java.util.Calendar that keeps its own time zone. Every derived
 * value clones the calendar and changes only the copy, so an instance is never changed in place.
 * Derived dates come back through the factory, built from epoch seconds and the zone id. Because
 * the factory zeroes seconds and milliseconds, every derived date lands on a whole minute.
 */
package com.zallavia.core.helpers

import com.zallavia.common.Common
import com.zallavia.common.helpers.DateHelper
import com.zallavia.multiplatform.scheduler.KotlinDate
import java.util.Calendar
import java.util.Date

class KotlinDateImpl(private val zonedDateTime: Calendar, private val factory: KotlinDateImplFactory): KotlinDate {
  /**
   * Only formats matching a DateHelper.ZallaviaDateFormat entry are accepted; any other string
   * throws IllegalArgumentException.
   */
  override fun toFormattedString(format: String): String =
      DateHelper.ZallaviaDateFormat.getEnumByFormat(format)?.let {
        format -> DateHelper.convertToString(Common.getContext(), format, zonedDateTime.time, Date())
      } ?: throw IllegalArgumentException("format not supported: $format")

  override val startOfDay: KotlinDate
    get() {
        // Zeroing the fields keeps the calendar's zone, so midnight is local to that zone, not
        // UTC.
        val end = zonedDateTime.clone() as Calendar
        end.set(Calendar.HOUR_OF_DAY, 0)
        end.set(Calendar.MINUTE, 0)
        end.set(Calendar.SECOND, 0)
        end.set(Calendar.MILLISECOND, 0)

        return factory.from(end.timeInMillis / 1000, end.timeZone.id)
    }

  /**
   * Returns the UNIX epoch in seconds
   */

  override val epochSeconds: Long
      get() {
        return zonedDateTime.timeInMillis / 1000
      }

  override val timeZone: String
      get() {
        return zonedDateTime.timeZone.id
      }
  override val year: Int
      get() {
        return zonedDateTime.get(Calendar.YEAR)
      }

  override val hour: Int
      get() {
        return zonedDateTime.get(Calendar.HOUR_OF_DAY)
      }

  override val minute: Int
      get() {
        return zonedDateTime.get(Calendar.MINUTE)
      }

  /**
   * A null count leaves the date unchanged but still returns a new instance; the Long is narrowed
   * to Int before adding.
   */
  override fun add(days: Long?): KotlinDate {
    val end = zonedDateTime.clone() as Calendar
    days?.also {
      end.add(Calendar.DATE, it.toInt())
    }

    return factory.from(end.timeInMillis / 1000, end.timeZone.id)
  }

  override fun addMonths(months: Long?): KotlinDate {
    val end = zonedDateTime.clone() as Calendar
    // Calendar pins an overflowing day, e.g. January 31 plus one month gives the last day of
    // February.
    months?.also {
      end.add(Calendar.MONTH, it.toInt())
    }

    return factory.from(end.timeInMillis / 1000, end.timeZone.id)
  }

  override fun addYears(years: Long?): KotlinDate {
    val end = zonedDateTime.clone() as Calendar
    years?.also {
      end.add(Calendar.YEAR, it.toInt())
    }

    return factory.from(end.timeInMillis / 1000, end.timeZone.id)
  }

  override fun set(hours: Int, minutes: Int): KotlinDate {
    val end = zonedDateTime.clone() as Calendar
    // Seconds are not cleared here, but the factory zeroes them when it rebuilds the date.
    end.set(Calendar.HOUR_OF_DAY, hours)
    end.set(Calendar.MINUTE, minutes)

    return factory.from(end.timeInMillis / 1000, end.timeZone.id)
  }

  override fun dayOfWeek(): Int {
    val day = zonedDateTime.get(Calendar.DAY_OF_WEEK)
    // Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7, e.g. Monday (2) gives 1 and
    // Sunday (1) gives 7.
    return if (day == Calendar.SUNDAY) 7 else day - 1
  }

  override val beginningOfMinuteTime: Long
    get() {
        val calendar = zonedDateTime.clone() as Calendar

        // For instances built by the factory, seconds are already zero, so this equals
        // epochSeconds.
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis / 1000
    }

  override val beginningOfMonthTime: Long
    get() {
      val calendar = zonedDateTime.clone() as Calendar

      calendar[Calendar.DATE] = 1
      calendar[Calendar.HOUR_OF_DAY] = 0
      calendar[Calendar.MINUTE] = 0
      calendar[Calendar.SECOND] = 0
      calendar[Calendar.MILLISECOND] = 0
      return calendar.timeInMillis / 1000
    }

  override val beginningOfWeekTime: Long
    get() {
      val calendar = zonedDateTime.clone() as Calendar

      // The week starts on the calendar's locale-dependent firstDayOfWeek, so the result depends
      // on the default locale.
      calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
      calendar[Calendar.HOUR_OF_DAY] = 0
      calendar[Calendar.MINUTE] = 0
      calendar[Calendar.SECOND] = 0
      calendar[Calendar.MILLISECOND] = 0
      return calendar.timeInMillis / 1000
    }

  override val beginningOfYearTime: Long
    get() {
      val calendar = zonedDateTime.clone() as Calendar

      calendar[Calendar.DAY_OF_YEAR] = 1
      calendar[Calendar.HOUR_OF_DAY] = 0
      calendar[Calendar.MINUTE] = 0
      calendar[Calendar.SECOND] = 0
      calendar[Calendar.MILLISECOND] = 0
      return calendar.timeInMillis / 1000
    }

}
