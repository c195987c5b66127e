/*
 * Static date and time helpers: time elapsed since a timestamp, days since the app's first
 * install, same-day and day-difference checks, an hours window test, minute differences and the
 * start of the current UTC day. Day counts come from calcDaysDiffForCalendar, which orders its
 * inputs, calls calcDaysDiff (a year-aware day-of-year count from calcDaysDiffAux plus a
 * daylight-saving-adjusted hour check) and then removes that hour correction, so the result counts
 * calendar dates. Calendar methods use the default time zone, and ERROR marks an unknown install
 * time.
 */
package com.zallavia.android.base.addmed.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimeHelper {
    /**
     * Returned when no install time is known; getDaysFromFirstInstallTime casts it to int.
     */
    public static final long ERROR = -1;
    private static final String TAG = "TimeHelper";

    public static long getTimePassedInMilliseconds(long timeSample) {
        return System.currentTimeMillis() - timeSample;
    }

    public static long getTimeFirstAppInstallationInMs(Context context) {
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                    .firstInstallTime;
            // A non-positive install time is treated as unknown and falls through to ERROR.
            if (installed > 0) {
                return installed;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ERROR;
    }

    public static int getDaysFromFirstInstallTime(Context context) {
        long firstInstallTime = getTimeFirstAppInstallationInMs(context);
        if (firstInstallTime == ERROR) {
            return (int) ERROR;
        }
        // The signed difference is made non-negative, so an install three calendar dates ago gives
        // 3.
        return Math.abs(calcDaysDiffForCalendar(new Date(firstInstallTime), new Date()));
    }

    public static boolean isMinDurationPeriodPassed(long compareTime, long minimumDays) {
        // Either negative argument gives false before any time is read.
        if (minimumDays < 0 || compareTime < 0) return false;
        return getTimePassedInMilliseconds(compareTime) >= minimumDays;
    }

    /*
      Check if dates are at same day (ignoring time), both taken in the default time zone.
    */
    public static boolean isSameDay(@NonNull Date d1, @NonNull Date d2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        calendar1.setTime(d1);
        calendar2.setTime(d2);

        return isSameDay(calendar1, calendar2);
    }

    /*
      Check if calendars are at same day (ignoring time) by comparing year and day of year.
    */
    public static boolean isSameDay(@NonNull Calendar d1, @NonNull Calendar d2) {
        boolean res = (d1.get(Calendar.YEAR) == d2.get(Calendar.YEAR) &&
                d1.get(Calendar.DAY_OF_YEAR) == d2.get(Calendar.DAY_OF_YEAR));

        if (res) {
            return true;
        } else {
            return res;
        }
    }

    public static int calcDaysDiff(final Date day1, final Date day2) {
        final Date day1clone = new Date(day1.getTime());
        final Date day2clone = new Date(day2.getTime());

        final Calendar day1Cal = Calendar.getInstance();
        day1Cal.setTime(day1clone);

        final Calendar day2Cal = Calendar.getInstance();
        day2Cal.setTime(day2clone);

        // Returns 0 when day1 is at or after day2 in both year and day of year.
        if (day1Cal.get(Calendar.YEAR) >= day2Cal.get(Calendar.YEAR) && day1Cal.get(Calendar.DAY_OF_YEAR) >= day2Cal.get(Calendar.DAY_OF_YEAR)) {
            return 0;
        }

        int offset = calcOffset(day1clone, day2clone);

        if (day1Cal.get(Calendar.YEAR) > day2Cal.get(Calendar.YEAR)) {
            return calcDaysDiffAux(day2Cal, day1Cal) + checkFullDay(day2Cal, day1Cal, offset);
        }

        // With no daylight saving change, the 5th at 10:00 and the 8th at 09:00 are 3 dates apart,
        // and 10 > 9 takes one off, giving 2 full days.
        return calcDaysDiffAux(day1Cal, day2Cal) + checkFullDay(day1Cal, day2Cal, offset);
    }

    /**
     * Check if date in range of n hours
     *
     * @param date  date to check
     * @param hours number of hours to check
     * @return true if in range
     */
    public static boolean isInRange(Date date, int hours) {
        Calendar lowerLimit = Calendar.getInstance();
        lowerLimit.add(Calendar.HOUR_OF_DAY, -hours);

        Calendar upperLimit = Calendar.getInstance();
        upperLimit.add(Calendar.HOUR_OF_DAY, hours);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Both bounds are exclusive; a negative hours value puts the lower bound after the upper,
        // so the result is false.
        return calendar.getTimeInMillis() > lowerLimit.getTimeInMillis() &&
                calendar.getTimeInMillis() < upperLimit.getTimeInMillis();
    }

    private static int calcOffset(Date firstDay, Date secondDay) {
        boolean dst = TimeZone.getDefault().inDaylightTime(firstDay);
        boolean dst2 = TimeZone.getDefault().inDaylightTime(secondDay);

        if (dst && !dst2) {
            return 1;
        } else if (!dst && dst2) {
            return -1;
        }

        return 0;
    }

    private static int checkFullDay(Calendar calendar1, Calendar calendar2, int offset) {
        // Only hours are compared, so 10:59 against 10:00 still counts as a full day.
        if (calendar1.get(Calendar.HOUR_OF_DAY) > (calendar2.get(Calendar.HOUR_OF_DAY) + offset)) {
            return -1;
        }

        return 0;
    }

    private static int calcDaysDiffAux(final Calendar day1Cal, final Calendar day2Cal) {
        // Copies keep the callers' calendars unchanged while day2Copy is walked back a year at a
        // time.
        Calendar day1Copy = (Calendar) day1Cal.clone();
        Calendar day2Copy = (Calendar) day2Cal.clone();
        if (day1Copy.get(Calendar.YEAR) == day2Copy.get(Calendar.YEAR)) {
            return Math.abs(day1Copy.get(Calendar.DAY_OF_YEAR) - day2Copy.get(Calendar.DAY_OF_YEAR));
        }
        int dayCount = 0;
        // Expects day1 in the same or an earlier year. Example: day 360 of 2023 and day 5 of 2024
        // add 365 once, then 365 - 360 + 5 = 10.
        while (day2Copy.get(Calendar.YEAR) > day1Copy.get(Calendar.YEAR)) {
            day2Copy.add(Calendar.YEAR, -1);
            int maxDayInYear = day2Copy.getActualMaximum(Calendar.DAY_OF_YEAR);
            dayCount += maxDayInYear;
        }
        return dayCount - day1Cal.get(Calendar.DAY_OF_YEAR) + day2Cal.get(Calendar.DAY_OF_YEAR);
    }

    public static int calcDaysDiffForCalendar(Date day1, Date day2) {
        Calendar day1Cal = Calendar.getInstance();
        day1Cal.setTime(day1);

        Calendar day2Cal = Calendar.getInstance();
        day2Cal.setTime(day2);
        return calcDaysDiffForCalendar(day1Cal, day2Cal);
    }

    public static int calcDaysDiffForCalendar(Calendar day1, Calendar day2) {
        if (isSameDay(day1, day2)) return 0;

        // Swap days if they are not ordered.
        int multiplier;
        // The result is negative when the first argument is earlier and positive when it is later;
        // only the local references are swapped.
        if (day1.before(day2)) {
            multiplier = -1;
        } else {
            Calendar temp = day1;
            day1 = day2;
            day2 = temp;
            // Positive result if days were swapped
            multiplier = 1;
        }

        Date d1 = day1.getTime();
        Date d2 = day2.getTime();
        int offset = calcOffset(d1, d2);

        // calcDaysDiff already added checkFullDay, so subtracting it again counts calendar dates:
        // the 5th at 10:00 and the 8th at 09:00 give 2 - (-1) = 3, times -1 = -3.
        return multiplier * (calcDaysDiff(d1, d2) - checkFullDay(day1, day2, offset));
    }

    public static int calcMinutesDiff(Date date1, Date date2) {
        long diff = date1.getTime() - date2.getTime();
        // toMinutes truncates toward zero, so 90 seconds either way gives 1.
        return (int) Math.abs(TimeUnit.MILLISECONDS.toMinutes(diff));
    }

    public static long currentDayStartSeconds() {
        DateTime now = DateTime.now(DateTimeZone.UTC);
        // Subtracts the time elapsed since UTC midnight; at 01:30 UTC that is 5,400,000 ms,
        // leaving midnight, then converted to seconds.
        return (now.getMillis() - now.getMillisOfDay()) / 1000;
    }
}
