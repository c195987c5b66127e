/*
 * Adds a repeat interval in days and the group's scheduling start date to the base range and
 * hours; IntervalScheduler uses them to pick which days in the range get items.
 */
package com.zallavia.core.scheduling;

import com.zallavia.common.helpers.HoursHelper;

import java.util.Calendar;
import java.util.List;

public class IntervalScheduleInfo extends ScheduleInfo {
    public final int mInterval;
    public final Calendar mGroupSchedulingStartDate;

    public IntervalScheduleInfo(Calendar fromCal, Calendar tillCal, List<HoursHelper.HourLine> hours, int interval, Calendar groupSchedulingStartDate) {
        super(fromCal, tillCal, hours);
        mInterval = interval;
        mGroupSchedulingStartDate = groupSchedulingStartDate;
    }
}
