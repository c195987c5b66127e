/*
 * Binds a ContentCardModel to a RoomFeedCardView. It sets the theme keys and the model's style as
 * component key, then fills the card and assigns the selection listener. It then registers the
 * view with the video event sender using the card's key, title and category, and finally assigns
 * the share and like listeners.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.event.VideoPlayEventSender
import com.zallavia.room.model.ContentCardModel
import com.zallavia.room.ui.custom_views.RoomFeedCardView

class FeedCardHolder(
    private val contentView: RoomFeedCardView,
    private val listener: OnItemSelectedListener,
    private val videoPlayEventSender: VideoPlayEventSender,
    private val onSharedListener: OnSharedListener?,
    private val onCardLikedListener: OnCardLikedListener?,
    private val screenKey: String?,
    private val templateKey: String?
) : Holder<ContentCardModel>(contentView) {

    override fun apply(data: ContentCardModel) {
        contentView.run {
            screenKey = this@FeedCardHolder.screenKey
            templateKey = this@FeedCardHolder.templateKey
            // The component key comes from the model, so styling can vary per card.
            componentKey = data.style
            setContentCard(data)
            onItemSelectedListener = this@FeedCardHolder.listener
            // Runs on every bind, so a recycled view is registered again with the new card's key,
            // title and category.
            this@FeedCardHolder.videoPlayEventSender.attachToVideoPlayNotifier(this, data.key, data.title, data.category)
            onSharedListener = this@FeedCardHolder.onSharedListener
            onCardLikedListener = this@FeedCardHolder.onCardLikedListener
        }
    }
}
