/*
 * Computes reminder times of day inside a daily window. Either a fixed count is spread evenly
 * across the window, or times are placed a fixed number of hours apart. Hours are fractional
 * floats taken modulo 24, and a window whose end comes before its start wraps past midnight. The
 * default variants use the window from ScheduleConst with dosage 1.
 */
package com.zallavia.core.helpers;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.HoursHelper.HourLine;
import com.zallavia.core.ScheduleConst;

import java.util.ArrayList;
import java.util.Calendar;

public class MobileHoursHelper {

    private static final String TAG = "MobileHoursHelper";

    /**
     * Produces `frequency` entries from the start, each one step further and wrapping at 24.
     * Minutes are rounded to five except on the first entry. When frequency is below 1 the list
     * stays empty, and result.get(0) throws. When frequency is 1 on a partial window the step is
     * infinite, but only the first entry is ever built.
     */
    public static ArrayList<HourLine> getFrequencyConsumptionHours(float startHour, float endHour, float frequency, float dosage) {
        //remove days
        startHour = startHour % 24;
        endHour = endHour % 24;

        ArrayList<HourLine> result = new ArrayList<>();


        float intervalsTimesInAPeriod = getFrequencyTimesInAPeriod(startHour, endHour, frequency);
        float hourToInsert = startHour;

        for (int i = 0; i < frequency; i++) {
            int hourValue = (int)Math.floor(hourToInsert);
            int minutesValue = convertFractionToMinutes(hourToInsert - hourValue);
            // Rounding to 5 minutes can reach 60, which carries into the next hour. An hour of 23
            // then wraps to 0.
            if(minutesValue == 60){
                hourValue = (hourValue + 1) % 24;
                minutesValue=0;
            }
            HourLine item = new HourLine(hourValue, minutesValue, dosage);
            result.add(item);
            hourToInsert = (hourToInsert + intervalsTimesInAPeriod) % 24;
        }

        // The first entry is rewritten with minutes rounded to the whole minute, so the start
        // stays exact. A start of 8.2 gives 8:12, where five-minute rounding would give 8:10.
        int newHour = (int)Math.floor(startHour);
        int minutes = Math.round((startHour - newHour) * 60);
        result.get(0).setHourValue(newHour);
        result.get(0).setMinutesValue(minutes);

        return result;
    }

    /**
     * The result ranges from 0 to 60. The caller carries the 60 case into the next hour.
     */
    private static int convertFractionToMinutes(float fraction) {
        int interval = 5; //minutes
        int finalMinuteResult = Math.round(fraction * 60);
        // Rounds to the nearest multiple of 5, so 8 or 9 minutes become 10.
        finalMinuteResult = Math.round(finalMinuteResult / (float) interval) * interval;
        return finalMinuteResult;
    }

    /**
     * A partial window covers both ends. For example, 8 to 23 with frequency 4 gives 15 / 3 =
     * 5-hour steps: 8:00, 13:00, 18:00 and 23:00. A full day with 3 times starting at 9 gives
     * 8-hour steps: 9, 17 and 1.
     */
    private static float getFrequencyTimesInAPeriod(float startHour, float endHour, float frequency) {
        float hoursCycle = hoursBetween(startHour, endHour);
        //a full 24-hour cycle wraps around, so it is split into frequency parts instead of frequency - 1
        if (hoursCycle == 24) {
            return hoursCycle / frequency;
        }
        return hoursCycle / (frequency - 1);
    }

    /**
     * A partial window counts both ends, so 8 to 23 every 4 hours gives 15 / 4 + 1 = 4.75,
     * truncated to 4 times: 8, 12, 16 and 20. A full day leaves out the closing time, so every 6
     * hours gives 4 times. A fraction above 0.99 rounds up, so float error such as 3.999 still
     * yields 4.
     */
    private static int getIntervalsTimesInAPeriod(float startHour, float endHour, float interval) {
        float hoursCycle = hoursBetween(startHour, endHour);

        float times;
        if (hoursCycle != 24) {
            times = (hoursCycle / interval) + 1;
        } else {
            times = hoursCycle / interval;
        }

        float fraction = times - (int) times;
        if (fraction > 0.99) {
            times = Math.round(times);
        }
        return (int) times;
    }


    public static ArrayList<HourLine> getDefaultIntervalConsumptionsHours(float interval) {
        return getIntervalConsumptionsHours(ScheduleConst.DEFAULT_REMINDERS_START_HOUR, ScheduleConst.DEFAULT_REMINDERS_END_HOUR, interval, 1);
    }

    /**
     * Steps from the start by `interval` hours, wrapping at 24, for the count computed above.
     * Minutes are rounded to the whole minute, not to five. For example, an interval of 1.5 from 8
     * gives 8:00, 9:30, 11:00 and so on.
     */
    public static ArrayList<HourLine> getIntervalConsumptionsHours(float startHour, float endHour, float interval, float dosage) {
        //remove days
        startHour = startHour % 24;
        endHour = endHour % 24;

        ArrayList<HourLine> result = new ArrayList<>();

        int intervalsTimesInAPeriod = getIntervalsTimesInAPeriod(startHour, endHour, interval);
        float hourToInsert = startHour;

        for (int i = 0; i < intervalsTimesInAPeriod; i++) {
            int hourValue = (int)Math.floor(hourToInsert);
            int minutesValue = Math.round((hourToInsert - hourValue) * 60);
            HourLine item = new HourLine(hourValue, minutesValue, dosage);
            result.add(item);
            hourToInsert = (hourToInsert + interval) % 24;
        }

        return result;
    }

    @NonNull
    public static Calendar getStartDateAfterNormalization(Context context, Calendar date, int morningStartHour) {
        return HoursHelper.getStartDateAfterNormalization(date, morningStartHour);
    }

    public static ArrayList<HourLine> getDefaultFrequencyConsumptionHours(float frequency) {
        return getFrequencyConsumptionHours(ScheduleConst.DEFAULT_REMINDERS_START_HOUR, ScheduleConst.DEFAULT_REMINDERS_END_HOUR, frequency, 1);
    }

    /**
     * Any interval type other than FREQUENCY is treated as an interval in hours.
     */
    public static ArrayList<HourLine> getDefaultConsumptionHours(HoursHelper.IntervalType intervalType, float scheduleValue) {
        if (intervalType == HoursHelper.IntervalType.FREQUENCY)
            return getDefaultFrequencyConsumptionHours(scheduleValue);
        return getDefaultIntervalConsumptionsHours(scheduleValue);
    }

    /**
     * Measures hours forward from the start to the end, wrapping past midnight, so 22 to 6 gives
     * 24 - 22 + 6 = 8. Equal hours count as a full day.
     */
    public static float hoursBetween(float hourIn24, float endHour){

        if( hourIn24 == endHour ) { return 24f; }  // it's full day

        float hourWindow = 0f;
        if( endHour < hourIn24 ) {
            hourWindow = 24f - hourIn24 + endHour;
        } else {
            hourWindow = endHour - hourIn24;
        }

        return hourWindow;
    }

}
