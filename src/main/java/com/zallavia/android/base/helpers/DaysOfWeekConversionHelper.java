/*
 * Checks and converts between lists of weekday numbers and the 7-bit mask described below, in both
 * directions.
 */
package com.zallavia.android.base.helpers;

import com.zallavia.common.Mlog;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a list of days of the week (1-7) into a binary days value and back.
 * Day n is stored as the bit 2^(n-1).
 */
public class DaysOfWeekConversionHelper
{
    private static final String TAG = "DaysOfWeekConversionHelper";

    /**
     * Sums one bit per day, so [1, 3, 7] gives 1 + 4 + 64 = 69. A duplicate is added twice, so [1,
     * 1] gives 2, the same result as [2].
     */
    static public int calculateDays(List<Integer> days) throws Exception
    {
        if (days == null || days.size() == 0)
        {
            throw new Exception("days list cannot be null or empty");
        }

        int totalDay = 0;
        for (int day : days)
        {
            if (!isValidDay(day))
            {
                throw new Exception(day + " is not a valid day");
            }

            Mlog.d(TAG, "adding day:" + day);
            // Math.pow returns a double, and the compound assignment casts the sum back to int.
            totalDay += Math.pow(2, day - 1);
        }

        Mlog.d(TAG, "days = " + totalDay);
        return totalDay;
    }

    /**
     * Tests each of the seven low bits in turn, so 69 gives [1, 3, 7] in ascending order.
     */
    static public List<Integer> convertDaysToIntList(int days) throws Exception
    {
        if (days == 0 || days > 127)
        {
            throw new Exception(days + " is not a valid binary day");
        }

        List<Integer> returnVal = new ArrayList<Integer>();

        for (int i = 1; i <= 7; i++)
        {
            int compareDay = (int) Math.pow(2, i - 1);

            if ((compareDay & days) > 0)
            {
                returnVal.add(i);
            }
        }

        // Catches values that pass the range check but have none of the seven low bits set, such
        // as -128.
        if (returnVal.isEmpty())
        {
            throw new Exception(days + " is not a valid binary day");
        }

        return returnVal;
    }

    /**
     * An empty list returns false before dayToCheck is checked, so an invalid day only throws when
     * the list has entries. Every entry is checked before the lookup.
     */
    static public boolean isDayInDaysList(int dayToCheck, List<Integer> dayList)
    {
        if (dayList.isEmpty())
        {
            return false;
        }

        if (!isValidDay(dayToCheck))
        {
            throw new RuntimeException("day " + dayToCheck + " is not valid");
        }

        for (int day : dayList)
        {
            if (!isValidDay(day))
            {
                throw new RuntimeException("day " + day + " in day:List is not valid");
            }
        }

        return dayList.contains(dayToCheck);
    }

    private static boolean isValidDay(int day)
    {
        return day >= 1 && day <= 7;
    }
}
