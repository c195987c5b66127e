/*
 * Binds a CardContainerModel to a CardContainerView. It gives the view the holder's selection,
 * share and like listeners and the video event sender, then passes the model with the screen and
 * template keys to setModel. The listeners and sender are assigned before setModel is called.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.event.VideoPlayEventSender
import com.zallavia.room.model.CardContainerModel
import com.zallavia.room.ui.custom_views.CardContainerView

class CardContainerHolder(
    private val contentView: CardContainerView,
    private val listener: OnItemSelectedListener,
    private val videoPlayEventSender: VideoPlayEventSender,
    private val onSharedListener: OnSharedListener?,
    private val onCardLikedListener: OnCardLikedListener?,
    private val screenKey: String?,
    private val templateKey: String?
) : Holder<CardContainerModel>(contentView) {

    override fun apply(data: CardContainerModel) {
        contentView.run {
            onItemSelectedListener = this@CardContainerHolder.listener
            videoPlayEventSender = this@CardContainerHolder.videoPlayEventSender
            onSharedListener = this@CardContainerHolder.onSharedListener
            onCardLikedListener = this@CardContainerHolder.onCardLikedListener
            // The keys are passed as arguments here rather than set as view properties.
            setModel(data, this@CardContainerHolder.screenKey, this@CardContainerHolder.templateKey)
        }
    }
}
