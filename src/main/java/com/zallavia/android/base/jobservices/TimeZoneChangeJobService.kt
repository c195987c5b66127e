/*
 * Applies a device time zone change as a one-shot background job. setJob schedules it under a
 * fixed job id, delayed thirty minutes unless the debug time zone flag makes the delay zero. When
 * it runs, onStartJob does nothing without a default user. Otherwise it injects the tracker
 * helper, then on the IO dispatcher reads the new time zone id, updates TimeZoneHelper and the
 * tracker, and finishes the job without a retry.
 */
package com.zallavia.android.base.jobservices

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.TimeZoneHelper
import com.zallavia.android.base.helpers.TimeZoneTrackerHelper
import com.zallavia.android.base.helpers.debug.DebugHelper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.di.AppComponentProvider
import com.zallavia.common.Mlog
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TimeZoneChangeJobService : JobService() {

    @Inject
    lateinit var timeZoneTrackerHelper: TimeZoneTrackerHelper

    override fun onStartJob(params: JobParameters?): Boolean {
        Mlog.monitor("TimeZoneChangeJobService running")
        if (MyApplication.sInstance.defaultUser == null) {
            // Returning false reports no pending work, so the job ends without injection.
            return false
        }

        (applicationContext as AppComponentProvider).appComponent.inject(this)

        // Work continues off the main thread after onStartJob returns true; jobFinished is
        // called when it completes.
        GlobalScope.launch(Dispatchers.IO +
                CoroutineExceptionHandler { _, e -> Mlog.e(TAG, "Error in TimeZoneChangeJobService", e) }) {
            try {
                val newTimeZoneId = Config.loadNewTimeZoneId(applicationContext)

                TimeZoneHelper.changeTimeZone(MyApplication.sContext)

                timeZoneTrackerHelper.changeTimeZone(newTimeZoneId)
            } finally {
                // Runs even when a step throws, so the job is always released, and false asks for
                // no retry.
                jobFinished(params, false)
            }
        }
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        return false
    }

    companion object {

        /**
         * Scheduling again with this id replaces any pending job with the same id.
         */
        private const val JOB_ID = 1006
        /**
         * 30 * 60 * 1000 = 1,800,000 ms, which is thirty minutes, and 1000.toLong() makes the
         * product a Long.
         */
        private const val MIN_LATENCY = 30 * 60 * 1000.toLong()
        const val TAG = "TimeZoneChangeJobService"

        fun setJob(context: Context) {

            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

            try {
                val serviceComponent = ComponentName(context, TimeZoneChangeJobService::class.java)
                val latency = if (DebugHelper.isTimeZoneEventOn()) 0L else MIN_LATENCY

                val builder = JobInfo.Builder(JOB_ID, serviceComponent).setMinimumLatency(latency)

                val result = jobScheduler.schedule(builder.build())
                if (result == JobScheduler.RESULT_SUCCESS) {
                    Mlog.d(TAG, "Job successfully!")
                } else {
                    Mlog.e(TAG, "Job failed!")
                }
            } catch (e: Exception) {
                Mlog.e(TAG, "Job failed!")
            }

        }
    }
}
