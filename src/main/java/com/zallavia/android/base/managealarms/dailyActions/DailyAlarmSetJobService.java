/*
 * Runs the daily alarm work as a JobScheduler job. onStartJob reads whether this is the periodic
 * job, hands the work to a Task on its own thread, and returns true so the job stays active until
 * Task calls jobFinished. Task runs the daily item alarm generation unless a sync to the server
 * should start, then schedules the periodic job again through DailyAlarmSetManager.
 */
package com.zallavia.android.base.managealarms.dailyActions;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;

import com.zallavia.android.base.managerobjects.ApplicationInitializer;
import com.zallavia.common.Mlog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@TargetApi(Build.VERSION_CODES.N)
public class DailyAlarmSetJobService extends JobService {

    public static final String EXTRA_IS_PERIODIC       = "EXTRA_IS_PERIODIC";
    /**
     * Separate ids for the periodic and one-time jobs keep scheduling one from replacing the
     * other.
     */
    public static final int PERIODIC_JOB_ID = 398674;
    public static final int ONE_TIME_JOB_ID = 978467;
    private static final String TAG                    = DailyAlarmSetJobService.class.getSimpleName();

    private boolean mIsPeriodic;

    @Override
    public boolean onStartJob(JobParameters params) {
        mIsPeriodic = params.getExtras().getBoolean(EXTRA_IS_PERIODIC, false);

        Mlog.d(TAG, "jobServiceStartRunning: " + (mIsPeriodic ? "periodic" : "once"));
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Task(this, params));
        executor.shutdown();

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule a stopped job; the Task that is
        // already running is not cancelled here.
        return false;
    }

    class Task implements Runnable {
        Context context;
        JobParameters params;

        private Task(Context context, JobParameters params) {
            this.context = context;
            this.params = params;
        }

        @Override
        public void run() {
            if(!ApplicationInitializer.shouldStartSyncToServer(context)) {
                new DailyItemAlarmGenerationAction().start(context);
            }
            DailyAlarmSetManager.startJobServicePeriodic(context);

            Mlog.d(TAG, "jobServiceFinishRunning: " + (mIsPeriodic ? "periodic" : "once"));
            jobFinished(params, false);
        }
    }
}
