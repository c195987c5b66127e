/*
 * Subclass of SchedulerCreateItemsFrom for interval schedules, adding no members.
 */
package com.zallavia.core.scheduling;

public class IntervalSchedulerCreateItemsFrom extends SchedulerCreateItemsFrom {
}
