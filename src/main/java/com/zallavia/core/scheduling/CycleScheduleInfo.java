/*
 * Holds the settings for a repeating active-then-break day cycle: the date the cycle is counted
 * from, the active and break day counts, whether break days get placebo items, and a flag for
 * insert/remove-only schedules.
 */
package com.zallavia.core.scheduling;

import com.zallavia.common.helpers.HoursHelper;

import java.util.Calendar;
import java.util.List;

public class CycleScheduleInfo extends ScheduleInfo {
    public Calendar mGroupSchedulingStartDate;
    public int mPillDaysNum;
    public int mBreakDaysNum;
    public boolean mShowPlacebo;
    public boolean isNuvaRing;

    public CycleScheduleInfo(Calendar fromCal, Calendar tillCal, List<HoursHelper.HourLine> hours, Calendar groupSchedulingStartDate, int pillDaysNum, int breakDaysNum, boolean showplacebo, boolean isNuvaRing) {
        super(fromCal, tillCal, hours);
        // Cloned so later changes to the caller's calendar cannot move the cycle's anchor date.
        mGroupSchedulingStartDate = (Calendar) groupSchedulingStartDate.clone();
        mPillDaysNum = pillDaysNum;
        mBreakDaysNum = breakDaysNum;
        mShowPlacebo = showplacebo;
        this.isNuvaRing = isNuvaRing;
    }

}
