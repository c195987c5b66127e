/*
 * Holds a schedule's settings in one mutable data class, and its equals, hashCode and copy cover
 * every field.
 */
package com.zallavia.android.base.addmed.dataclasses.med

import java.util.Calendar

/**
 * Every parameter has a default, mostly -1, 0, empty or null, so Schedule() needs no arguments.
 */
data class Schedule(
        var type: String = "",
        var continues: Boolean = true,
        var scheduled: Boolean = true,
        var daysToTake: Int = -1,
        var startDate : Calendar? = null,
        var daysOfWeek: Int = 0,
        var everyXDays : Int = 0,
        var cyclePillDays : Int = 0,
        var cycleBreakDays: Int = 0,
        var isCycleShowPlacebo: Boolean = false,
        var fourWeeksPattern : Int = 0,
        var customScheduleJson : String = "",
        var numOfTimesADay : Int = -1,
        var intervalValue : Int = -1,
        var intervalPeriod : IntervalPeriod = IntervalPeriod.HOUR
)
