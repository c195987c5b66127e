/*
 * Defines a high-priority route, with a destination named after ScreenLaunchDispatchActivity, that
 * has one segment. That segment opens ScreenLaunchDispatchActivity in a new task, with the first
 * extra parsed as the intent's data URI and the room flag set.
 */
package com.zallavia.android.base.routes

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.zallavia.android.base.activities.ScreenLaunchDispatchActivity
import com.zallavia.common.router.AbstractSegment
import com.zallavia.common.router.Route
import java.io.Serializable

class RouteToRoomFromOnboarding(
    private val destinationActivity: Class<out Activity>,
) : Route() {
    override fun priority(): Priority {
        return Priority.HIGH
    }

    override fun destination(): String {
        return ScreenLaunchDispatchActivity::class.java.simpleName
    }

    class ToScreenDispatcherSegment : AbstractSegment() {
        override fun forward(
            activity: Activity,
            extras: List<Serializable>,
        ) {
            // Null when there are no extras or the first entry is not a String.
            val server = extras.getOrNull(0) as? String
            val intent =
                Intent(activity, ScreenLaunchDispatchActivity::class.java).apply {
                    data = Uri.parse(server)
                    // NEW_TASK allows the start from any Activity context and places the
                    // dispatcher in its own task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("EXTRA_IS_FROM_ROOM", true)
                }
            activity.startActivity(intent)
        }
    }

    init {
        segments.add(ToScreenDispatcherSegment())
    }
}
