/*
 * JobService that runs QueueProcessor passes on a static single-thread executor and hosts the
 * static QueueRunner through which QueueCall reaches the queue. init must run before any call is
 * queued or a job starts, since both read the static runner. Each pass records its end state in
 * default shared preferences under END_STATE. When a pass ends BLOCKING or NON_BLOCKING, it asks
 * the scheduler to run the job again.
 */
package com.zallavia.network.v3.queue;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zallavia.common.Mlog;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.queue.QueueProcessor.QueueProcessorEndState;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

public class QueueProcessorService extends JobService {

    public static final String END_STATE = "END_STATE";
    public static final int JOB_ID = 1009;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final int QUEUE_STOP_TIMEOUT = 100; // ms
    private static final String TAG = QueueProcessorService.class.getSimpleName();

    /**
     * Set by init and shared by every caller; null until then.
     */
    private static QueueRunner queueRunner;

    private Future<Boolean> task = null;
    private QueueProcessorTask runningTask;

    public static QueueRunner init(Context context, QueueProcessor queueProcessor) {
        queueRunner = new QueueRunner(context, queueProcessor);
        return queueRunner;
    }

    public static QueueRunner getQueueRunner() {
        return queueRunner;
    }

    /**
     * The new task queues behind any current one on the single-thread executor, and the older task
     * is asked to stop so the new pass starts sooner. Returning true keeps the job alive until the
     * task calls jobFinished.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        QueueProcessorTask task = new QueueProcessorTask(QueueProcessorService.this, jobParameters);

        this.task = executor.submit(task);
        if (runningTask != null) {
            runningTask.setStop();
        }
        runningTask = task;

        return true;
    }

    /**
     * Asks the running pass to stop and waits up to QUEUE_STOP_TIMEOUT for its result, which
     * becomes the reschedule answer. On timeout or error the job is rescheduled, while a finished
     * or absent task needs none.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Mlog.monitor("queue onStopJob");
        if (task == null || runningTask == null || task.isDone()) {
            return false;
        }

        runningTask.setStop();
        getQueueRunner().queueProcessor.stop();

        boolean reschedule = true;
        try {
            reschedule = task.get(QUEUE_STOP_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Mlog.e(TAG, "Job stopped with exception or timeout", e);
        }

        return reschedule;
    }

    public static class QueueRunner {
        private final Context context;
        private final QueueProcessor queueProcessor;

        @SafeVarargs
        public final <T> String runThroughQueue(boolean isSecure, Call<T> call, Type responseClass,
                                                Class<? extends ResponseHandler<T>>... responseHandlers) throws Exception {
            return queueProcessor.insertToQueue(context, isSecure, call, responseClass, responseHandlers);
        }

        public void cancel(String requestUuid) {
            queueProcessor.remove(requestUuid);
        }

        private QueueRunner(Context context, QueueProcessor queueProcessor) {
            // Holds the application context, so the static runner never keeps the caller's
            // context.
            this.context = context.getApplicationContext();
            this.queueProcessor = queueProcessor;
        }
    }

    private static class QueueProcessorTask implements Callable<Boolean> {
        private final JobService context;
        private final JobParameters finalParams;
        private boolean stopped = false;
        private boolean running = false;

        public QueueProcessorTask(JobService context, JobParameters finalParams) {
            this.context = context;
            this.finalParams = finalParams;
        }

        @Override
        public Boolean call() throws Exception {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            sharedPreferences.edit().putString(END_STATE, QueueProcessorEndState.RUNNING.name())
                    .apply();

            synchronized (this) {
                running = true;
            }

            QueueProcessorEndState endState = getQueueRunner().queueProcessor.start(context);

            synchronized (this) {
                running = false;
            }

            sharedPreferences.edit().putString(END_STATE, endState.name())
                    .apply();
            boolean needsNext = endState == QueueProcessorEndState.NON_BLOCKING || endState == QueueProcessorEndState.BLOCKING;

            if (!stopped) {
                context.jobFinished(finalParams, needsNext);
            }

            return needsNext;
        }

        /**
         * Takes effect only while the pass is running; the stopped flag and the processor's stop
         * flag are set together under the task's lock.
         */
        void setStop() {
            synchronized (this) {
                if (running) {
                    stopped = true;
                    getQueueRunner().queueProcessor.setStop(true);
                }
            }
        }
    }

}
