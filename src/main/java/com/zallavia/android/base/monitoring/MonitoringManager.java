/*
 * Registers a persisted periodic job that runs MonitoringJobService while the device is charging,
 * and can also queue a one-off immediate run under a separate job id. start does nothing when the
 * periodic job id is already scheduled, so it can be called on every launch without replacing the
 * existing schedule.
 */
package com.zallavia.android.base.monitoring;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.zallavia.android.base.service.JobSchedulerCompat;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;

import java.util.concurrent.TimeUnit;

/**
 * Manage system health monitoring
 */
public class MonitoringManager {

    public static final String TAG = MonitoringManager.class.getSimpleName();

    /**
     * Id of the periodic job; scheduleMonitorNow uses 18981, so the immediate run does not replace
     * this one.
     */
    private static final int JOB_SCHEDULER_ID = 999;
    private static final int STAGING_MONITOR_PERIODIC_TIME_IN_MIN = 5;

    public void start(Context context) {
        setJobScheduler(context);
    }


    private static void setJobScheduler(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        boolean jobSetSuccess = false;

        if (jobScheduler == null) {
            Mlog.e(TAG, "JobScheduler is NULL");
            return;
        }

        if (JobSchedulerCompat.INSTANCE.isJobScheduled(jobScheduler, JOB_SCHEDULER_ID)) {
            return;
        }

        ComponentName serviceName = new ComponentName(context.getPackageName(),
                MonitoringJobService.class.getName());

        JobInfo.Builder jobInfo = new JobInfo.Builder(JOB_SCHEDULER_ID, serviceName)
                .setRequiresDeviceIdle(false)
                .setRequiresCharging(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Production runs daily; other builds use the platform's minimum period and minimum
            // flex window on N and above.
            jobInfo.setPeriodic(Common.isProduction() ? AlarmManager.INTERVAL_DAY : JobInfo.getMinPeriodMillis(), JobInfo.getMinFlexMillis());
        } else {
            // Below N the staging period is 5 minutes, i.e. 300,000 ms.
            jobInfo.setPeriodic(Common.isProduction() ? AlarmManager.INTERVAL_DAY : TimeUnit.MINUTES.toMillis(STAGING_MONITOR_PERIODIC_TIME_IN_MIN));
        }

        int resultCode = jobScheduler.schedule(jobInfo.build());
        // 1 is JobScheduler.RESULT_SUCCESS; the outcome is only logged.
        jobSetSuccess = resultCode == 1;

        Mlog.d(TAG, "set monitorAction jobScheduler: " + (jobSetSuccess ? "success" : "failed"));
    }

    public static void scheduleMonitorNow(Context context) {
        Mlog.i(TAG, "run monitor now");
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            Mlog.e(TAG, "JobScheduler is NULL");
            return;
        }

        ComponentName myJobService = new ComponentName(context, MonitoringJobService.class);
        // Zero latency and zero override deadline make the job due at once with no constraints;
        // scheduling again with the same id replaces a pending one.
        jobScheduler.schedule(new JobInfo.Builder(18981, myJobService)
                .setMinimumLatency(0)
                .setOverrideDeadline(0)
                .build());
    }
}
