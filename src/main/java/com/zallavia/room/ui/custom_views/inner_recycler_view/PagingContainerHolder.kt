/*
 * Binds a PagingContainerModel to a PagingView, setting the screen and template keys and the
 * selection listener before the model. Unlike the card holders, it sets no component key.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.model.PagingContainerModel
import com.zallavia.room.ui.custom_views.PagingView

class PagingContainerHolder(
    private val contentView: PagingView,
    private val listener: OnItemSelectedListener,
    private val screenKey: String?,
    private val templateKey: String?
) : Holder<PagingContainerModel>(contentView) {

    override fun apply(data: PagingContainerModel) {
        contentView.screenKey = screenKey
        contentView.templateKey = templateKey
        contentView.onItemSelectedListener = listener
        contentView.setModel(data)
    }
}
