/*
 * Turns a push payload Bundle into analytics parameter pairs, copying only the keys that are
 * present.
 */
package com.zallavia.android.base.helpers

import android.content.Intent
import android.os.Bundle
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.dt.UserEvent

object FcmHelper {


	fun logPushEvent(event: UserEvent, intent: Intent) {
		if (intent.hasExtra("PUSH_DATA")) {
			intent.getBundleExtra("PUSH_DATA")
		}
	}

	private fun getDataForAnalytics(data: Bundle?): Array<Pair<EventParams, Any>> {
		// A null bundle yields an empty array rather than an error.
		if (data == null) {
			return emptyArray()
		}

		val dataForAnalytics = ArrayList<Pair<EventParams, Any>>()
		// Pairs come out in this fixed order, skipping any key the bundle lacks.
		addIfExists(dataForAnalytics, EventParams.ContentTitle, data, "title")
		addIfExists(dataForAnalytics, EventParams.PushRecipientId, data, "reciepientId")
		addIfExists(dataForAnalytics, EventParams.Intervention, data, "intervention")
		addIfExists(dataForAnalytics, EventParams.PushType, data, "type")

		return dataForAnalytics.toTypedArray()
	}

	private fun addIfExists(dataForAnalytics: ArrayList<Pair<EventParams, Any>>, param: EventParams, data: Bundle, key: String) {
		if (data.containsKey(key)) {
			// A key that is present but mapped to null makes the !! throw.
			val value = data[key]!!
			dataForAnalytics.add(Pair(param, value))
		}
	}

	fun logPushShown(data: Bundle?) {
	}
}
