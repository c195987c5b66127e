/*
 * Binds a GalleryCardModel to a GalleryCardView. The view gets the screen and template keys, the
 * model's style as its component key and the selection listener, and then the model itself.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.model.GalleryCardModel
import com.zallavia.room.ui.custom_views.GalleryCardView

class GalleryCardViewHolder(
    private val inputCardView: GalleryCardView,
    private val listener: OnItemSelectedListener,
    private val screenKey: String?,
    private val templateKey: String?
) : Holder<GalleryCardModel>(inputCardView) {

    override fun apply(model: GalleryCardModel) {
        inputCardView.screenKey = screenKey
        inputCardView.templateKey = templateKey
        inputCardView.componentKey = model.style
        inputCardView.onItemSelectedListener = listener
        inputCardView.setModel(model)
    }
}
