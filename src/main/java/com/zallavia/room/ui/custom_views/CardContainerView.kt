/*
 * A CardView that stacks RoomFeedCardView children inside one card, one for each ContentCardModel
 * in a CardContainerModel. setModel reuses children already in the container by position and adds
 * new ones only when the list is longer. It then gives each child the screen and template keys,
 * the shared listeners and a video-play registration. The outer card follows the model's margin
 * setting, while every inner card is forced to have none.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import com.zallavia.common.helpers.dpToPx
import com.zallavia.room.R
import com.zallavia.room.event.VideoPlayEventSender
import com.zallavia.room.model.CardContainerModel
import com.zallavia.room.model.ContentCardModel
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnCardLikedListener
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnSharedListener

class CardContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val container: ViewGroup
    /**
     * Holds the withMargin value from the last setModel call; only this class can change it.
     */
    var showWithPadding: Boolean = true
        private set

    /**
     * Must be assigned before setModel, which registers every inner card with it.
     */
    lateinit var videoPlayEventSender: VideoPlayEventSender

    var onSharedListener: OnSharedListener? = null
    var onCardLikedListener: OnCardLikedListener? = null
    var onItemSelectedListener: OnItemSelectedListener? = null

    init {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        val view = LayoutInflater.from(context).inflate(R.layout.room_card_container, this, true)
        container = view.findViewById(R.id.card_container_root) as ViewGroup
    }

    fun setModel(model: CardContainerModel, screenKey: String?, templateKey: String?) {
        showWithPadding = model.withMargin
        if (showWithPadding) setMargins() else hideMargins()
        // Example: three cards fill children 0, 1 and 2; only child 0 keeps its top space, so the
        // later cards sit flush below it.
        model.cardList?.forEachIndexed { index, it ->
            val cardView = getCardView(index)
            it.withMargin = false
            it.isHideTopSpace = index > 0
            setupCardView(cardView, it, screenKey, templateKey)
        }
        val cardCount = model.cardList?.size ?: 0
        if (container.childCount > cardCount) {
            container.removeViews(cardCount, container.childCount - cardCount)
        }
    }

    private fun setupCardView(
        cardView: RoomFeedCardView,
        model: ContentCardModel,
        screenKey: String?, templateKey: String?
    ) {
        // Listeners are copied onto the card at this point, so a listener set on the container
        // later reaches only cards set up after that.
        cardView.onItemSelectedListener = onItemSelectedListener
        cardView.screenKey = screenKey
        cardView.templateKey = templateKey
        cardView.componentKey = model.style
        videoPlayEventSender.attachToVideoPlayNotifier(
            videoPlayNotifier = cardView,
            key = model.key,
            title = model.title,
            category = model.category
        )
        cardView.onSharedListener = onSharedListener
        cardView.onCardLikedListener = onCardLikedListener
        cardView.setContentCard(model)
    }

    private fun getCardView(index: Int): RoomFeedCardView {
        // Indexes arrive in order from 0, so a missing child is always the next slot, and addView
        // appends it in exactly that position.
        return (container.getChildAt(index) ?: createCardView()) as RoomFeedCardView
    }

    private fun createCardView(): RoomFeedCardView {
        return RoomFeedCardView(context).also { container.addView(it) }
    }

    private fun setMargins() {
        val params = layoutParams as MarginLayoutParams
        // With step equal to 8dp in pixels, the margins are 16dp left and right and 8dp top and
        // bottom. Reassigning layoutParams makes the change take effect.
        val step = dpToPx(resources, 8)
        params.setMargins(step * 2, step, step * 2, step)
        cardElevation = context.resources.getDimension(R.dimen.card_elevation)
        radius = context.resources.getDimension(R.dimen.card_corner_radius)
        layoutParams = params
    }

    private fun hideMargins() {
        val params = layoutParams as MarginLayoutParams
        params.setMargins(0, 0, 0, 0)
        // With no elevation and no corner radius, the card blends flat into its parent.
        cardElevation = 0f
        radius = 0f
        layoutParams = params
    }
}
