package com.zallavia.core.scheduling;

import com.zallavia.common.helpers.HoursHelper;

import java.util.Calendar;
import java.util.List;

/**
 * Settings for a 28-day repeating pattern anchored at the group scheduling start date.
 */
public class FourWeeksScheduleInfo extends ScheduleInfo {

    /**
     * one bit per day of the 28 days rotation, set to 1 if the day should be included
     */
    public final int mFourWeekPattern;

    public final Calendar mGroupSchedulingStartDate;

    public FourWeeksScheduleInfo(Calendar fromCal, Calendar tillCal, List<HoursHelper.HourLine> hours, int fourWeekPattern,
                                 Calendar groupSchedulingStartDate) {
        super(fromCal, tillCal, hours);
        mFourWeekPattern = fourWeekPattern;
        // Stored without cloning, so changes to the caller's calendar move the anchor.
        mGroupSchedulingStartDate = groupSchedulingStartDate;
    }
}
