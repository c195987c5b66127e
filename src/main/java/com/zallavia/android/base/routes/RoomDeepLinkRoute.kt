/*
 * Launches a room screen from a deep link. The route adds a single launch segment for the activity
 * class it is given. When forwarded, it copies the caller's extras and, for take-dialog links,
 * appends a blurred snapshot of the visible fragment before passing the list to the base Route.
 * The nested Factory chooses the modal or the plain navigation subclass from the link's "modal"
 * query parameter.
 */
package com.zallavia.android.base.routes

import android.app.Activity
import android.net.Uri
import com.zallavia.android.base.main.MainActivity
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.helpers.ImageHelper
import com.zallavia.common.router.Route
import com.zallavia.onboarding.R
import com.zallavia.room.ui.screens.MainRoomActivity
import java.io.Serializable

abstract class RoomDeepLinkRoute(private val destinationActivity: Class<out Activity>) : Route() {

    /**
     * The destination class is wrapped in a ScreenLaunchDispatchSegment and added to the inherited
     * segment list at construction, so every subclass gets this one segment.
     */
    init {
        segments.add(ScreenLaunchDispatchSegment(destinationActivity))
    }

    class Factory {
        companion object {
            /**
             * Returns RoomModalRoute when the modal parameter reads true. It passes the first
             * extra only if that extra is an ActionButtonDto, and null otherwise. Any other link
             * gives RoomNavigationRoute. In both cases the calling activity's class becomes the
             * destination class.
             */
            fun create(link: String, from: Activity, extras: List<Serializable>? = null): Route {
                return if (isModalRoute(link)) {
                    RoomModalRoute(from::class.java, extras?.getOrNull(0) as? ActionButtonDto)
                } else {
                    RoomNavigationRoute(from::class.java)
                }
            }

            /**
             * Any parse exception yields false, and a missing parameter also gives false because
             * toBoolean on null is false; for example modal=TRUE gives true, since the comparison
             * ignores case.
             */
            private fun isModalRoute(link: String): Boolean = try {
                Uri.parse(link).getQueryParameter("modal").toBoolean()
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Copies into a new mutable list so the blur bytes can be appended without changing the
     * caller's list; extras must hold the link as element 0.
     */
    override fun forward(activity: Activity, extras: List<Serializable>) {
        val segmentExtras = mutableListOf<Serializable>()

        val link = getLinkFrom(extras)

        segmentExtras.addAll(extras)

        // Only take-dialog links get the blurred background, and the image bytes go after all
        // original extras, at the end of the list.
        if (isTakeDialogLink(link)) {
            addExtraBlurImageBackground(activity, segmentExtras)
        }
        super.forward(activity, segmentExtras)
    }

    /**
     * A case-insensitive prefix match, so links that carry query parameters after the base link
     * still count as take-dialog links.
     */
    private fun isTakeDialogLink(link: String) = link.startsWith(TAKE_PILL_DIALOG_LINK, ignoreCase = true)

    //deeplink link is always first in the list
    private fun getLinkFrom(extras: List<Serializable>): String {
        return extras[0] as String
    }

    /**
     * Blurs the view of the fragment currently shown by whichever host activity this is. If there
     * is no fragment view or no blur result, nothing is added, and any other activity type also
     * adds nothing.
     */
    private fun addExtraBlurImageBackground(activity: Activity, extras: MutableList<Serializable>) {
        if (activity is MainRoomActivity) {
            val currentVisibleFragmentView = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)?.view
            ImageHelper.blurImageToByteArray(currentVisibleFragmentView)?.let { extras.add(it) }
        }

        if (activity is MainActivity) {
            val currentVisibleFragmentView = activity.mainFragmentNavigator.getCurrentFragment()?.view
            ImageHelper.blurImageToByteArray(currentVisibleFragmentView)?.let { extras.add(it) }
        }
    }

    override fun destination() = destinationActivity.simpleName

    companion object {
        const val EXTRA_DEEP_LINK_OPENING_RESULT = "EXTRA_DEEP_LINK_OPENING_RESULT"

        const val TAKE_PILL_DIALOG_LINK = "zallavia://app.example/inapp/takeDialog"
    }
}
