/*
 * Declares lookups of schedule items whose dates fall between two bounds, optionally only pending
 * and snoozed ones.
 */
package com.zallavia.android.base.managealarms.data

import com.zallavia.model.dataobject.ScheduleItem
import java.util.Date

interface ItemDataSource {
    fun getPendingAndSnoozeScheduleItemsBetweenDates(start: Date, end: Date): List<ScheduleItem>
    fun getScheduleItemsBetweenDates(start: Date, end: Date): List<ScheduleItem>
}
