package com.zallavia.android.base.enums;

/**
 * Days of the week, numbered 1 (Sunday) to 7 (Saturday) like java.util.Calendar and
 * DaysOfWeekConversionHelper.
 */
public enum Day {
    SUNDAY(1),
    MONDAY(2),
    TUESDAY(3),
    WEDNESDAY(4),
    THURSDAY(5),
    FRIDAY(6),
    SATURDAY(7);

    private final int dayIndex;

    Day(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public int getDayIndex() {
        return dayIndex;
    }
}
