/*
 * Bundles the receiver, context and intent so the legacy notification handler can run later inside
 * a suspending call.
 */
package com.zallavia.android.base.managealarms.wakealarm

import android.content.Context
import android.content.Intent

internal class ReceiveLegacyBlock(
    val receiver: WakeAlarmReceiver,
    val context: Context,
    val intent: Intent
) {
  suspend fun execute() {
    receiver.handleItemNotificationLegacy(context, intent)
  }
}
