/*
 * Static time utilities with no shared state: install and boot timestamps from the package manager
 * and system clocks, elapsed-time and range checks against the current wall clock, calendar-day
 * and minute differences, and HH:mm formatting and parsing. Day counts go through
 * calcDaysDiffForCalendar, which orders its two calendars and then combines calcDaysDiff,
 * calcDaysDiffAux, calcOffset and checkFullDay. Calendars created here come from
 * Calendar.getInstance, so day boundaries follow the device's default time zone.
 */
package com.zallavia.common.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.common.Mlog;
import com.zallavia.common.utils.truetime.TrueTime;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeHelper {

    /**
     * Returned by the installation-time getters when the lookup fails or the time is not positive;
     * getDaysFromFirstInstallTime maps it to -1.
     */
    public static final long ERROR = -1;
    private static final String TAG = "TimeHelper";

    public static long getTimePassedInMilliseconds(long milliseconds){

        // Negative when the argument lies ahead of the wall clock.
        return System.currentTimeMillis()- milliseconds;
    }

    /**
     * @return
     * The first app installation time, not changing
     */
    public static long getTimeFirstAppInstallationInMs(Context ctx){
        try {
            // Looks up this app's own package with flags 0; a non-positive firstInstallTime falls
            // through to ERROR.
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            if(firstInstallTime > 0) return firstInstallTime;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ERROR;
    }

    public static long getBootTimeMs () {
        // Wall-clock now minus time since boot gives the boot instant, so the result shifts
        // whenever the wall clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * @return
     * The last app installation time, being changed for each update
     */
    public static long getTimeLastAppInstallationInMs(Context ctx) {
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            long lastUpdateTime = packageInfo.lastUpdateTime;
            if(lastUpdateTime > 0) return lastUpdateTime;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ERROR;
    }
    /**
     * @return
     * -1 on error
     * return if diff negative convert to positive
     */
    public static int getDaysFromFirstInstallTime(Context ctx){
        long firstInstallationTime = TimeHelper.getTimeFirstAppInstallationInMs(ctx);
        if(firstInstallationTime == ERROR) return -1;

        // calcDaysDiffForCalendar is negative when its first date is the earlier one, so Math.abs
        // turns a past install into a positive day count.
        return Math.abs(TimeHelper.calcDaysDiffForCalendar(new Date(firstInstallationTime), new Date()));
    }

    public static boolean isMinDurationPeriodPassed(long timeToCompare, long minDurationPeriod) {
        if(minDurationPeriod < 0 || timeToCompare < 0) {
            return false;
        }

        // Inclusive bound: a timestamp 5000 ms ago with a minimum of 3000 ms gives 5000 >= 3000,
        // so true.
        return getTimePassedInMilliseconds(timeToCompare) >= minDurationPeriod;
    }
    /**
     * Check if 2 dates are in the same day - even if not in the same hour/minute/second...
     * @param date1 the 1st date
     * @param date2 the 2nd date
     * @return <b>true</b> if dates are in the same day, else otherwise
     */
    public static boolean isSameDay(@NonNull Date date1, @NonNull  Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(date1);
        calendar2.setTime(date2);
        return isSameDay(calendar1, calendar2);
    }

    /**
     * <p>Checks if two calendars represent the same day ignoring time.</p>
     *
     * @param cal1  the first calendar, not altered, not null
     * @param cal2  the second calendar, not altered, not null
     */
    public static boolean isSameDay(@NonNull Calendar cal1, @NonNull Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * @return 0 when the first date's year and day of year are both not earlier than the second's,
     * otherwise the day difference adjusted by hour of day and daylight saving offset
     */
    @Deprecated
    public static int calcDaysDiff(Date fDate, Date oDate) {

        Date firstDate = new Date(fDate.getTime());
        Date secondDate = new Date(oDate.getTime());
        Calendar calendarFirst = Calendar.getInstance();
        calendarFirst.setTime(firstDate);
        Calendar calendarSecond = Calendar.getInstance();
        calendarSecond.setTime(secondDate);

        int yearDiff = calendarFirst.get(Calendar.YEAR) - calendarSecond.get(Calendar.YEAR);
        int dayDiff = calendarFirst.get(Calendar.DAY_OF_YEAR) - calendarSecond.get(Calendar.DAY_OF_YEAR);
        // A first date not before the second in both year and day of year returns 0; e.g. days 40
        // and 10 of one year give dayDiff 30, so 0.
        if ((yearDiff >= 0) && (dayDiff >= 0)) return 0;

        // The offset uses the dates in argument order, taken before the swap below.
        int offset = calcOffset(firstDate, secondDate);
        if (calendarFirst.get(Calendar.YEAR) > calendarSecond.get(Calendar.YEAR)) {
            Calendar temp = calendarSecond;
            calendarSecond = calendarFirst;
            calendarFirst = temp;
        }

        int dayDiffAux = calcDaysDiffAux(calendarFirst, calendarSecond);
        int checkFullDay = checkFullDay(calendarFirst, calendarSecond, offset);
        // Example with no daylight change: 22:00 on day 10 and 08:00 on day 12 of one year give
        // aux 2 and checkFullDay -1 (22 > 8), so 1.
        return checkFullDay + dayDiffAux;
    }


    public static boolean isInRange(Date date, int hoursRange) {
        Calendar first = Calendar.getInstance();
        first.add(Calendar.HOUR_OF_DAY, -hoursRange);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.HOUR_OF_DAY, hoursRange);
        Calendar check = Calendar.getInstance();
        check.setTime(date);

        // Both bounds are exclusive; with hoursRange 2 a date one hour either side passes, and a
        // negative range puts the lower bound above the upper one, so it returns false.
        return (check.getTimeInMillis() > first.getTimeInMillis()) && (check.getTimeInMillis() < last.getTimeInMillis());
    }

    public static int calcOffset(Date fDate, Date oDate) {
        // Result is 1 when only the first date is in daylight time in the default zone, -1 when
        // only the second is, else 0.
        boolean fInDaylight = TimeZone.getDefault().inDaylightTime(fDate);
        boolean oInDaylight = TimeZone.getDefault().inDaylightTime(oDate);
        if (fInDaylight && !oInDaylight) return 1;
        if (!fInDaylight && oInDaylight) return -1;
        return 0;
    }

    private static int checkFullDay(Calendar first, Calendar last, int offset) {
        // Hours 22 and 8 with offset 0 give -1; hours 9 and 8 with offset 1 give 0.
        return ((first.get(Calendar.HOUR_OF_DAY)) <= (last.get(Calendar.HOUR_OF_DAY) + offset)) ? 0 : -1;

    }

    private static int calcDaysDiffAux(final Calendar firstCal, final Calendar lastCal) {
        // The clones let the loop below step the year back without changing the caller's
        // calendars.
        Calendar firstCalCopy = (Calendar) firstCal.clone();
        Calendar lastCalCopy = (Calendar) lastCal.clone();

        if (firstCalCopy.get(Calendar.YEAR) == lastCalCopy.get(Calendar.YEAR)) {
            //same year
            return Math.abs(firstCalCopy.get(Calendar.DAY_OF_YEAR) - lastCalCopy.get(Calendar.DAY_OF_YEAR));
        }

        int yearDiff = 0;
        // Adds the length of each year from the first calendar's year up to the one before the
        // second's; getActualMaximum gives 366 in leap years.
        while (lastCalCopy.get(Calendar.YEAR) > firstCalCopy.get(Calendar.YEAR)) {
            lastCalCopy.add(Calendar.YEAR, -1);
            yearDiff += lastCalCopy.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        // Example: day 365 of a 365-day year to day 1 of the next year gives 365 - 365 + 1 = 1.
        return yearDiff - firstCal.get(Calendar.DAY_OF_YEAR) + lastCal.get(Calendar.DAY_OF_YEAR);
    }

    public static int calcDaysDiffForCalendar(Date firstDate, Date lastDate) {
        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.setTime(firstDate);
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTime(lastDate);
        return calcDaysDiffForCalendar(firstCalendar, lastCalendar);
    }

    public static int calcDaysDiffForCalendar(Calendar firstCal, Calendar lastCal) {
        if (isSameDay(firstCal, lastCal)) return 0;

        boolean inverseFlag = false;
        // After this block firstCal is the earlier calendar; inverseFlag marks that the caller
        // passed the earlier one first, and that result is negated.
        if (firstCal.before(lastCal)) {
            inverseFlag = true;
        } else {
            Calendar temp = lastCal;
            lastCal = firstCal;
            firstCal = temp;
        }
        int offset = calcOffset(firstCal.getTime(), lastCal.getTime());
        int dayDiffAux = calcDaysDiff(firstCal.getTime(), lastCal.getTime());
        int checkFullDay = checkFullDay(firstCal, lastCal, offset);

        // When both calendars use the default zone, calcDaysDiff already added this same
        // checkFullDay value, so subtracting it leaves the calendar-day count: 22:00 on day 10
        // against 08:00 on day 12 gives 1 - (-1) = 2, then -2.
        int res = dayDiffAux - checkFullDay;
        if(inverseFlag) {
            res = -res;
        }
        return res;
    }


    public static int calcMinutesDiff(Date fDate, Date oDate) {

        // Absolute whole minutes; toMinutes truncates, so dates 90 seconds apart give 1.
        long diff = fDate.getTime() - oDate.getTime();

        // convert the difference to minutes
        return (int) Math.abs(TimeUnit.MILLISECONDS.toMinutes(diff));
    }

    public static long currentSystemTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static long currentTrueTimeSeconds() {
        return TrueTime.now().getTime() / 1000;
    }

    public static String format(int hour, int minute) {
        String hourStr = String.valueOf(hour);
        String minStr = String.valueOf(minute);

        // Only values below 10 get a leading zero: 7 and 5 give 07:05, while 12 and 30 stay 12:30.
        if (hour < 10) {
            hourStr = "0" + hour;
        }

        if (minute < 10) {
            minStr = "0" + minute;
        }

        return hourStr + ":" + minStr;
    }

    @Nullable
    public static Calendar convertStringTimeToCalendar(@NonNull String time) {
        try {
            // Starts from the current instant, so the result keeps today's date with hour and
            // minute replaced.
            Calendar calendar = Calendar.getInstance();
            // Only the first two parts are read, so 08:30:15 drops the seconds; a missing part or
            // non-numeric text throws into the catch.
            String[] split = time.split(":");
            int hour = Integer.parseInt(split[0]);
            int minutes = Integer.parseInt(split[1]);
            // Calendar is lenient by default, so an hour such as 25 rolls into the next day rather
            // than throwing.
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minutes);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar;
        } catch (Exception e) {
            // Any failure is logged and reaches the caller as null.
            Mlog.e(TAG, String.valueOf(e.getMessage()), e, true);
            return null;
        }
    }
}
