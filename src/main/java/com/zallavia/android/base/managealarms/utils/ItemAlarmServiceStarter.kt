/*
 * Merges bursts of reschedule requests into one ItemAlarmService job. rescheduleAlarms pushes the
 * application context into a subject, and a debounced subscription enqueues the service once 500
 * ms pass with no newer request.
 */
package com.zallavia.android.base.managealarms.utils

import android.app.Application
import android.content.Context
import com.zallavia.android.base.managealarms.ItemAlarmService
import com.zallavia.common.Mlog
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

object ItemAlarmServiceStarter {
    const val TAG = "ItemAlarmServiceStarter"
    private const val DEBOUNCER_WAIT_TIME_MILLIS = 500L
    private var debouncer: PublishSubject<Application>

    /**
     * The subscription is made once, when the object is first used, and stays active for the rest
     * of the process.
     */
    init {
        debouncer = PublishSubject.create<Application>()
        debouncer.debounce(DEBOUNCER_WAIT_TIME_MILLIS, TimeUnit.MILLISECONDS)
            .subscribe { runItemAlarmService(it) }
    }

    private fun runItemAlarmService(context: Context) {
        Mlog.d(TAG, "runItemAlarmService")
        ItemAlarmService.enqueueWork(context, false)
    }

    fun rescheduleAlarms(context: Context) {
        Mlog.d(TAG, "rescheduleAllAlarms")
        // The cast throws if the application context is not an Application.
        val applicationContext = context.applicationContext as Application
        // Each call restarts the 500 ms wait. Three calls 200 ms apart give one run, 500 ms after
        // the last call.
        debouncer.onNext(applicationContext)
    }
}
