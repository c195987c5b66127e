/*
 * Modal variant of the room deep-link route, run at high priority. After the base completion it
 * finds the RoomHostFragment shown in the current host activity and refreshes it. Whether the
 * screen reloads or syncs depends on the dto passed in by the Factory and on isSuccess, which
 * callers can set after construction.
 */
package com.zallavia.android.base.routes

import android.app.Activity
import com.zallavia.android.base.main.MainActivity
import com.zallavia.common.Mlog
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.onboarding.R
import com.zallavia.room.ui.screens.MainRoomActivity
import com.zallavia.room.ui.screens.host.RoomHostFragment

class RoomModalRoute(
    destinationActivity: Class<out Activity>,
    private val actionButtonDto: ActionButtonDto?,
    var isSuccess: Boolean = false
) : RoomDeepLinkRoute(destinationActivity) {
    override fun priority() = Priority.HIGH

    /**
     * Exceptions from finding or updating the fragment, such as a failed cast in the
     * MainRoomActivity branch, are logged and not rethrown.
     */
    override fun doOnComplete(activity: Activity) {
        super.doOnComplete(activity)
        try {
            when (activity) {
                is MainActivity -> {
                    val currentVisibleFragment = activity.mainFragmentNavigator.getCurrentFragment()
                    if (currentVisibleFragment is RoomHostFragment) {
                        handleUpdateUi(currentVisibleFragment)
                    }
                }
                is MainRoomActivity -> {
                    val currentVisibleFragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as RoomHostFragment
                    handleUpdateUi(currentVisibleFragment)
                }
            }
        } catch (e: Exception) {
            Mlog.e("RouteTAG", "doOnComplete Failed. Reason: ", e)
        }
    }

    /**
     * The two checks are independent. With no dto, the visible room screen reloads its data. When
     * isSuccess is set, the host syncs using the dto.
     */
    private fun handleUpdateUi(roomHostFragment: RoomHostFragment) {
        if (actionButtonDto == null) roomHostFragment.roomFragmentNavigator.currentFragment?.reloadScreenData()

        if (isSuccess) roomHostFragment.syncAndUpdateScreen(actionButtonDto!!)
    }
}
