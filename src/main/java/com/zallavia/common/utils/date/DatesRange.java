/*
 * Calendar-day range whose start and end are passed to DateHelper at construction, with membership
 * tests, day offsets, a day count and widening to whole weeks. It holds the caller's Calendar
 * objects, not copies, so changes made by DateHelper and any later change by the caller affect
 * both sides.
 */
package com.zallavia.common.utils.date;

import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.TimeHelper;

import java.util.Calendar;

public class DatesRange {

    private Calendar mStartCalendar;
    private Calendar mEndCalendar;

    public DatesRange(Calendar mStartCalendar, Calendar mEndCalendar) {
        this.mStartCalendar = mStartCalendar;
        this.mEndCalendar = mEndCalendar;

        DateHelper.INSTANCE.zeroTime(mStartCalendar);
        DateHelper.INSTANCE.setTimeToEndOfDay(mEndCalendar);
    }

    public Calendar getStartDate() {
        return mStartCalendar;
    }

    public Calendar getEndDate() {
        return mEndCalendar;
    }

    public boolean inRange(Calendar calendar) {
        // Both ends count as inside, since only strictly before the start or strictly after the
        // end is rejected.
        return !(calendar.before(mStartCalendar) ||
                calendar.after(mEndCalendar));
    }

    public int getOffset(Calendar calendar) {
        if (!inRange(calendar)) {
            throw new RuntimeException("Date not in range. Dates Range[" +
                    DateHelper.INSTANCE.toHumanReadableForm(mStartCalendar) + ", " +
                    DateHelper.INSTANCE.toHumanReadableForm(mEndCalendar) +
                    "] calendar = " +
                    DateHelper.INSTANCE.toHumanReadableForm(calendar)
            );
        }
        // A range whose start and end fall on one day always gives offset 0 without asking
        // TimeHelper.
        if (DateHelper.INSTANCE.isSameDay(mStartCalendar, mEndCalendar)) {
            return 0;
        }

        return TimeHelper.calcDaysDiffForCalendar(calendar.getTime(), mStartCalendar.getTime());
    }

    public int getNumberOfDays() {
        return TimeHelper.calcDaysDiffForCalendar(mEndCalendar.getTime(), mStartCalendar.getTime()) + 1;
    }

    public DatesRange getExtendedToFullWeeksDatesRange() {
        int startDayOfWeek = mStartCalendar.get(Calendar.DAY_OF_WEEK);
        int mFirstStartWeekDay = mStartCalendar.getFirstDayOfWeek();
        // days elapsed since the first day of the week
        int mStartRemoveDaysNum = (startDayOfWeek - mFirstStartWeekDay + 7) % 7;

        // Cloning leaves this range's calendars unchanged.
        Calendar mNewStartCalendar = (Calendar) mStartCalendar.clone();
        mNewStartCalendar.add(Calendar.DAY_OF_MONTH, -mStartRemoveDaysNum);

        int endDayOfWeek = mEndCalendar.get(Calendar.DAY_OF_WEEK);
        int mFirstEndWeekDay = mEndCalendar.getFirstDayOfWeek();
        // Days left until the week's last day: a Friday (6) end with Monday first gives 6 - 4 = 2,
        // moving the end to Sunday.
        int mEndAddDaysNum = 6 - ((endDayOfWeek - mFirstEndWeekDay + 7) % 7);

        Calendar mNewEndCalendar = (Calendar) mEndCalendar.clone();
        mNewEndCalendar.add(Calendar.DAY_OF_MONTH, mEndAddDaysNum);

        return new DatesRange(mNewStartCalendar, mNewEndCalendar);
    }

    @Override
    public String toString() {
        return "DatesRange{" +
                "mStartCalendar=" + mStartCalendar +
                ", mEndCalendar=" + mEndCalendar +
                '}';
    }
}
