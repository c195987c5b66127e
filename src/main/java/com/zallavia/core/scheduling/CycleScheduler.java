/*
 * Builds schedule items day by day from the from date through the till date, placing each day in a
 * cycle of mPillDaysNum active days followed by mBreakDaysNum break days, counted from the group
 * start date. generate picks one of two generators by the isNuvaRing flag. Both keep a day counter
 * in step with a walking calendar and take the cycle position as counter modulo cycle length. Each
 * call moves the shared mInfo.mTillCal forward one day, so generation changes the info's end date.
 */
package com.zallavia.core.scheduling;

import androidx.annotation.NonNull;

import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CycleScheduler extends Scheduler {
    private static final String TAG = CycleScheduler.class.getSimpleName();

    private CycleScheduleInfo mInfo;

    /**
     * Package-private. The base constructor may throw NotValidSchedulerException, and mInfo keeps
     * the cycle-specific type so its fields can be read.
     */
    CycleScheduler(CycleScheduleInfo info) throws NotValidSchedulerException {
        super(info);
        mInfo = info;
    }

    @Override
    public List<ScheduleItem> generate(int scheduleItemsStatus) {
        // The insert/remove path does not receive scheduleItemsStatus.
        if (mInfo.isNuvaRing) {
            return createNuvaRingCycleScheduleItems();
        } else {
            return createDefaultCycleScheduleItems(scheduleItemsStatus);
        }
    }

    @NonNull
    private List<ScheduleItem> createNuvaRingCycleScheduleItems() {

        Calendar cal = (Calendar) mInfo.mFromCal.clone();
        List<ScheduleItem> scheduleItems = new ArrayList<>();

        // The absolute difference keeps days non-negative, so days % dotsRange stays in
        // 0..dotsRange-1.
        int days = Math.abs(TimeHelper.calcDaysDiffForCalendar(mInfo.mGroupSchedulingStartDate.getTime(), mInfo.mFromCal.getTime()));
        Mlog.d(TAG, "days = " + days);

        // If both counts are zero, the % below throws ArithmeticException.
        int dotsRange = mInfo.mPillDaysNum + mInfo.mBreakDaysNum;

        // The extra day makes the till date inclusive. For example, from Monday till Wednesday
        // runs Monday, Tuesday and Wednesday, and stops on Thursday.
        mInfo.mTillCal.add(Calendar.DATE, 1);
        while (!TimeHelper.isSameDay(cal, mInfo.mTillCal)) {

            int mod = days % dotsRange;

            // items only on the first day of the cycle and on day 21
            if (mod == 0 || mod == SchedulingConstants.NUVARING_CYCLE_PILL_DAYS) {
                for (HoursHelper.HourLine hour : mInfo.hours) {
                    ScheduleItem newItem = new ScheduleItem();
                    newItem.setDosageValue(hour.getDosageValue());
                    // Sets the hour onto cal itself, so each item gets the current day's date with
                    // that line's time, and getTime takes a snapshot before the next line
                    // overwrites it.
                    SchedulingUtils.setCalendarTime(cal, hour);
                    newItem.setOriginalDateTime(cal.getTime());
                    if (mod == 0)
                        newItem.setItemType(ScheduleItem.TYPE_NUVARING_INSERT);
                    else
                        newItem.setItemType(ScheduleItem.TYPE_NUVARING_REMOVE);
                    scheduleItems.add(newItem);
                    Mlog.d(TAG, "create item for " + newItem.getOriginalDateTime().toString());
                }
            }

            cal.add(Calendar.DAY_OF_MONTH, 1);
            // Advancing days with cal keeps days equal to the offset of cal from the group start
            // date.
            days++;
        }

        return scheduleItems;
    }

    @NonNull
    private List<ScheduleItem> createDefaultCycleScheduleItems(int scheduleItemsStatus) {
        Calendar cal = (Calendar) mInfo.mFromCal.clone();
        List<ScheduleItem> scheduleItems = new ArrayList<>();

        int days = Math.abs(TimeHelper.calcDaysDiffForCalendar(mInfo.mGroupSchedulingStartDate.getTime(), mInfo.mFromCal.getTime()));
        Mlog.monitor(TAG + "days = " + days);

        int dotsRange = mInfo.mPillDaysNum + mInfo.mBreakDaysNum;

        mInfo.mTillCal.add(Calendar.DATE, 1);
        // Also stops if cal has passed the extended end, not only when it lands on it.
        while (!cal.getTime().after(mInfo.mTillCal.getTime()) && !TimeHelper.isSameDay(cal, mInfo.mTillCal)) {

            int dotPosition = days % dotsRange;
            boolean dayHasItems = false;
            boolean isVirtual = false;

            // Example: 21 active and 7 break days give a cycle of 28. days = 30 gives position 2,
            // an active day. days = 50 gives 22, a break day that gets items only when
            // mShowPlacebo is set.
            if (dotPosition < mInfo.mPillDaysNum) {
                // dot = true
                dayHasItems = true;
            } else if (mInfo.mShowPlacebo) {
                // dot = virtual
                dayHasItems = true;
                isVirtual = true;
            }

            if (dayHasItems) {
                // The two loops differ only in item type: active items keep ScheduleItem's default
                // type, while break items are marked placebo.
                if (!isVirtual) {
                    for (HoursHelper.HourLine hour : mInfo.hours) {
                        ScheduleItem newItem = new ScheduleItem();
                        newItem.setDosageValue(hour.getDosageValue());
                        SchedulingUtils.setCalendarTime(cal, hour);
                        newItem.setOriginalDateTime(cal.getTime());
                        scheduleItems.add(newItem);
                        Mlog.monitor(TAG + "create item for " + newItem.getOriginalDateTime().toString());
                    }
                } else {
                    for (HoursHelper.HourLine hour : mInfo.hours) {
                        ScheduleItem newItem = new ScheduleItem();
                        newItem.setDosageValue(hour.getDosageValue());
                        SchedulingUtils.setCalendarTime(cal, hour);
                        newItem.setOriginalDateTime(cal.getTime());
                        // placebo item
                        newItem.setItemType(ScheduleItem.TYPE_PLACEEBO);
                        scheduleItems.add(newItem);
                        Mlog.monitor(TAG + "create item for " + newItem.getOriginalDateTime().toString());
                    }
                }
            }

            cal.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }

        return scheduleItems;
    }

}
