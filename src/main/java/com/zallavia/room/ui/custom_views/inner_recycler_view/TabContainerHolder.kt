/*
 * Binds a TabContainerModel by handing it, with the selection listener and both keys, to the tab
 * buttons view inside the TabContainerView. The container itself gets no values.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.model.TabContainerModel
import com.zallavia.room.ui.custom_views.TabContainerView

class TabContainerHolder(
        private val contentView: TabContainerView,
        private val listener: OnItemSelectedListener,
        private val screenKey: String?,
        private val templateKey: String?
): Holder<TabContainerModel>(contentView) {

    override fun apply(data: TabContainerModel) {
        contentView.tabButtonsView.setModel(data, listener, screenKey, templateKey)
    }
}
