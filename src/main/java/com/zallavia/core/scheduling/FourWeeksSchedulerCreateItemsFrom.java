/*
 * An empty subclass of SchedulerCreateItemsFrom for four-week schedules.
 */
package com.zallavia.core.scheduling;

public class FourWeeksSchedulerCreateItemsFrom extends SchedulerCreateItemsFrom {

}
