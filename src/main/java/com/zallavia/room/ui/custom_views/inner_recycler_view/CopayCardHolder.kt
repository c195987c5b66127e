/*
 * Binds a CopayCardModel to a RoomCopayCardView. It sets the theme keys and the selection
 * listener, then calls setContentCard with the model.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.model.CopayCardModel
import com.zallavia.room.ui.custom_views.RoomCopayCardView

class CopayCardHolder(
    private val contentView: RoomCopayCardView,
    private val listener: OnItemSelectedListener,
    private val screenKey: String?,
    private val templateKey: String?
) : Holder<CopayCardModel>(contentView) {

    override fun apply(data: CopayCardModel) {
        contentView.run {
            screenKey = this@CopayCardHolder.screenKey
            templateKey = this@CopayCardHolder.templateKey
            onItemSelectedListener = this@CopayCardHolder.listener
            // Called after the keys and listener are already on the view.
            setContentCard(data)
        }
    }
}
