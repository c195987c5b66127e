/*
 * Holds the flags that keep room scope analytics events from repeating and forwards events to
 * AnalyticService.
 */
package com.zallavia.room.ui.screens.base

import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.event.RoomEvent

class RoomScopeController(val analyticService: AnalyticService) {

    var roomHostFragmentCount: Int = 0
        set(value) {
            field = value

            if (isLockedByModalDeepLink) {
                return
            }

            // Once the count reaches zero, unless a modal deep link holds the lock, both flags
            // reset and Leave is posted, so the next start opens a new scope.
            if (value == 0) {
                isPageScopeSet = false
                isRoomShownSent = false
                postEvent(RoomEvent.Leave)
            }
        }

    var isLockedByModalDeepLink = false

    var isPageScopeSet = false

    var isRoomShownSent = false

    fun postEvent(event: RoomEvent) = analyticService.postEvent(event)

}
