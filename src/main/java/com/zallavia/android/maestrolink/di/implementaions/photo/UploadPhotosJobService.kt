/*
 * Runs photo uploads as a JobScheduler job. scheduleJob queues a persisted job that needs any
 * network. When the system starts the job, onStartJob injects PhotoManager, launches uploadPhotos
 * in a GlobalScope coroutine and returns true. The completion handler then calls jobFinished,
 * asking for a reschedule unless the upload returned normally, and onStopJob cancels the coroutine
 * and also asks for a reschedule.
 */
package com.zallavia.android.maestrolink.di.implementaions.photo

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi

import com.zallavia.android.maestrolink.di.AppComponentProvider
import com.zallavia.common.Mlog

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UploadPhotosJobService : JobService() {

    private var job: Job? = null

    @Inject
    lateinit var photoManager: PhotoManager

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onStartJob(params: JobParameters?): Boolean {
        // Injection has to happen before the coroutine reads the lateinit photoManager.
        val application = application
        (application as AppComponentProvider).appComponent.inject(this)

        Mlog.d(TAG, "Service start")

        // Stays true unless the upload completes without failure
        var wantsReschedule = true

        // The handler only logs, so a failed upload leaves wantsReschedule true and the job is
        // retried.
        val job = GlobalScope.launch(CoroutineExceptionHandler { context, error ->
            Mlog.e(TAG, "Failed to upload photos", error)
        }) {
            photoManager.uploadPhotos()

            wantsReschedule = false
        }
        this.job = job

        // Runs after success, failure or cancellation, so jobFinished is reported in every case.
        job.invokeOnCompletion {
            Mlog.d(TAG, "Job finished. Reschedule: $wantsReschedule")

            jobFinished(params, wantsReschedule)
        }

        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        Mlog.d(TAG, "On stop job")
        job?.cancel()
        job = null
        return true
    }

    companion object {
        internal val TAG = UploadPhotosJobService::class.simpleName

        private const val JOB_ID = 1014

        fun scheduleJob(context: Context) {
            (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler)?.run {
                try {
                    // Cancelling first drops any pending run with the same id, so repeated saves
                    // leave one queued job.
                    cancel(JOB_ID)
                    schedule(JobInfo.Builder(JOB_ID, ComponentName(context.packageName, UploadPhotosJobService::class.java.name))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setPersisted(true)
                        .build())
                } catch (e: Exception) {
                    Mlog.e(TAG, "Failed to schedule job", e, true)
                }
            }
        }
    }
}
