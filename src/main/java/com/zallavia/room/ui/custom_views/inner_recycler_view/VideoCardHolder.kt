/*
 * Binds a CollapsibleVideoCardModel to a CollapsibleVideoCardView, passing the optional
 * expand-state listener along with the model. The view is then registered with
 * VideoPlayEventSender so that its playback is linked to this card.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.event.VideoPlayEventSender
import com.zallavia.room.model.CollapsibleVideoCardModel
import com.zallavia.room.ui.custom_views.CollapsibleVideoCardView

/**
 * View holder to hold objects of type CollapsibleVideoCardModel
 */
internal class VideoCardHolder(private val contentView: CollapsibleVideoCardView,
                               private val expandStateListener: CollapsibleVideoCardView.ExpandStateListener?,
                               private val videoPlayEventSender: VideoPlayEventSender,
                               private val screenKey: String?,
                               private val templateKey: String?) : Holder<CollapsibleVideoCardModel>(contentView) {
    override fun apply(data: CollapsibleVideoCardModel) {
        contentView.screenKey = screenKey
        contentView.templateKey = templateKey
        contentView.setData(data, expandStateListener)
        // This runs after setData, so the view is fully configured before it is registered,
        // together with the card key, title and category taken from the model.
        videoPlayEventSender.attachToVideoPlayNotifier(contentView, data.cardkey, data.title, data.category)
    }
}
