/*
 * Fills a LinkButtonCardContainerView from a LinkButtonCardModel.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.helpers.BindingAdapters
import com.zallavia.room.model.LinkButtonCardModel
import com.zallavia.room.ui.custom_views.button_card.LinkButtonCardContainerView

class LinkButtonsHolder(
    private val contentView: LinkButtonCardContainerView,
    private val listener: OnItemSelectedListener,
    private val screenKey: String?,
    private val templateKey: String?
) : Holder<LinkButtonCardModel>(contentView) {

    override fun apply(data: LinkButtonCardModel) {
        // Called within BindingAdapters' scope, which lets an extension declared there apply. It
        // receives the model, the listener and both keys.
        with(BindingAdapters) { contentView.setContent(data, listener, screenKey, templateKey) }
    }
}
