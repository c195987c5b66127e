package com.zallavia.room.ui.screens.host

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import com.zallavia.common.Mlog
import com.zallavia.room.R
import com.zallavia.room.model.BottomSheetScreenData
import com.zallavia.room.model.InnerScreenData
import com.zallavia.room.model.MainScreenData
import com.zallavia.room.model.PopupScreenData
import com.zallavia.room.model.ScreenData
import com.zallavia.room.model.SelectionScreenData
import com.zallavia.room.model.WebPageScreenData
import com.zallavia.room.model.WebSurveyPageScreenData
import com.zallavia.room.ui.dialogs.RoomBottomSheetFragment
import com.zallavia.room.ui.screens.MainRoomActivity
import com.zallavia.room.ui.screens.base.RoomFragment
import com.zallavia.room.ui.screens.comparison.RoomSelectionFragment
import com.zallavia.room.ui.screens.inner.RoomInnerFragment
import com.zallavia.room.ui.screens.main.RoomMainFragment
import com.zallavia.room.ui.screens.popup.RoomPopupPageFragment
import com.zallavia.room.ui.screens.web.RoomWebFragment

abstract class RoomFragmentNavigator(hostFragment: RoomHostFragment) {

    companion object {
        const val KEY_SCROLL_DATA = "KEY_SCROLL_DATA"
        const val OPEN_ROOM_RESULT = 1257
    }

    val activity: FragmentActivity = hostFragment.requireActivity()
    private val childFragmentManager = hostFragment.childFragmentManager

    /**
     * Pop back stack until needed screen appears on top.
     * @param screenKey key of screen that should be shown after `popBackStack` operation
     * @return true - means screen was found in stack and the screens above it were removed.
     * false - if screen wasn't found in the stack and no pop back stack is needed
     */
    fun popBackStackIfNeeded(screenKey: String): Boolean {
        // Filter for the screen we need
        val positionInBackStack = getPositionInBackStack(screenKey) ?: return false
        // Entries with a null name, such as popups, are never matched but are popped if they lie
        // above the target.
        popBackStackTill(positionInBackStack)
        return true
    }

    /**
     * Shortcut function for systematic backStack operation
     */
    fun popBackStack() =  childFragmentManager.popBackStackImmediate()

    /**
     * Pop back the stack until screen with needed position in stack appear on top.
     * @param position position of screen that should appear on top after `popBackStack` operation
     */
    private fun popBackStackTill(position: Int) {
        // Index of the top entry. Example: with 5 entries and a target at position 1, 4 - 1 = 3
        // pops leave the target on top.
        val backStackSize = childFragmentManager.backStackEntryCount - 1
        val repeatCount = backStackSize - position

        // Pop back the stack until needed screen will appear on top
        for (i in 0 until repeatCount)
            // Each pop runs immediately, so the entry count and the top entry are up to date
            // before the next pop.
            childFragmentManager.popBackStackImmediate()
    }

    /**
     * Find screen position in current backStack
     * @param screenKey key of needed screen
     * @return position of needed screen in backStack
     */
    private fun getPositionInBackStack(screenKey: String): Int? {
        // Positions count from the bottom (0 is the oldest), the same order popBackStackTill uses.
        val backStackSize = childFragmentManager.backStackEntryCount

        if (backStackSize > 0) {
            var index = 0

            do {
                val currentIndex = index++

                if (childFragmentManager.getBackStackEntryAt(currentIndex).name == screenKey)
                    // Returns the first, lowest match, so with duplicate keys everything above the
                    // oldest copy is popped.
                    return currentIndex

            } while (index < backStackSize)
        }

        // Also reached when the back stack is empty.
        return null
    }

    /**
     * Null when the container is empty; fails with a cast exception if that container holds a
     * fragment that is not a RoomFragment.
     */
    val currentFragment get() =  childFragmentManager.findFragmentById(R.id.fragment_container) as RoomFragment?

    abstract fun showScreen(screenData: ScreenData)

    /**
     * A null key means the fragment is not added to the back stack, so Back skips it and it cannot
     * be a popBackStackIfNeeded target.
     */
    fun showFragment(fragment: Fragment, key: String?) {
        childFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.animator.fade_in_300, R.animator.fade_out_300, R.animator.fade_in_300, R.animator.fade_out_300)
            .replace(R.id.fragment_container, fragment)
            .addToBackStackIfNeeded(key)
            .commit()
    }

    fun showBottomSheet(screenData: BottomSheetScreenData) {
        // Shown as a dialog with no tag, outside fragment_container and the back-stack key scheme.
        RoomBottomSheetFragment.newInstance(screenData)
            .show(childFragmentManager, null)
    }

    /**
     * Shows all screens as fragments; the main screen closes the activity, passing scroll data back as result
     */
    class RoomActivityImpl(hostFragment: RoomHostFragment) : RoomFragmentNavigator(hostFragment) {
        override fun showScreen(screenData: ScreenData) {
            // Types not listed are silently ignored.
            when (screenData.type) {
                "selection_page" -> showFragment(RoomSelectionFragment.newInstance(screenData as SelectionScreenData), screenData.jsonKey)
                "popup_page"     -> showFragment(RoomPopupPageFragment.newInstance(screenData as PopupScreenData), null)
                "inner_standard" -> showFragment(RoomInnerFragment.newInstance(screenData as InnerScreenData), screenData.jsonKey)
                "bottom_sheet"   -> showBottomSheet(screenData as BottomSheetScreenData)
                "web"            -> showFragment(RoomWebFragment.newInstance(screenData as WebPageScreenData), screenData.jsonKey)

                "drawer_main" -> {
                    // The result is set only when there is scroll data; finish() runs either way,
                    // so without it the caller gets no result intent.
                    screenData.scrollData?.let {
                        val intent =  Intent().apply {
                            putExtra(KEY_SCROLL_DATA, it)
                        }
                        activity.setResult(Activity.RESULT_OK, intent)
                    }

                    // Here the main screen is not shown in place; closing this activity returns to
                    // the one that opened it.
                    activity.finish()
                }
                
                "web_survey" -> showFragment(RoomWebFragment.newInstance(screenData as WebSurveyPageScreenData), screenData.jsonKey)
            }
        }
    }

    /**
     * Shows the main screen, popups and bottom sheets in place;
     * all other screens are opened in a new MainRoomActivity
     */
    class MainActivityImpl(hostFragment: RoomHostFragment) : RoomFragmentNavigator(hostFragment) {
        override fun showScreen(screenData: ScreenData) {
            // Selection, web, survey and inner screens go to a new activity; popups, bottom sheets
            // and the main screen stay in this one.
            when (screenData.type) {
                "selection_page" -> openActivity(screenData)
                "popup_page"     -> showFragment(RoomPopupPageFragment.newInstance(screenData as PopupScreenData), null)
                "bottom_sheet"   -> showBottomSheet(screenData as BottomSheetScreenData)
                "web"            -> openActivity(screenData)
                "drawer_main"    -> showFragment(RoomMainFragment.newInstance(screenData as MainScreenData), screenData.jsonKey)
                "web_survey"     -> openActivity(screenData)
                "inner_standard" -> openActivity(screenData)
            }
        }

        private fun openActivity(screenData: ScreenData) {
            // Opened for a result with OPEN_ROOM_RESULT, so the caller can read KEY_SCROLL_DATA
            // set when a drawer_main screen closes that activity.
            activity.startActivityForResult(Intent(activity, MainRoomActivity::class.java).apply {
                putExtra("SCREEN_DATA", screenData)
            }, OPEN_ROOM_RESULT)

            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    /**
     * Shows all screens as fragments of the same activity
     */
    class TrackerActivityImpl(hostFragment: RoomHostFragment) : RoomFragmentNavigator(hostFragment) {
        override fun showScreen(screenData: ScreenData) {
            when (screenData.type) {
                "selection_page" -> showFragment(RoomSelectionFragment.newInstance(screenData as SelectionScreenData), screenData.jsonKey)
                "popup_page"     -> showFragment(RoomPopupPageFragment.newInstance(screenData as PopupScreenData), null)
                "web"            -> showFragment(RoomWebFragment.newInstance(screenData as WebPageScreenData), screenData.jsonKey)
                "drawer_main"    -> showFragment(RoomMainFragment.newInstance(screenData as MainScreenData), screenData.jsonKey)
                "inner_standard" -> showFragment(RoomInnerFragment.newInstance(screenData as InnerScreenData), screenData.jsonKey)
                "bottom_sheet"   -> showBottomSheet(screenData as BottomSheetScreenData)
                "web_survey"     -> showFragment(RoomWebFragment.newInstance(screenData as WebSurveyPageScreenData), screenData.jsonKey)
            }
        }
    }

}

/**
 * Returns the same transaction so it can sit in a builder chain. A null key adds nothing to the
 * back stack and logs nothing.
 */
internal fun FragmentTransaction.addToBackStackIfNeeded(key: String?): FragmentTransaction {
    key?.let {
        Mlog.i("RoomFragmentNavigator", key)
        addToBackStack(key)
    }
    return this
}
