package com.zallavia.android.base.main.timeline.views

/**
 * Callbacks a timeline day page uses to query its host.
 */
interface TLFragmentListener {
    /**
     * Return is the Fragment is visible in the ViewPager
     */
    fun isCurrentVisiblePage(time:Long): Boolean

    /**
     * Check whether the group for the current day is exist.
     */
    fun isGroupExist(): Boolean

}
