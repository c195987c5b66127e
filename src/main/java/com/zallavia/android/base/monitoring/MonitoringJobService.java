/*
 * Runs all monitoring checks on a background thread when the system starts the job. onStartJob
 * hands a Task to a one-thread executor and returns true, so the job stays active until Task calls
 * jobFinished. Task runs the six actions in list order, each inside its own try/catch, then
 * flushes the events recorder and ends the job without asking for a reschedule.
 */
package com.zallavia.android.base.monitoring;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.network.v3.ZallaviaResources;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MonitoringJobService extends JobService {

    private static final String TAG = MonitoringJobService.class.getSimpleName();

    @Override
    public boolean onStartJob(JobParameters params) {
        Mlog.i(TAG, "onStartJob");
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Task(this, params));
        // shutdown lets the queued task finish and then ends the thread, so no executor is left
        // behind.
        executorService.shutdown();
        return true;
    }

    private List<BaseMonitoringAction> getActionList() {
        List<BaseMonitoringAction> actionList = new ArrayList<>();
        // New instances on every run, so each action's message builder starts empty.
        actionList.add(new ContinuesMonitoringAction());
        actionList.add(new RemindersMonitorAction());
        actionList.add(new DuplicationMonitoringAction());
        actionList.add(new DeletedAndSuspendedItemsMonitoringAction());
        actionList.add(new GroupHealthMonitoringAction());
        actionList.add(new StorageFilesMonitoring());
        return actionList;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false: if the system stops the job early, it is not retried.
        return false;
    }

    class Task implements Runnable {
        JobParameters params;
        Context context;

        private Task(Context context, JobParameters params) {
            this.context = context;
            this.params = params;
        }

        @Override
        public void run() {
            for (BaseMonitoringAction action : getActionList()) {
                try {
                    action.start(getApplicationContext());
                } catch (Exception ex) {
                    Mlog.e(TAG, "actionError: " + action.toString());
                }
            }
            ZallaviaResources.getInstance().eventsRecorder.flush(context, MyApplication.sInstance.getDefaultUser());
            jobFinished(params, false);
        }
    }
}
