package com.zallavia.core.scheduling;

/**
 * Marker type for the days-of-week scheduler; it adds no members.
 */
public class DaysOfWeekSchedulerCreateItemsFrom extends SchedulerCreateItemsFrom{

}
