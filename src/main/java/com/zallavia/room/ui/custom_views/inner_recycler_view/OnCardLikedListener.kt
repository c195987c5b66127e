/*
 * Callback pair that reports a like or an unlike on a feed card, passing both the card view and
 * its content model.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.model.ContentCardModel
import com.zallavia.room.ui.custom_views.RoomFeedCardView

interface OnCardLikedListener {
    fun onCardLiked(cardView: RoomFeedCardView, model: ContentCardModel)
    fun onCardUnliked(cardView: RoomFeedCardView, model: ContentCardModel)
}
