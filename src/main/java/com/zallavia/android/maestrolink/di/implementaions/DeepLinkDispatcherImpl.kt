/*
 * Turns a room deep link into navigation. It builds a route from the link and the caller's extras,
 * then forwards to it with a rebuilt extras list. Any failure during that process is logged and
 * dropped, so an unsupported link does not navigate and does not crash.
 */
package com.zallavia.android.maestrolink.di.implementaions

import android.app.Activity

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.routes.RoomDeepLinkRoute
import com.zallavia.common.Mlog
import com.zallavia.common.domain.DeepLinkDispatcher
import com.zallavia.common.dto.roomprojectdata.Analyzable
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.router.RouteNavigator
import com.zallavia.room.event.EventPayload

import java.io.Serializable

class DeepLinkDispatcherImpl : DeepLinkDispatcher {

    override fun goTo(link: String, from: Activity, extras: List<Serializable>?) {
        try {
            // Route creation, the extras rebuild and the forward all sit inside one `try`, so an
            // exception at any stage skips the navigation entirely.
            val route = RoomDeepLinkRoute.Factory.create(link, from, extras)
            val updateExtras = updateExtras(link, extras)
            RouteNavigator.startRoute(route = route)
                .forward(from, updateExtras)
        } catch (e: Exception) {
            Mlog.e(TAG_DEEPLINK, "Not supported extras", e)
        }

    }

    /**
     * Builds a list in this order: the link, then an `EventPayload` when the first extra is an
     * `ActionButtonDto`, then every original extra. For example, extras `[dto]` gives `[link,
     * payload(dto.key, dto.category), dto]`, and null extras give `[link]`.
     */
    private fun updateExtras(link: String, extras: List<Serializable>? = null): ArrayList<Serializable> {
        var eventPayload: EventPayload? = null
        try {
            // With null extras or a first item of another type this yields null and no payload is
            // added. An empty list throws on `get(0)`; that exception is reported and the method
            // still returns the link and extras.
            val analyzable: Analyzable? = (extras?.get(0)) as? ActionButtonDto
            if (analyzable != null) {
                eventPayload = EventPayload(analyzable.key, analyzable.category)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Mlog.e(TAG_DEEPLINK, "Not supported extras", e)
        }
        val result = ArrayList<Serializable>()
        result.add(link)
        if (eventPayload != null) {
            result.add(eventPayload)
        }
        if (extras != null) {
            result.addAll(extras)
        }
        return result
    }

    companion object {
        private const val TAG_DEEPLINK = "DeepLinkDispatcher"
    }
}
