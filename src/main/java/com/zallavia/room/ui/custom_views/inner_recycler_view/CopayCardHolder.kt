package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.model.CopayCardModel
import com.zallavia.room.ui.custom_views.RoomCopayCardView

class CopayCardHolder(
    private val contentView: RoomCopayCardView,
    private val listener: OnItemSelectedListener,
    private val screenKey: String?,
    private val templateKey: String?
) : Holder<CopayCardModel>(contentView) {

    /**
     * The keys are set before setContentCard so the card's theme lookups use them.
     */
    override fun apply(data: CopayCardModel) {
        contentView.run {
            setScreenKey(this@CopayCardHolder.screenKey)
            setTemplateKey(this@CopayCardHolder.templateKey)
            setOnItemSelectedListener(this@CopayCardHolder.listener)
            setContentCard(data)
        }
    }
}
