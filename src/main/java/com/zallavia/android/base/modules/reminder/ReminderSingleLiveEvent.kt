/*
 * Shares one app-wide, single-shot Boolean event named myPlaceSet.
 */
package com.zallavia.android.base.modules.reminder

import com.zallavia.common.SingleLiveEvent

object ReminderSingleLiveEvent{
    val myPlaceSet = SingleLiveEvent<Boolean>()
}
