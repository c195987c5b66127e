package com.zallavia.core.scheduling;

import com.zallavia.common.helpers.HoursHelper;

import java.util.Calendar;
import java.util.List;

public class DaysOfWeekScheduleInfo extends ScheduleInfo {

    /**
     * set bit to 1 if the day should be included, bit 0 is sunday
     */
    public final int mDaysOfWeek;

    public DaysOfWeekScheduleInfo(Calendar fromCal, Calendar tillCal, List<HoursHelper.HourLine> hours, int daysOfWeek) {
        super(fromCal, tillCal, hours);
        mDaysOfWeek = daysOfWeek;
    }
}
