/*
 * Builds KotlinDateImpl instances from epoch seconds. It uses the named zone, or the device
 * default when the name is null or empty, and truncates to the whole minute.
 */
package com.zallavia.core.helpers

import com.zallavia.multiplatform.scheduler.KotlinDate
import com.zallavia.multiplatform.scheduler.KotlinDateFactory
import java.util.Calendar
import java.util.TimeZone

class KotlinDateImplFactory: KotlinDateFactory {
  override fun from(epochSeconds: Long, kotlinTimeZone: String?): KotlinDate {
    val calendar = when {
      // TimeZone.getTimeZone falls back to GMT for unrecognized ids.
      kotlinTimeZone != null && kotlinTimeZone.isNotEmpty() -> Calendar.getInstance(TimeZone.getTimeZone(kotlinTimeZone))
      else -> Calendar.getInstance()
    }
    calendar.timeInMillis = epochSeconds * 1000
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return KotlinDateImpl(calendar, this)
  }
}
