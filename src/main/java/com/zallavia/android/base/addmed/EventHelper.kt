/*
 * Sends add-med events through EventsHelper, passing null for its second and fifth arguments.
 */
package com.zallavia.android.base.addmed

import com.zallavia.android.base.helpers.EventsHelper

interface EventHelper {

    fun sendAddMedEvent(eventName: String, source: String?, partnerCode: String?)

    class Impl : EventHelper {

        override fun sendAddMedEvent(eventName: String, source: String?, partnerCode: String?) {
            EventsHelper.sendEvent(eventName, source, null, partnerCode, null)
        }
    }
}
