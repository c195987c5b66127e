/*
 * Wraps one TroubleshootingEvent so that send() reports its name without attributes.
 */
package com.zallavia.android.base.reminderproblem.events

import com.zallavia.android.base.helpers.EventsHelper

class EventCommand(public val event: TroubleshootingEvent) {

    fun send() {
        EventsHelper.sendEvent(event.eventName)
    }

}
