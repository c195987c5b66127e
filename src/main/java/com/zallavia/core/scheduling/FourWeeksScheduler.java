/*
 * Builds schedule items from the from date through the till date following a 28-bit pattern, one
 * bit per day of a four-week rotation anchored at the group start date. The offset of the from
 * date within the rotation decides the first rotation. After that, bit 0 is tested each day and
 * the pattern is rotated one place as the calendar advances. Each call extends the shared
 * mInfo.mTillCal by one day.
 */
package com.zallavia.core.scheduling;

import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FourWeeksScheduler extends Scheduler {

    private static final String TAG = FourWeeksScheduler.class.getSimpleName();
    private static final int ROTATION_LENGTH = 28;  // 4 weeks
    Calendar now = Calendar.getInstance();

    private FourWeeksScheduleInfo mInfo;

    FourWeeksScheduler(FourWeeksScheduleInfo info) throws NotValidSchedulerException {
        super(info);
        mInfo = info;
    }

    @Override
    public List<ScheduleItem> generate(int scheduleItemsStatus) {
        Calendar cal = (Calendar) mInfo.mFromCal.clone();
        Calendar todayCal = Calendar.getInstance();

        List<ScheduleItem> scheduleItems = new ArrayList<>();

        // Example: from date 30 days apart from the start gives offset 30 % 28 = 2. Java's % keeps
        // the sign of the difference.
        int todayToDrugBeginningSpan = TimeHelper.calcDaysDiffForCalendar(cal.getTime(), mInfo.mGroupSchedulingStartDate.getTime()) % ROTATION_LENGTH;

        int currentRotationPattern = SchedulingUtils.rotatePattern(mInfo.mFourWeekPattern, ROTATION_LENGTH, todayToDrugBeginningSpan);

        // Makes the till date inclusive; the loop breaks on reaching this extra day.
        mInfo.mTillCal.add(Calendar.DATE, 1);

        while (!cal.getTime().after(mInfo.mTillCal.getTime())) {
            if (TimeHelper.isSameDay(cal, mInfo.mTillCal)) {
                break;
            }

            boolean todayMarkedDay = (currentRotationPattern & 1) == 1; // check the current day pattern
            TimeHelper.isSameDay(todayCal, cal);

            if (todayMarkedDay) {
                // Each marked day yields one item per hour line, with that line's dosage and time.
                for (HoursHelper.HourLine hour : mInfo.hours) {
                    ScheduleItem newItem = new ScheduleItem();
                    newItem.setDosageValue(hour.getDosageValue());

                    SchedulingUtils.setCalendarTime(cal, hour);
                    newItem.setOriginalDateTime(cal.getTime());
                    scheduleItems.add(newItem);
                    Mlog.monitor(TAG + "create item for " + newItem.getOriginalDateTime().toString());
                }
            }

            cal.add(Calendar.DAY_OF_MONTH, 1);  // moving to the next day.
            // Shifts by one position so bit 0 tracks the day cal has just moved to.
            currentRotationPattern = SchedulingUtils.rotatePattern(currentRotationPattern, ROTATION_LENGTH, 1);
        }

        return scheduleItems;
    }

}
