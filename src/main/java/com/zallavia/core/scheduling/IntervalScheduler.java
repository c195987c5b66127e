/*
 * Generates items for a schedule that repeats every mInterval days. It walks day by day through
 * the info's date range and, on each day whose distance from the group's scheduling start is a
 * multiple of the interval, creates one item per hour line with that day's date, the hour's time
 * and its dosage value.
 */
package com.zallavia.core.scheduling;

import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IntervalScheduler extends Scheduler {

    private static final String TAG = IntervalScheduler.class.getSimpleName();
    private IntervalScheduleInfo mInfo;


    IntervalScheduler(IntervalScheduleInfo info) throws NotValidSchedulerException {
        super(info);
        mInfo = info;
    }

    @Override
    public List<ScheduleItem> generate(@GroupItemsGeneratorModes.GeneratorMode int mode) {

        Mlog.d(TAG, "Info: mInterval = " + mInfo.mInterval);

        List<ScheduleItem> scheduledItems = new ArrayList<>();
        Calendar currCal = (Calendar)mInfo.mFromCal.clone();
        Mlog.d(TAG, "generate from " + currCal.getTime().toString());

        // Example: scheduling start on the 1st, range from the 5th and interval 2 give a counter
        // of 4, so the 5th, 7th and 9th get items and the 6th and 8th do not.
        int dayCounter = Math.abs(TimeHelper.calcDaysDiffForCalendar(
                mInfo.mGroupSchedulingStartDate.getTime(), mInfo.mFromCal.getTime()));
        Mlog.d(TAG, "days = " + dayCounter);

        // Moves the info's own till calendar, not a copy, one day on; the loop stops on reaching
        // that day, so a range from the 1st to the 3rd covers the 1st, 2nd and 3rd.
        mInfo.mTillCal.add(Calendar.DATE, 1);
        while (!currCal.getTime().after(mInfo.mTillCal.getTime()) &&
                !TimeHelper.isSameDay(currCal, mInfo.mTillCal)) {
            // mInterval must not be zero, or the modulo throws ArithmeticException.
            if (dayCounter%mInfo.mInterval == 0) {
                for (HoursHelper.HourLine hour : mInfo.hours) {
                    ScheduleItem item = new ScheduleItem();
                    item.setDosageValue(hour.getDosageValue());
                    // currCal takes each hour's time before its date is read, and keeps the last
                    // hour's time when it moves on to the next day.
                    SchedulingUtils.setCalendarTime(currCal, hour);
                    item.setOriginalDateTime(currCal.getTime());
                    scheduledItems.add(item);
                    Mlog.monitor(TAG + "create item for " + item.getOriginalDateTime().toString());
                }
            }

            currCal.add(Calendar.DATE, 1);
            dayCounter++;
        }

        return scheduledItems;
    }
}
