/*
 * Sends collected data in the background at random times inside a morning and an evening hour
 * window, using one job (id 1013) that reschedules itself. onStartJob hands the work to a worker
 * thread, which sends all events, asks scheduleJob for the next run and then calls jobFinished.
 * scheduleJob turns the target time from calcClosestJob into a minimum latency plus a five-minute
 * deadline window. calcClosestJob picks the slot from the current hour and minute, and
 * setNextHour, handleHourOnRange and resetCalendar randomize the minutes and seconds. cancelJob
 * removes the pending job by the same id.
 */
package com.zallavia.android.base.data_collection

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.zallavia.common.Mlog
import java.util.Calendar
import java.util.Random
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class DataCollectionJobService : JobService() {
    /**
     * Returning false asks the system not to reschedule a run it stops early.
     */
    override fun onStopJob(params: JobParameters?): Boolean = false

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onStartJob(params: JobParameters?): Boolean {
        // A new single-thread executor for each run keeps the send and the rescheduling off the
        // main thread, where onStartJob is called.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            try {
                // The send runs only when a ConnectivityManager can be obtained; the manager
                // itself is not queried.
                val connManager = getSystemService(Context.CONNECTIVITY_SERVICE)
                if (connManager is ConnectivityManager) {
                    Mlog.monitor("${TAG} Daily wifi info")
                    DataCollectionManager.sendAllEvents(applicationContext as Application, "system")
                }

                val jobScheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE)
                if (jobScheduler is JobScheduler) {
                    scheduleJob(this, jobScheduler)
                }

            } catch (e: Exception) {
                Mlog.e(TAG, e.message.toString(), e, true)
            } finally {
                // The finally block reports completion on every path, and false asks for no retry
                // of this run.
                jobFinished(params, false)
            }
        }
        // shutdown still lets the already queued task finish, and the thread then ends, so no idle
        // executor stays behind after a run.
        executor.shutdown()
        // Returning true keeps the job open while the executor thread works; jobFinished is
        // called when that work completes.
        return true
    }

    companion object {
        private const val TAG = "DataCollectionJobService"
        /**
         * Both ranges are inclusive hours; first is where a window starts, and last is the hour
         * from which that window no longer picks in-window slots.
         */
        private val MORNING_RANGE = 5..9
        private val EVENING_RANGE = 15..21

        fun cancelJob(context: Context) {
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE)
            if (jobScheduler is JobScheduler) {
                // 1013 must match the id in scheduleJob, or the pending run would not be removed.
                jobScheduler.cancel(1013)
            }
        }

        fun scheduleJob(context: Context, jobScheduler: JobScheduler) {
            try {
                val calendar = Calendar.getInstance()
                val nextJob = calcClosestJob(calendar)
                Mlog.monitor("$TAG, next job: $nextJob")
                // Example: at 14:00:00 with a target of 15:04:37 the latency is 3,877,000 ms, and
                // the deadline adds up to five more minutes.
                val latency = nextJob - System.currentTimeMillis()
                Mlog.monitor("$TAG, latency: $latency")
                // Scheduling with an id already in use replaces that pending job, so repeated
                // calls still leave a single pending run.
                jobScheduler.schedule(
                    JobInfo.Builder(
                        1013,
                        ComponentName(context.packageName, DataCollectionJobService::class.java.name)
                    ).setMinimumLatency(latency)
                        .setOverrideDeadline(latency + TimeUnit.MINUTES.toMillis(5))
                        .build()
                )
            } catch (e: Exception) {
                Mlog.e(TAG, e.message.toString(), e, true)
            }
        }

        /**
         * Changes cal in place and returns the next run as epoch milliseconds. Hours 21–23 map to
         * 5:0x tomorrow, 0–4 to 5:0x today and 9–14 to 15:0x today; hours 5–8 and 15–20 use the
         * current minute.
         */
        fun calcClosestJob(cal: Calendar): Long {
            val currentHour = cal.get(Calendar.HOUR_OF_DAY)
            val currentMinute = cal.get(Calendar.MINUTE)
            return when {
                currentHour >= EVENING_RANGE.last -> {
                    // Too late in the evening, jobs are done for today, add one day
                    // and set next hour to be 5am + up to 10 min
                    cal.add(Calendar.DAY_OF_MONTH, 1)
                    setNextHour(cal, MORNING_RANGE.first)
                }

                currentHour < MORNING_RANGE.first -> {
                    // It's early in the morning, set next hour to be 5am + up to 10 min
                    setNextHour(cal, MORNING_RANGE.first)
                }

                currentHour < EVENING_RANGE.first && currentHour >= MORNING_RANGE.last -> {
                    // It's between morning and evening, set to be 3pm + up to 10 min
                    setNextHour(cal, EVENING_RANGE.first)
                }

                currentHour in MORNING_RANGE && currentHour < MORNING_RANGE.last -> {
                    // It is between 5am and 9am, handle by currentMinute
                    handleHourOnRange(currentMinute, cal, currentHour)
                }

                currentHour in EVENING_RANGE && currentHour < EVENING_RANGE.last -> {
                    // It is between 3pm and 9pm, handle by currentMinute
                    handleHourOnRange(currentMinute, cal, currentHour)
                }

                else -> throw IllegalArgumentException(
                    "Current hour: $currentHour," +
                            " morning range is: $MORNING_RANGE," +
                            " evening range is: $EVENING_RANGE"
                )
            }
        }

        /**
         * From minute 30 onward it moves to the first ten minutes of the next hour (8:45 gives
         * 9:0x). Otherwise it stays in this hour at a minute after the current one.
         */
        private fun handleHourOnRange(
            currentMinute: Int,
            cal: Calendar,
            currentHour: Int
        ) = if (currentMinute >= 30) {
            // At least 30 minutes have passed, set to the next hour + 0-9 minutes
            setNextHour(cal, currentHour + 1)
        } else {
            // Set to the same hour + 20-39 minutes, after the current minute
            val firstMinute = maxOf(20, currentMinute + 1)
            // nextInt(40 - firstMinute) yields 0..39-firstMinute, so the minute lands in
            // firstMinute..39. For example, at 8:25 firstMinute is 26 and the bound 14 gives
            // 26..39. The bound is never below 10, because firstMinute is at most 30.
            cal.set(Calendar.MINUTE, firstMinute + Random().nextInt(40 - firstMinute))
            resetCalendar(cal)
            cal.timeInMillis
        }

        /**
         * Keeps cal's date, sets the given hour with a random minute 0–9, and returns the epoch
         * milliseconds.
         */
        private fun setNextHour(cal: Calendar, nextHour: Int): Long {
            cal.set(Calendar.HOUR_OF_DAY, nextHour)
            cal.set(Calendar.MINUTE, Random().nextInt(10))
            resetCalendar(cal)
            return cal.timeInMillis
        }

        private fun resetCalendar(calendar: Calendar) {
            calendar.set(Calendar.MILLISECOND, 0)
            // Milliseconds are zeroed so that only the random seconds spread runs within the
            // chosen minute.
            calendar.set(Calendar.SECOND, Random().nextInt(60))
        }
    }
}
