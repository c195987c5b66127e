package com.zallavia.android.base.main.timeline.views

import android.view.View
import android.view.ViewGroup

import com.zallavia.common.utils.adapters.ViewPagerAdapter

internal abstract class TimelineViewPagerAdapter : ViewPagerAdapter<TlDayView>() {

    override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
        container.removeView(o as View)
    }

    /**
     *  Instantiate a view for each page between pageStart and pageEnd
     */
    fun instantiateRangeViews(pageStart: Int, pageEnd: Int) {
        var page = pageStart

        // The post-increment makes both ends inclusive: pageStart 2, pageEnd 4 visits pages 2, 3
        // and 4, read as page - 1.
        while (page++ <= pageEnd) {

            //instantiate new View only of creation is not forbidden and the cache is empty
            if (!isContainView(page - 1) && isViewCreationAllowed()) {
                // A page is skipped when it already has a view or creation is not allowed, so
                // repeated calls add nothing.
                forceViewCreation(page - 1)
            }

        }
    }

    /**
     *  Removes a view for each page between pageStart and pageEnd
     */
    fun removeRangeViews(pageStart: Int, pageEnd: Int) {
        var page = pageStart

        // Same inclusive walk as instantiateRangeViews, removing pageStart through pageEnd.
        while (page++ <= pageEnd) {
            removeView(page - 1)
        }
    }


    /**
     * Whether new page views may be created
     */
    protected abstract fun isViewCreationAllowed(): Boolean


}
