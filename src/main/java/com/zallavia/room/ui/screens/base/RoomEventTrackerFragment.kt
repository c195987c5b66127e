/*
 * Base fragment that gets its dependencies injected from its parent fragment's component and
 * reports room analytics events through the injected RoomScopeController. On each start it posts
 * the room scope parameters and the RoomShown event at most once per scope, guarded by the
 * controller's flags. The page scope parameters from screenEventParams are posted on every start.
 * onAttach must run before onStart because the injected fields are lateinit.
 */
package com.zallavia.room.ui.screens.base

import android.content.Context

import androidx.fragment.app.Fragment

import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.room.di.RoomComponentProvider
import com.zallavia.room.di.room.RoomType
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.domain.RoomContentSource
import com.zallavia.room.event.RoomEvent

import javax.inject.Inject

abstract class RoomEventTrackerFragment : Fragment(), RoomFragment {

    @Inject
    lateinit var analyticService: AnalyticService

    @Inject
    lateinit var roomScopeController: RoomScopeController

    @Inject
    lateinit var roomType: RoomType

    @Inject
    lateinit var roomContentSource: RoomContentSource

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is RoomComponentProvider) {
            val componentProvider = parentFragment as RoomComponentProvider
            componentProvider.component.inject(this)
        } else {
            // Without a RoomComponentProvider parent nothing can be injected, so attaching fails
            // at once rather than later on an uninitialized lateinit field.
            throw RuntimeException("$parentFragment must implement RoomComponentProvider")
        }
    }

    fun postEvent(event: RoomEvent) {
        roomScopeController.postEvent(event)
    }

    override fun onStart() {
        super.onStart()

        if (!roomScopeController.isPageScopeSet) {
            postEvent(RoomEvent.SetRoomScopeParams(
                    System.currentTimeMillis(),
                    roomContentSource.getLastUpdatedTimeStamp(),
                    TrueTime.timeOrNull(),
                    roomType.analyticsType
            ))
            // Set after posting so later starts skip this event until the controller's host count
            // falls to zero and clears the flag.
            roomScopeController.isPageScopeSet = true
        }

        setRoomPageParams()

        if (!roomScopeController.isRoomShownSent) {
            postEvent(RoomEvent.RoomShown())
            roomScopeController.isRoomShownSent = true
        }
    }

    private fun setRoomPageParams() = with(screenEventParams) {
        val key = this.key
        val time = System.currentTimeMillis()
        val roomPageKey = this.roomPageKey
        val category = this.category
        val contentTitle = this.contentTitle
        val timeTrue = TrueTime.timeOrNull()
        postEvent(RoomEvent.SetRoomPageScopeParams(
                time,
                timeTrue,
                roomPageKey,
                key,
                category,
                contentTitle))
    }
}
