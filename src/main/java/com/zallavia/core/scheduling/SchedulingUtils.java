/*
 * Stateless helpers for scheduling: rotating a bit pattern within a fixed width, setting a
 * calendar's time of day, and classifying a schedule group or type string. The group check needs
 * both a listed medicine name and an exact 21/7 pill/break cycle.
 */
package com.zallavia.core.scheduling;

import android.text.TextUtils;

import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.Calendar;

public class SchedulingUtils {
    /**
     * Applies single-step rotations one after another, so rotating by patternLength returns the
     * input. When times is zero or negative, the input comes back unchanged.
     */
    public static int rotatePattern(int bitNumber, int patternLength, int times) {
        int result = bitNumber;
        for (int i = 0; i < times; i++) {
            result = rotatePatternOneMove(result, patternLength);
        }
        return result;
    }

    private static int rotatePatternOneMove(int i, int patternLength) {
        int result = i;

        // Rotates right within patternLength bits. For example, length 4 and 0b0001 gives b0 = 8,
        // shift = 0, result 0b1000. Bits at or above patternLength must be clear, or they shift
        // down into the pattern.
        int b0 = (result & 1) << (patternLength - 1); // take B0
        result = result >> 1; // right shift
        result = result | b0; // set Bn-1 with value of B0

        return result;
    }

    public static void setCalendarTime(Calendar calendar, HoursHelper.HourLine hourLine) {
        calendar.set(Calendar.HOUR_OF_DAY, hourLine.getHourValue());
        calendar.set(Calendar.MINUTE, hourLine.getMinutesValue());
        // Seconds and milliseconds are zeroed so the result falls exactly on the minute. Date
        // fields stay untouched.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static boolean isNuvaRingGroup(ScheduleGroup scheduleGroup) {
        boolean result = false;

        // A null medicine or an empty name gives false before the cycle is checked.
        if (scheduleGroup.getMedicine() != null && !TextUtils.isEmpty(scheduleGroup.getMedicine().getName())) {
            boolean isSame = false;
            final String medicineName = scheduleGroup.getMedicine().getName();
            for (String name : SchedulingConstants.NUVARING_MED_NAMES) {
                if (name.equalsIgnoreCase(medicineName)) {
                    isSame = true;
                }
            }

            ScheduleGroup.CycleData cycleData = scheduleGroup.getCycleData();
            boolean isCycleDaysSame = false;
            if (cycleData != null) {
                // A null cycleData leaves this false, so a matching name alone never qualifies.
                isCycleDaysSame = cycleData.pillDaysNum == SchedulingConstants.NUVARING_CYCLE_PILL_DAYS
                        && cycleData.breakDaysNum == SchedulingConstants.NUVARING_CYCLE_BREAK_DAYS;
            }

            result = isSame && isCycleDaysSame;
        }

        return result;
    }

    public static boolean isNinlaroFamily(String type) {
        // A null type gives false, because equalsIgnoreCase returns false for a null argument.
        return SchedulingConstants.TYPE_NINLARO.equalsIgnoreCase(type) ||
                SchedulingConstants.TYPE_LENALIDOMIDE.equalsIgnoreCase(type) ||
                SchedulingConstants.TYPE_DEXAMETHASONE.equalsIgnoreCase(type);
    }

    public static boolean isNinlaro(String type) {
        return SchedulingConstants.TYPE_NINLARO.equalsIgnoreCase(type);
    }
}
