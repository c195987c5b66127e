/*
 * Builds schedule items for each day from the from date through the till date whose weekday bit is
 * set in mDaysOfWeek, where bit 0 is Sunday. The mask is first rotated so bit 0 matches the from
 * date's weekday. Then, per day, bit 0 is tested and the mask is rotated one place as the calendar
 * advances a day. Each call extends the shared mInfo.mTillCal by one day.
 */
package com.zallavia.core.scheduling;

import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DaysOfWeekScheduler extends Scheduler{

    private static final String TAG = DaysOfWeekScheduler.class.getSimpleName();
    private static final int ROTATION_LENGTH = 7;

    private DaysOfWeekScheduleInfo mInfo;

    DaysOfWeekScheduler(DaysOfWeekScheduleInfo scheduleInfo) throws NotValidSchedulerException{
        super(scheduleInfo);
        mInfo = scheduleInfo;
    }

    @Override
    public List<ScheduleItem> generate(int scheduleItemsStatus) {
        Mlog.monitor(TAG + "Info: mDaysOfWeek = " + mInfo.mDaysOfWeek );

        List<ScheduleItem> scheduleItems = new ArrayList<>();

        Calendar cal = (Calendar) mInfo.mFromCal.clone();
        // Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 gives the mask's bit index.
        // For example, Wednesday (4) shifts the pattern by 3.
        int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        //extending the week pattern to 7 days rotation pattern but starting would be the current day
        int currentRotationPattern = SchedulingUtils.rotatePattern(mInfo.mDaysOfWeek, ROTATION_LENGTH, (currentDayOfWeek - 1));

        // Makes the till date inclusive; the loop breaks on reaching this extra day.
        mInfo.mTillCal.add(Calendar.DATE, 1);

        while (!cal.getTime().after(mInfo.mTillCal.getTime())) {
            if (TimeHelper.isSameDay(cal, mInfo.mTillCal)) {
                break;
            }

            boolean todayMarkedDay = (currentRotationPattern & 1) == 1; // check the current day pattern

            if (todayMarkedDay) {
                // Adds one item per hour line on a marked day, each using that line's dosage and
                // time on cal.
                for(HoursHelper.HourLine hour : mInfo.hours) {
                    ScheduleItem newItem = new ScheduleItem();
                    newItem.setDosageValue(hour.getDosageValue());

                    SchedulingUtils.setCalendarTime(cal, hour);
                    newItem.setOriginalDateTime(cal.getTime());
                    scheduleItems.add(newItem);
                    Mlog.monitor(TAG + "create item for " + newItem.getOriginalDateTime().toString());
                }
            }

            cal.add(Calendar.DAY_OF_MONTH, 1);  // moving to the next day.
            // rotate so that bit 0 of the 7 days pattern is again the current day
            currentRotationPattern = SchedulingUtils.rotatePattern(currentRotationPattern, ROTATION_LENGTH, 1);
        }

        return scheduleItems;
    }
}
