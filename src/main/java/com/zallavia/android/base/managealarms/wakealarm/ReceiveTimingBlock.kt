/*
 * Runs the notification handler inside a suspending call and times it by wall clock, reporting a
 * time-consuming exception to Crashlytics and Bugsnag when it runs long.
 */
package com.zallavia.android.base.managealarms.wakealarm

import android.content.Context
import android.content.Intent
import com.bugsnag.android.Bugsnag
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class ReceiveTimingBlock(
    val receiver: WakeAlarmReceiver,
    val context: Context,
    val intent: Intent
) {
  suspend fun execute() {
    var receiveTimingStart = System.currentTimeMillis()
    // If this throws, no timing is measured or reported.
    receiver.handleItemNotification(context, intent)
    val receiveTime = System.currentTimeMillis() - receiveTimingStart
    // The threshold is 5000 ms; for example, a 5200 ms run is reported with the message "ms:
    // 5200".
    if (receiveTime > 5 * 1000) {
      val timeException = WakeAlarmReceiver.ReceiverTimeConsumingException("ms: $receiveTime")
      FirebaseCrashlytics.getInstance().recordException(timeException)
      Bugsnag.notify(timeException)
    }
  }
}
