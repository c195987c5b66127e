/*
 * Picks the Scheduler implementation that matches the runtime subtype of a ScheduleInfo and passes
 * it the cast info. An unknown subtype, or null since every instanceof check fails, is reported to
 * Crashlytics and then rejected with IllegalArgumentException.
 */
package com.zallavia.core.scheduling;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

class SchedulerFactory {

    static Scheduler getScheduler(ScheduleInfo info) throws Scheduler.NotValidSchedulerException {
        Scheduler scheduler;
        if (info instanceof DaysOfWeekScheduleInfo) {
            scheduler = new DaysOfWeekScheduler((DaysOfWeekScheduleInfo) info);
        } else if (info instanceof IntervalScheduleInfo) {
            scheduler = new IntervalScheduler((IntervalScheduleInfo) info);
        } else if (info instanceof FourWeeksScheduleInfo) {
            scheduler = new FourWeeksScheduler((FourWeeksScheduleInfo) info);
        } else if (info instanceof CycleScheduleInfo) {
            scheduler = new CycleScheduler((CycleScheduleInfo) info);
        } else {
            // The report is recorded before throwing, so it is logged even when a caller catches
            // the exception.
            FirebaseCrashlytics.getInstance().recordException(new Exception("ScheduleInfo is not of any known type"));
            throw new IllegalArgumentException("ScheduleInfo is not of any known type");
        }
        return scheduler;
    }

}
