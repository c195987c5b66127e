package com.zallavia.room.domain

import com.zallavia.room.ui.screens.base.RoomFragment
import com.zallavia.room.ui.screens.main.RoomMainFragment

class UpdateEvent {

    /**
     * Records fragment classes, not instances, so any instance of a recorded class counts as
     * consumed.
     */
    private val consumers = mutableListOf<Class<out RoomFragment>>()

    fun setConsumedBy(fragment: RoomFragment) {
        consumers.add(fragment.javaClass)
    }

    /**
     * Event in UpdateEvent consumed only by Main and Popup screen in the same time
     * If Main screen was rebuilt, Popup screen should also be considered as consumed
     */
    fun wasConsumed(fragment: RoomFragment): Boolean {
        val consumed =
            if (fragment.javaClass == RoomMainFragment::class.java) {
                consumers.contains(RoomMainFragment::class.java)
            } else {
                // Non-main screens count as consumed once any fragment, including Main, has
                // consumed the event.
                consumers.isNotEmpty()
            }
        return consumed
    }
}
