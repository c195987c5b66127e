/*
 * Reports whether a job with the given id is pending. From Android N it uses the direct lookup;
 * older versions scan all pending jobs.
 */
package com.zallavia.android.base.service

import android.app.job.JobScheduler
import android.os.Build

object JobSchedulerCompat {

    @Suppress("DEPRECATION")
    fun isJobScheduled(jobScheduler: JobScheduler, jobId: Int): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return jobScheduler.getPendingJob(jobId)?.run { true } ?: false
        }

        return jobScheduler.allPendingJobs.any { it.id == jobId }
    }
}
