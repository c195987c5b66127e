/*
 * Binds a TitleCardModel to a RoomTitleCardView by passing the whole model to setModel, without
 * setting any screen or template keys.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.model.TitleCardModel
import com.zallavia.room.ui.custom_views.RoomTitleCardView

internal class TitleCardHolder(private val contentView: RoomTitleCardView) : Holder<TitleCardModel>(contentView) {
    override fun apply(data: TitleCardModel) {
        contentView.setModel(data)
    }

}
