/*
 * Schedules two persisted JobScheduler jobs under fixed ids, one running the queue processor
 * service and one running the event publishing service. Both may start as soon as any network is
 * available, whether or not the device is charging or idle, and after a failure they retry with
 * exponential backoff starting at 30 seconds. Scheduling goes through one synchronized check, so a
 * job that is already pending is not scheduled again. Any scheduling error is reported to
 * Crashlytics instead of being thrown.
 */
package com.zallavia.network.v3

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.common.Mlog
import com.zallavia.network.v3.events.PublishEventService
import com.zallavia.network.v3.queue.QueueProcessorService

object JobHelper {

    const val TAG = "JobHelper"

    /**
     * These ids must stay distinct from any other job this package schedules, since scheduling
     * with an id already in use replaces that job.
     */
    private const val JOB_ID_QUEUE_PROCESSOR = 1009
    private const val JOB_ID_EVENT_MANAGER = 1010

    fun startQueueProcessor(context: Context) {
        // ATM We want the job to start only when we have network.
        val componentName = ComponentName(context, QueueProcessorService::class.java)
        val jobInfo = JobInfo.Builder(JOB_ID_QUEUE_PROCESSOR, componentName)
                .setMinimumLatency(0)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setRequiresCharging(false) // its ok if not on charger
                .setRequiresDeviceIdle(false) // its ok if not on idle
                .setBackoffCriteria(30000, JobInfo.BACKOFF_POLICY_EXPONENTIAL) // in case of failure wait ...
                .setPersisted(true)
                .build()
        startIfNotStarted(JOB_ID_QUEUE_PROCESSOR, context, jobInfo)
    }

    fun startEventService(context: Context) {
        // ATM We want the job to start only when we have network.
        val componentName = ComponentName(context, PublishEventService::class.java)
        val jobInfo = JobInfo.Builder(JOB_ID_EVENT_MANAGER, componentName)
                .setMinimumLatency(0)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setRequiresCharging(false) // its ok if not on charger
                .setRequiresDeviceIdle(false) // its ok if not on idle
                .setBackoffCriteria(30000, JobInfo.BACKOFF_POLICY_EXPONENTIAL) // in case of failure wait ...
                .setPersisted(true)
                .build()
        startIfNotStarted(JOB_ID_EVENT_MANAGER, context, jobInfo)
    }

    /**
     * Synchronized on JobHelper, so two callers can't both see a job as absent and both schedule
     * it.
     */
    @Synchronized
    private fun startIfNotStarted(jobId: Int, context: Context, jobInfo: JobInfo) {
        try {
            val jobScheduler = getJobScheduler(context)
            // A job that is already pending keeps its current schedule and backoff instead of
            // being replaced.
            if (jobNotExist(jobId, jobScheduler)) {
                val result = jobScheduler.schedule(jobInfo)
                if (result == JobScheduler.RESULT_SUCCESS) {
                    Mlog.i(TAG, "Job scheduled successfully!")
                }
            }
        } catch (e: Exception) {
            // Wraps the cause in a new exception that names the job id, so the report shows which
            // job failed.
            FirebaseCrashlytics.getInstance().recordException(Exception("error: $jobId job could not start!", e))
        }
    }

    private fun jobNotExist(jobId: Int, jobScheduler: JobScheduler): Boolean {
        // getPendingJob is only available from API 24, so older versions scan all pending jobs for
        // a matching id.
        val job: JobInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            jobScheduler.getPendingJob(jobId)
        } else {
            jobScheduler.allPendingJobs.firstOrNull { job ->
                job.id == jobId
            }
        }
        return job == null
    }

    private fun getJobScheduler(context: Context) =
            context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
}
