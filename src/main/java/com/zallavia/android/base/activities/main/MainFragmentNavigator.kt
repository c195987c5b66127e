/*
 * Swaps fragments between two containers of the activity: the main container holds one cached pill
 * box fragment, and the container above it holds a fresh feed, room, medication or "more"
 * fragment. showScreen either leaves the existing fragment in place, if it already matches the
 * displayed screen, or routes to showMainScreen or showAboveScreen. The two paths toggle the
 * containers' visibility in opposite ways. Room deep links and feed card ids arrive as activity
 * intent extras. The room link is removed from the intent once it is read, so it is consumed only
 * once.
 */
package com.zallavia.android.base.activities.main

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zallavia.android.base.client.fragments.FeedFragment
import com.zallavia.android.base.client.fragments.MainPillBoxFragment
import com.zallavia.android.base.client.fragments.medlist.MedListFragment
import com.zallavia.android.base.client.fragments.more.MoreOptionsFragment
import com.zallavia.android.base.feed.FeedHelper
import com.zallavia.android.base.helpers.projects.RoomHelper
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.maestrolink.R
import com.zallavia.common.ui.BaseMainFragment
import com.zallavia.common.ui.Screen
import com.zallavia.room.ui.screens.host.RoomHostFragment

class MainFragmentNavigator(val activity: MainActivity) {

    private var fragmentManager: FragmentManager = activity.supportFragmentManager
    /**
     * Kept across calls so the same pill box instance is reused each time MAIN is shown; it stays
     * null until the first call of showMainScreen.
     */
    private var mainFragment: MainPillBoxFragment? = null

    /**
     * It shows those screens which are implemented as fragments by creating
     * or reattaching fragment. It does not handle all other cases which are implemented
     * as separate activities.
     */
    fun showScreen(screen: Screen) {
        // The container is chosen by currentScreen in the view model, not by the screen argument.
        val fragment: Fragment? = getCurrentFragment()

        // Uses an identity check against displayedScreen. When it matches, no transaction runs;
        // only a pending room deep link is forwarded and the matching container is made visible.
        if (fragment != null && activity.viewModel.displayedScreen.value === screen) {
            if (fragment is RoomHostFragment) {
                var deepLinkString: String? = getRoomDeepLink()
                // The extra is removed right after it is read, so a later call cannot open the
                // same link again; a null or empty link opens nothing.
                activity.intent.removeExtra("EXTRA_ROOM_DEEP_LINK")

                if (deepLinkString?.isNotEmpty() == true) {
                    fragment.openDeepLink(deepLinkString)
                }
            }

            if (activity.viewModel.displayedScreen.value === Screen.MAIN)
                activity.findViewById<View>(R.id.main_fragment_container).visibility = View.VISIBLE
            else
                activity.findViewById<View>(R.id.above_fragment_container).visibility = View.VISIBLE

            return
        }

        if (isMain(screen)) showMainScreen()
        else showAboveScreen(screen)

        // Stores currentScreen, not the argument, as the displayed screen; the early-return check
        // above compares against this value on the next call.
        activity.viewModel.displayedScreen.setValue(activity.viewModel.currentScreen.value)
    }

    private fun getRoomDeepLink(): String? {
        return activity.intent.getStringExtra("EXTRA_ROOM_DEEP_LINK")
    }

    /**
     * Builds a new fragment on every call. An unsupported screen throws before any visibility
     * change or transaction.
     */
    private fun showAboveScreen(screenName: Screen) {
        var fragment: BaseMainFragment? = null
        when (screenName) {
            Screen.FEED -> {
                FeedHelper.onFeedOpened()
                // With a feed card id extra, the fragment starts from the deep link; otherwise
                // readableScreenName must be non-null or the !! throws.
                fragment = if (activity.intent.hasExtra("EXTRA_FEED_CARD_ID")) FeedFragment.startFromDeepLink(activity)
                else FeedFragment.newInstance(activity.screenName.readableScreenName!!)
            }
            Screen.PROJECT_ROOM -> {
                val roomDeepLink = getRoomDeepLink()
                activity.intent.removeExtra("EXTRA_ROOM_DEEP_LINK")
                // roomDeepLink may be null here when no extra was present.
                fragment = RoomHelper.createFragment(roomDeepLink)
            }
            Screen.MEDICATION -> fragment = MedListFragment.newInstance(activity.currentUser, false)
            Screen.MORE -> fragment = MoreOptionsFragment.newInstance()
            else -> throw IllegalArgumentException("Unsupported screen ${screenName.name}")
        }

        activity.findViewById<View>(R.id.above_fragment_container).visibility = View.VISIBLE
        // The main container is only hidden, so the pill box fragment stays attached in the
        // manager.
        activity.findViewById<View>(R.id.main_fragment_container).visibility = View.GONE

        fragment.let {
            replaceFragment(it, R.id.above_fragment_container)
        }
    }

    private fun isMain(screen: Screen): Boolean {
        return screen == Screen.MAIN
    }

    private fun showMainScreen() {
        // Creates an instance only if none is cached and the container is empty. Otherwise the
        // next block adopts the fragment the manager already holds, and the cast throws if that
        // fragment is of another type.
        if (mainFragment == null
                && fragmentManager.findFragmentById(R.id.main_fragment_container) == null
        ) {
            mainFragment = MainPillBoxFragment.newInstance()
        }

        if (mainFragment == null) {
            mainFragment =
                    fragmentManager.findFragmentById(R.id.main_fragment_container) as MainPillBoxFragment
        }

        activity.findViewById<View>(R.id.above_fragment_container).visibility = View.GONE
        activity.findViewById<View>(R.id.main_fragment_container).visibility = View.VISIBLE

        val currentFragment =
                fragmentManager.findFragmentById(R.id.above_fragment_container)
        if (currentFragment != null) {
            // The above fragment is removed with an asynchronous commit, while the main fragment
            // is replaced synchronously below.
            fragmentManager.beginTransaction().remove(currentFragment).commit()
        }

        replaceFragment(mainFragment!!, R.id.main_fragment_container)
    }

    /**
     * Returns null when the chosen container is empty; a fragment that is not a BaseMainFragment
     * makes the cast throw.
     */
    fun getCurrentFragment(): BaseMainFragment? {
        return if (activity.viewModel.currentScreen.value === Screen.MAIN)
            fragmentManager.findFragmentById(R.id.main_fragment_container) as BaseMainFragment?
        else
            fragmentManager.findFragmentById(R.id.above_fragment_container) as BaseMainFragment?
    }

    fun isCurrentFragment(screenName: Screen): Boolean {
        val mainFragment = getCurrentFragment()
        // False when no fragment is present, because null is never identical to a screen.
        return mainFragment?.screenName === (screenName)
    }

    /**
     * Maps each tab screen to its bottom-bar button id; any other screen throws.
     */
    fun getBarNavigationIdButtonIdByFragment(screen: Screen): Int {
        return when (screen) {
            Screen.FEED -> R.id.button_nav_action_feed
            Screen.PROJECT_ROOM -> R.id.button_nav_action_room
            Screen.MEDICATION -> R.id.button_nav_action_medications
            Screen.MORE -> R.id.button_nav_action_more
            Screen.MAIN -> R.id.button_nav_action_home
            else -> throw IllegalArgumentException("$screen has no corresponding tab")
        }
    }

    private fun replaceFragment(fragment: Fragment, containerViewId: Int) {
        // commitNow runs the transaction immediately, so findFragmentById sees the new fragment as
        // soon as this returns.
        fragmentManager.beginTransaction()
                .replace(containerViewId, fragment)
                .commitNow()
    }
}
