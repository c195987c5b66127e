/*
 * An empty subclass of SchedulerCreateItemsFrom for cycle schedules.
 */
package com.zallavia.core.scheduling;

public class CycleSchedulerCreateItemsFrom extends SchedulerCreateItemsFrom {

}
