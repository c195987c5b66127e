/*
 * Binds a ChartCardModel to a ChartCardView. The theme keys and the model's style as component key
 * are set before setModel is called.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.model.ChartCardModel
import com.zallavia.room.ui.custom_views.ChartCardView

class ChartCardHolder(
    private val cardView: ChartCardView,
    private val screenKey: String?,
    private val templateKey: String?
) : Holder<ChartCardModel>(cardView) {

    override fun apply(model: ChartCardModel) {
        cardView.run {
            screenKey = this@ChartCardHolder.screenKey
            templateKey = this@ChartCardHolder.templateKey
            // The component key comes from the model, so it can differ from card to card.
            componentKey = model.style
            setModel(model)
        }
    }
}
