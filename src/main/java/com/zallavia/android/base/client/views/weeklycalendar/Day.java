/*
 * Takes a snapshot of one calendar day's year, month and day-of-month from a Calendar, along with
 * its localized short weekday name, an active flag and whether it was today when built. Identity
 * is the year, month and day only, so two Days for the same date are equal and hash alike. The
 * weekly calendar views use this to find a day's position and to set view ids. getCalendar
 * rebuilds a fresh Calendar at midnight of that date.
 */
package com.zallavia.android.base.client.views.weeklycalendar;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Calendar day model used by the weekly calendar views
 */
public class Day {
    private int mYear;
    private int mMonth;
    private int mDayOfMonth;
    private String mDayName;
    private boolean mActive;
    private boolean mToday;

    public Day(Calendar calendar) {
        mYear = calendar.get(Calendar.YEAR);
        // The month is stored as Calendar's 0-based MONTH value, and getCalendar passes it back
        // unchanged.
        mMonth = calendar.get(Calendar.MONTH);
        mDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        mDayName = getDayName(calendar);
        mActive = true;
        // Computed once at construction and never refreshed, so a Day kept past midnight still
        // reports its original result.
        mToday = DateUtils.isToday(calendar.getTimeInMillis());
    }

    /**
     * The name, active flag and today flag are ignored, so Days with different activity still
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Day day = (Day) o;

        if (mYear != day.mYear) return false;
        if (mMonth != day.mMonth) return false;
        return mDayOfMonth == day.mDayOfMonth;

    }

    @Override
    public int hashCode() {
        int result = mYear;
        result = 31 * result + mMonth;
        result = 31 * result + mDayOfMonth;
        return result;
    }

    @Override
    public String toString() {
        return "Day{" +
                "mYear=" + mYear +
                ", mMonth=" + mMonth +
                ", mDayOfMonth=" + mDayOfMonth +
                ", mDayName='" + mDayName + '\'' +
                ", mActive=" + mActive +
                ", mToday=" + mToday +
                '}';
    }

    private String getDayName(Calendar calendar) {
        // Short weekday name in the default locale at construction time.
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }

    public String getDayName() {
        return mDayName;
    }

    public String getDayOfMonth() {
        return String.valueOf(mDayOfMonth);
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    public boolean isToday() {
        return mToday;
    }

    /**
     * Returns a new instance on every call, in the default time zone, with the time set to
     * 00:00:00.000.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth);
        calendar.set(Calendar.DAY_OF_MONTH, mDayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
