/*
 * Wraps one TroubleshootingEvent whose report carries a source attribute, picked from the Mode
 * given to send.
 */
package com.zallavia.android.base.reminderproblem.events

import android.util.Pair

import com.zallavia.android.base.helpers.EventsConstants
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.reminderproblem.model.Mode

class EventSourceCommand(public val event: TroubleshootingEvent) {

    fun send(mode: Mode) {
        // Only Mode.TROUBLESHOOTING picks the troubleshooting source pair; every other mode falls
        // through to the onboarding pair.
        val sourcePair: Pair<String, String> = if (mode == Mode.TROUBLESHOOTING)
            EventsConstants.ReminderProblems.Troubleshooting.PAIR_TROUBLESHOOTING_SOURCE
        else
            EventsConstants.ReminderProblems.Troubleshooting.PAIR_ONBOARDING_SOURCE

        EventsHelper.sendEventWithAttrs(event.eventName, listOf(sourcePair))
    }

}
