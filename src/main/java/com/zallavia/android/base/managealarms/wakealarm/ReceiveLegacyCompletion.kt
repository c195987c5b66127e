/*
 * Completion callback for legacy notification work that logs completion and finishes the
 * broadcast's pending result.
 */
package com.zallavia.android.base.managealarms.wakealarm

import android.content.BroadcastReceiver
import com.zallavia.common.Mlog

internal class ReceiveLegacyCompletion(private val asyncPendingResult: BroadcastReceiver.PendingResult) :
    (Throwable?) -> Unit {
  override fun invoke(cause: Throwable?) {
    Mlog.i(WakeAlarmReceiver.TAG, "handleItemNotificationLegacy async work completed")
    // The cause is ignored, so failed work finishes the broadcast too.
    asyncPendingResult.finish()
  }
}
