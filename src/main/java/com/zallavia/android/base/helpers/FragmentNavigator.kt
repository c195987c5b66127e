package com.zallavia.android.base.helpers

import androidx.fragment.app.FragmentManager

/**
 * Swaps the fragments of one container of a list screen: the caller replaces the fragment in
 * containerId after clearing the back stack.
 */
class FragmentNavigator(val containerId: Int, val fragmentManager: FragmentManager) {

    /**
     * Pops every back stack entry of the given manager, so the next replace leaves nothing to go
     * back to, and returns that manager.
     */
    fun clearStack(manager: FragmentManager): FragmentManager {
        if (manager.backStackEntryCount > 0) {
            val first = manager.getBackStackEntryAt(0)
            manager.popBackStack(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        return manager
    }
}
