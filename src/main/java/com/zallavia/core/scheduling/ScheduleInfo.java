/*
 * Holds the window of days to generate, from mFromCal through mTillCal, and the parsed dose hours
 * common to every schedule pattern. ScheduleInfoExtractor fills it through subclasses that add
 * pattern data, and the fields keep the passed objects as given.
 */
package com.zallavia.core.scheduling;

import com.zallavia.common.helpers.HoursHelper;

import java.util.Calendar;
import java.util.List;

public abstract class ScheduleInfo {
    protected final Calendar mFromCal;
    protected final Calendar mTillCal;
    protected final List<HoursHelper.HourLine> hours;

    ScheduleInfo(Calendar fromCal, Calendar toCal, final List<HoursHelper.HourLine> hours) {
        this.mFromCal = fromCal;
        this.mTillCal = toCal;
        this.hours = hours;
    }

    @Override
    public String toString() {
        return "ScheduleInfo{" +
                "mFromCal=" + mFromCal.getTime() +
                ", mTillCal=" + mTillCal.getTime() +
                ", hours=" + hours +
                '}';
    }
}
