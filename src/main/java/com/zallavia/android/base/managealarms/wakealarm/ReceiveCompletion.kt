/*
 * Completion callback for asynchronous item-notification work: it logs, records a monitor event,
 * then ends the broadcast.
 */
package com.zallavia.android.base.managealarms.wakealarm

import android.content.BroadcastReceiver
import com.zallavia.common.Mlog

internal class ReceiveCompletion(private val asyncPendingResult: BroadcastReceiver.PendingResult) :
    (Throwable?) -> Unit {
  override fun invoke(cause: Throwable?) {
    Mlog.i(WakeAlarmReceiver.TAG, "handleItemNotification async work completed")
    Mlog.monitor("handleItemNotification async work completed")
    // Runs whether or not a cause is passed, so finish() is reached after success or failure.
    asyncPendingResult.finish()
  }
}
