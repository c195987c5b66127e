/*
 * Binds a TransparentCardModel to a RoomTransparentCardView: apply copies the screen and template
 * keys, passes the model to setContentCard and then attaches the selection listener.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.model.TransparentCardModel
import com.zallavia.room.ui.custom_views.RoomTransparentCardView

/**
 * Holder for transparent card List Item
 */
internal class TransparentCardHolder(private val contentView: RoomTransparentCardView,
                                     private val listener: OnItemSelectedListener,
                                     private val screenKey: String?,
                                     private val templateKey: String?) : Holder<TransparentCardModel>(contentView) {
    override fun apply(data: TransparentCardModel) {
        contentView.screenKey = screenKey
        contentView.templateKey = templateKey
        contentView.setContentCard(data)
        // Assigned on every bind, so a reused view ends up with this holder's listener rather than
        // one from an earlier item.
        contentView.onItemSelectedListener = listener
    }


}
