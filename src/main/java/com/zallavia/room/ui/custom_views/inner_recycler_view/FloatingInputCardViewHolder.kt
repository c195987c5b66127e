/*
 * Binds a FloatingInputCardModel to its card view, copying the keys and the selection listener
 * onto the view before it passes the model.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.model.FloatingInputCardModel
import com.zallavia.room.ui.custom_views.input_card.FloatingInputCardView

class FloatingInputCardViewHolder(
    private val inputCardView: FloatingInputCardView,
    private val listener: OnItemSelectedListener,
    private val screenKey: String?,
    private val templateKey: String?
) : Holder<FloatingInputCardModel>(inputCardView) {

    override fun apply(model: FloatingInputCardModel) {
        inputCardView.screenKey = screenKey
        inputCardView.templateKey = templateKey
        inputCardView.componentKey = model.style
        inputCardView.onItemSelectedListener = listener
        // Runs after the keys and the listener are set, so the view already holds them when it
        // takes the model.
        inputCardView.setModel(model)
    }
}
