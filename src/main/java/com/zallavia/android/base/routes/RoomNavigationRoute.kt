/*
 * Plain navigation variant of the room deep-link route, run at low priority.
 */
package com.zallavia.android.base.routes

import android.app.Activity

class RoomNavigationRoute(destinationActivity: Class<out Activity>) : RoomDeepLinkRoute(destinationActivity) {
    override fun priority() = Priority.LOW
}
