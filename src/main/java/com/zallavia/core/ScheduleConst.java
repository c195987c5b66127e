/*
 * Holds the default daily reminder window, from hour 8 to hour 23.
 */
package com.zallavia.core;

public class ScheduleConst {

    public static final float DEFAULT_REMINDERS_START_HOUR =  8f;
    public static final float DEFAULT_REMINDERS_END_HOUR =  23f;
}
