/*
 * Schedules the daily alarm work. start picks the path by API level: from Android N it queues a
 * one-time JobScheduler job that is due at once, and below N it starts DailyAlarmSetService
 * directly. The job service calls startJobServicePeriodic after each run, which keeps a persisted
 * periodic job scheduled. Both scheduling methods log and report to Crashlytics instead of
 * throwing when the scheduler is missing or scheduling fails.
 */
package com.zallavia.android.base.managealarms.dailyActions;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.helpers.debug.DebugHelper;
import com.zallavia.common.Mlog;

public class DailyAlarmSetManager {
    private static final String TAG = DailyAlarmSetManager.class.getSimpleName();

    public static void start(Context context) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            startJobServiceOnce(context);

        } else {
            DailyAlarmSetService.runServiceNow(context);

        }

    }

    @TargetApi(Build.VERSION_CODES.N)
    static void startJobServicePeriodic(Context context) {
        Mlog.d(TAG, "setJobServicePeriodic");

        // A null scheduler is recorded and the method returns, leaving no periodic job scheduled
        // and no fallback.
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            Mlog.e(TAG, "JobScheduler is null");
            FirebaseCrashlytics.getInstance().recordException(new Exception("JobSchedulerIsNull"));
            return;
        }

        try{
            ComponentName serviceName = new ComponentName(context, DailyAlarmSetJobService.class);
            // setPersisted keeps the job across reboots; without the boot-completed permission
            // schedule throws, and the catch block below records that.
            JobInfo.Builder builder = new JobInfo.Builder(DailyAlarmSetJobService.PERIODIC_JOB_ID, serviceName)
                    .setPersisted(true);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                boolean debugRunsEvery15minutes =  DebugHelper.runWorkerEvery15Minutes();
                // Normally the job repeats daily and may run within the last hour of each period.
                // With the debug flag it uses the platform minimums instead, 15 minutes with a
                // 5-minute flex window.
                builder.setPeriodic(debugRunsEvery15minutes ? JobInfo.getMinPeriodMillis() : AlarmManager.INTERVAL_DAY, debugRunsEvery15minutes? JobInfo.getMinFlexMillis() :  AlarmManager.INTERVAL_HOUR);
            }
            else{
                builder.setPeriodic(AlarmManager.INTERVAL_DAY);
            }

            PersistableBundle bundle = new PersistableBundle();
            bundle.putBoolean(DailyAlarmSetJobService.EXTRA_IS_PERIODIC, true);
            builder.setExtras(bundle);

            // Scheduling an id that is already scheduled replaces that job, so calling this after
            // every run keeps a single periodic job.
            if(jobScheduler.schedule(builder.build()) == JobScheduler.RESULT_SUCCESS) {
                Mlog.i(TAG, "Job scheduled successfully!");
            } else {
                Mlog.e(TAG, "setJobServicePeriodicFailed");
            }
        }
        catch(Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("errorSetZallaviaItemAlarmJobService",e));
            Mlog.e(TAG, "setJobServicePeriodicFailed");
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static void startJobServiceOnce(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            Mlog.e(TAG, "JobScheduler is null");
            FirebaseCrashlytics.getInstance().recordException(new Exception("JobSchedulerIsNull"));
            return;
        }

        try{
            ComponentName serviceName = new ComponentName(context, DailyAlarmSetJobService.class);
            // Zero latency and a zero override deadline make the job due immediately.
            JobInfo.Builder builder = new JobInfo.Builder(DailyAlarmSetJobService.ONE_TIME_JOB_ID, serviceName)
                    .setMinimumLatency(0)
                    .setOverrideDeadline(0);

            PersistableBundle bundle = new PersistableBundle();
            // False marks the run as the one-time job, which changes only the job service's log
            // text.
            bundle.putBoolean(DailyAlarmSetJobService.EXTRA_IS_PERIODIC, false);
            builder.setExtras(bundle);

            if(jobScheduler.schedule(builder.build()) == JobScheduler.RESULT_SUCCESS) {
                Mlog.d(TAG, "Job scheduled successfully!");
            } else {
                Mlog.e(TAG, "startJobServiceOnce failed!");
            }
        }
        catch(Exception e) {
            Mlog.e(TAG, "startJobServiceOnce failed!");
            FirebaseCrashlytics.getInstance().recordException(new Exception("errorSetZallaviaItemAlarmJobService",e));
        }

    }
}
