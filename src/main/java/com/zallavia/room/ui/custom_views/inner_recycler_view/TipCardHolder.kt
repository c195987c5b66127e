/*
 * Binds a TipCardModel to its TipCardView: apply copies the screen and template keys into the
 * view, uses the model's style as the component key, and then hands the model to setContent.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.model.TipCardModel
import com.zallavia.room.ui.custom_views.TipCardView

/**
 * Holder for Tip Card List Item
 */
internal class TipCardHolder(private val contentView: TipCardView, private val listener: OnItemSelectedListener,
                             private val screenKey: String, private val templateKey: String) : Holder<TipCardModel>(contentView) {
    override fun apply(data: TipCardModel) {
        contentView.screenKey = screenKey
        contentView.templateKey = templateKey
        // All three keys are assigned before setContent, so they are already in place when the
        // view receives the model.
        contentView.componentKey = data.style
        contentView.setContent(data)
    }
}
