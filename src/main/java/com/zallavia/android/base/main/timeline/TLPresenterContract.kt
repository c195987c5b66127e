/*
 * Pairs the timeline presenter and view: the view requests items between two calendars for a user,
 * and the presenter answers with whole ranges, single added or updated items, and the FAB's
 * visibility.
 */
package com.zallavia.android.base.main.timeline

import com.zallavia.android.base.interfaces.BasePresenter
import com.zallavia.android.base.interfaces.BaseView
import com.zallavia.android.base.main.timeline.models.TLItemModel
import kotlinx.coroutines.CoroutineScope
import java.util.Calendar

interface TLPresenterContract {

    interface Presenter : BasePresenter {
        fun getDataBetweenDates(startCal: Calendar, endCal: Calendar, userId: Int, forceUpdate: Boolean)

        fun addObserver()
        fun removeObserver()
        fun destroy()

    }

    interface View : BaseView<Presenter> {
        val isActive: Boolean
        val lifeCycleScope: CoroutineScope
        /**
         * Both the list and its entries may be null.
         */
        fun showItems(startCal: Calendar, endCal: Calendar, tlItems: List<TLItemModel?>?)
        fun addItem(tlItemModel: TLItemModel)
        fun updateItem(tlItemModel: TLItemModel)
        fun updateFab(visibleFab: Boolean)
    }
}
