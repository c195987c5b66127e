/*
 * Feeds a ViewPager2 with feed pages, each a MainFeedRecyclerFragment built from its position and
 * the screen and template keys fixed at construction.
 */
package com.zallavia.room.ui.screens.main

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zallavia.room.model.MainFeedRecyclerModel

class MainFeedPagerAdapter(
    fragment: Fragment,
    private val screenKey: String,
    private val templateKey: String
) : FragmentStateAdapter(fragment) {

    /**
     * Starts at one page; the adapter is notified only when the count changes, so setting the same
     * value does not rebuild the pages.
     */
    var pageCount: Int = 1
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun getItemCount(): Int = pageCount

    override fun createFragment(position: Int): Fragment {
        val model = MainFeedRecyclerModel(
            position,
            screenKey,
            templateKey
        )
        return MainFeedRecyclerFragment.newInstance(model)
    }
}
