/*
 * Background job that compares the date from TrueTime with the device clock and posts a
 * notification showing the TrueTime date when the two fall on different calendar days.
 * rescheduleJob registers the job once under id 1012. It skips production builds and does nothing
 * if that id is already pending. After that, the system calls onStartJob every period.
 */
package com.zallavia.android.base.monitoring

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Common
import com.zallavia.common.helpers.DateHelper
import com.zallavia.common.helpers.TimeHelper
import com.zallavia.common.utils.truetime.TrueTime
import java.util.Date
import kotlin.jvm.JvmStatic

class DeviceWrongDateMonitorJobService : JobService()
{
	override fun onStartJob(params: JobParameters?): Boolean
	{
		val today = TrueTime.now()
		// Only a difference in calendar day triggers the notice, so clock drift within the same
		// day is ignored.
		if (!TimeHelper.isSameDay(today, Date()))
		{
			val builder = NotificationCompat.Builder(this, "foreground_srv_channel")
					.setSmallIcon(R.drawable.ic_stat_icon_status_bar2)
					.setContentTitle("FYI Device date is Wrong")
			val ntf = builder.setContentText("Today date is: " + DateHelper.getDateOnlyFormat(this, today))
					.setShowWhen(true).build()

			getSystemService(Context.NOTIFICATION_SERVICE)?.let {
				(it as? NotificationManager)?.notify(555333433, ntf)
			}
		}
		// False tells the system the work ended synchronously, so jobFinished is never needed.
		return false
	}

	override fun onStopJob(params: JobParameters?): Boolean
	{
		// False asks the system not to retry an interrupted run.
		return false
	}

	companion object
	{
		@SuppressLint("MissingPermission")
		@JvmStatic
		fun rescheduleJob(context: Context)
		{
			if(Common.isProduction()) return

			val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

			// Calling schedule again with the same id would replace the pending job and restart
			// its timing, so an existing job is left alone.
			if (isJobExist(jobScheduler))
			{
				return
			}

			//job param
			val builder = JobInfo.Builder(1012, ComponentName(context.packageName, DeviceWrongDateMonitorJobService::class.java.name))
				.setRequiresDeviceIdle(false)
				.setPersisted(true)//reboot resistant.

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// On Nougat and later this uses the platform minimum period of 15 minutes with a
				// 5-minute flex window.
				builder.setPeriodic(JobInfo.getMinPeriodMillis(), JobInfo.getMinFlexMillis())//Android Nougat (7.0) +
			}else{
				builder.setPeriodic(15 * 60 * 1000L)//before Android 7.0
			}

			jobScheduler.schedule(builder.build())
		}

		private fun isJobExist(jobScheduler: JobScheduler): Boolean
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				return jobScheduler.getPendingJob(1012) != null
			}else{
				// getPendingJob is unavailable before Nougat, so all pending jobs are scanned for
				// the id.
				jobScheduler.allPendingJobs.forEach {
					if(it.id == 1012){
						return true
					}
				}
			}
			return false
		}
	}
}
