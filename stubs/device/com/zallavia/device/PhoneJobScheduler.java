/*
 * Part of the PHONE STAND-IN (stubs/device): the phone's JobScheduler keeps the work that the app enqueues
 * (JobIntentService.enqueueWork), which Robolectric's JobScheduler drops, and the jobs that the app schedules, with
 * the time each was scheduled at, for every context alike, so that Device can run them as the system would.
 */
package com.zallavia.device;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class PhoneJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    /** Enqueued work not yet run: the job's service and the work's intent. */
    static final List<Object[]> work = new ArrayList<>();
    /** Scheduled jobs by id, each with the SystemClock.elapsedRealtime() it is due at (null for enqueued work). */
    static final Map<Integer, Object[]> jobs = new LinkedHashMap<>();

    public static void reset() {
        synchronized (work) {
            work.clear();
            jobs.clear();
        }
    }

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem item) {
        synchronized (work) {
            work.add(new Object[] {job.getService(), item.getIntent()});
            // listed as Robolectric lists it; Device runs its work, not the job
            jobs.put(job.getId(), new Object[] {job, null});
        }
        return JobScheduler.RESULT_SUCCESS;
    }

    @Override
    @Implementation
    public int schedule(JobInfo job) {
        synchronized (work) {
            jobs.put(job.getId(), new Object[] {job, SystemClock.elapsedRealtime() + (job.isPeriodic() ? job.getIntervalMillis() : job.getMinLatencyMillis())});
        }
        return JobScheduler.RESULT_SUCCESS;
    }

    @Override
    @Implementation
    public void cancel(int id) {
        synchronized (work) {
            jobs.remove(id);
        }
    }

    @Override
    @Implementation
    public void cancelAll() {
        reset();
    }

    @Override
    @Implementation
    public List<JobInfo> getAllPendingJobs() {
        List<JobInfo> all = new ArrayList<>();
        synchronized (work) {
            for (Object[] j : jobs.values()) all.add((JobInfo) j[0]);
        }
        return all;
    }

    @Override
    @Implementation
    public JobInfo getPendingJob(int id) {
        synchronized (work) {
            return jobs.containsKey(id) ? (JobInfo) jobs.get(id)[0] : null;
        }
    }

    static Object[] next() {
        synchronized (work) {
            return work.isEmpty() ? null : work.remove(0);
        }
    }

    static ComponentName service(Object[] w) { return (ComponentName) w[0]; }

    static Intent intent(Object[] w) { return (Intent) w[1]; }

    /** The job due first and when (elapsedRealtime): a periodic one a period after it last ran, another after its delay. */
    static Object[] nextJob() {
        Object[] first = null;
        synchronized (work) {
            for (Object[] j : jobs.values()) if (j[1] != null && (first == null || (Long) j[1] < (Long) first[1])) first = j;
        }
        return first;
    }

    /** The job starts: a one-off job leaves the schedule, a periodic one waits for its next period. */
    static void started(JobInfo job) {
        synchronized (work) {
            if (job.isPeriodic()) jobs.put(job.getId(), new Object[] {job, SystemClock.elapsedRealtime() + job.getIntervalMillis()});
            else jobs.remove(job.getId());
        }
    }

    /** The job finished and asked to run again: it is due after its back-off time. */
    static void retry(JobInfo job) {
        synchronized (work) {
            jobs.put(job.getId(), new Object[] {job, SystemClock.elapsedRealtime() + job.getInitialBackoffMillis()});
        }
    }
}
