/*
 * A RecyclerView that shows a room feed as one list of mixed models, each drawn by its own holder
 * and view. setData hands the list to the inner adapter, which maps each model's class to a view
 * type, builds a matching holder and binds the model into it. scrollToCard and mutateCard locate a
 * card through getCardPosition's key-prefix search. The screen and template keys and the listeners
 * are shared state that holders read, so the selection listener, the date-time listener and the
 * video sender must be set before the first holder or bind that reads them.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.event.RoomEvent
import com.zallavia.room.event.VideoPlayEventSender
import com.zallavia.room.model.CardContainerModel
import com.zallavia.room.model.CardModel
import com.zallavia.room.model.CategoriesModel
import com.zallavia.room.model.ContentCardModel
import com.zallavia.room.model.FloatingInputCardModel
import com.zallavia.room.model.FooterModel
import com.zallavia.room.model.GalleryCardModel
import com.zallavia.room.model.InputCardModel
import com.zallavia.room.model.LinkButtonCardModel
import com.zallavia.room.model.Model
import com.zallavia.room.model.RoundButtonContainerModel
import com.zallavia.room.model.TilesWithTextModel
import com.zallavia.room.model.WebCardModel
import com.zallavia.room.ui.custom_views.button_card.LinkButtonCardContainerView
import com.zallavia.room.ui.custom_views.categorypicker.CategoryPickerView
import com.zallavia.room.ui.custom_views.inner_recycler_view.CategoryPickerHolder
import com.zallavia.room.ui.custom_views.inner_recycler_view.EmptyHolder
import com.zallavia.room.ui.custom_views.inner_recycler_view.FloatingInputCardViewHolder
import com.zallavia.room.ui.custom_views.inner_recycler_view.GalleryCardViewHolder
import com.zallavia.room.ui.custom_views.inner_recycler_view.Holder
import com.zallavia.room.ui.custom_views.inner_recycler_view.LinkButtonsHolder
import com.zallavia.room.ui.custom_views.inner_recycler_view.MainFeedFooterHolder
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnCardLikedListener
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnSharedListener
import com.zallavia.room.ui.custom_views.inner_recycler_view.RoundButtonsHolder
import com.zallavia.room.ui.custom_views.inner_recycler_view.TilesWithTextHolder
import com.zallavia.room.ui.custom_views.inner_recycler_view.WebCardHolder
import com.zallavia.room.ui.custom_views.input_card.FloatingInputCardView
import com.zallavia.room.ui.custom_views.input_card.InputCardView
import com.zallavia.room.ui.custom_views.input_card.controllers.DateTimeInputController
import com.zallavia.room.ui.custom_views.tiles_text.TilesWithTextView

class RoomFeedRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RoomBaseRecyclerView(context, attrs, defStyle) {

    /**
     * Most holders receive this key in their constructor, so a later change reaches only holders
     * created afterwards; content, input and container cards read it again on every bind.
     */
    var screenKey: String? = null
    var templateKey: String? = null
    var isTabPage = false

    /**
     * lateinit: setSelectionListener must run before the adapter creates any holder other than
     * input or empty ones, or the first access throws UninitializedPropertyAccessException.
     */
    private lateinit var onItemSelectedListener: OnItemSelectedListener
    /**
     * Nullable and read at bind time, so assigning it after cards are bound affects only cards
     * bound later.
     */
    var onSharedListener: OnSharedListener? = null
    var onCardLikedListener: OnCardLikedListener? = null
    /**
     * lateinit and read only when an input card is bound, so it must be set before any
     * InputCardModel reaches the screen.
     */
    lateinit var onDateTimeClickListener: DateTimeInputController.OnClickListener

    init {
        adapter = RoomFeedAdapter()
    }

    /**
     * The cleared keys belong to the list being replaced, so they are dropped right after the new
     * list is installed.
     */
    fun setData(list: List<Model>) {
        (adapter as RoomFeedAdapter).setData(list)
        cardEventSentKeys.clear()
    }

    fun setSelectionListener(listener: OnItemSelectedListener) {
        this.onItemSelectedListener = listener
    }

    /**
     * Must be called before any content card or card container is bound, because both holders read
     * the lateinit sender in apply.
     */
    fun attachVideoEventSender(sender: VideoPlayEventSender) {
        (adapter as RoomFeedAdapter).videoPlayEventSender = sender
    }

    /**
     * getCardPosition returns -1 when no key matches, and in that case nothing scrolls.
     */
    fun scrollToCard(cardKey: String) {
        val position = (adapter as RoomFeedAdapter).getCardPosition(cardKey)
        if (position >= 0) {
            smoothScrollToPosition(position)
        }
    }

    /**
     * Only a card whose holder is currently laid out is updated; if the key is null or no holder
     * sits at the position, the method returns quietly. Only InputCardModel changes anything, and
     * the cast assumes the holder at that position really shows an InputCardView.
     */
    fun mutateCard(cardModel: CardModel) {
        val position = cardModel.modelKey?.let { (adapter as RoomFeedAdapter).getCardPosition(it) } ?: return
        val viewHolder = findViewHolderForAdapterPosition(position) ?: return

        when (cardModel) {
            is InputCardModel -> (viewHolder.itemView as InputCardView).applyMutation(cardModel)
        }
    }

    override fun getItems(): List<Model> = (adapter as RoomFeedAdapter).items

    /**
     * Model class decides the view type, the view type decides the holder, and the holder's apply
     * fills the view; all three mappings must stay in step.
     */
    inner class RoomFeedAdapter : RecyclerView.Adapter<Holder<out Model>>() {
        var items: List<Model> = emptyList()
        lateinit var videoPlayEventSender: VideoPlayEventSender

        /**
         * Models of any other class get type 0, which onCreateViewHolder turns into an empty View
         * and onBindViewHolder leaves unbound.
         */
        override fun getItemViewType(position: Int): Int =
            when (items[position]) {
                is ContentCardModel -> TYPE_CONTENT_CARD
                is InputCardModel -> INPUT_CARD
                is FloatingInputCardModel -> FLOATING_INPUT_CARD
                is GalleryCardModel -> GALLERY_CARD
                is CardContainerModel -> TYPE_CARD_CONTAINER
                is LinkButtonCardModel -> LINK_BUTTONS_ITEM
                is FooterModel -> FOOTER_TEXT
                is RoundButtonContainerModel -> ROUND_BUTTONS
                is TilesWithTextModel -> TILES_WITH_TEXT
                is CategoriesModel -> CATEGORY_PICKER
                is WebCardModel -> WEB_CARD
                else -> 0
            }

        override fun getItemCount(): Int = items.size

        /**
         * The list is kept by reference and every row is rebound, so item animations and diffing
         * do not apply.
         */
        fun setData(list: List<Model>) {
            items = list
            notifyDataSetChanged()
        }

        /**
         * Returns the first index whose key starts with requestedKey. With keys "promo_1" and
         * "promo_12" in that order, asking for "promo_12" gives 1, but asking for "promo_1" or
         * "promo" gives 0. Models of other classes never match.
         */
        fun getCardPosition(requestedKey: String): Int {
            items.forEachIndexed { index, model ->
                val isFound = when (model) {
                    is CardModel -> model.modelKey?.startsWith(requestedKey)
                    is RoundButtonContainerModel -> model.key?.startsWith(requestedKey)
                    is TilesWithTextModel -> model.key?.startsWith(requestedKey)
                    is CategoriesModel -> model.key?.startsWith(requestedKey)
                    else -> false
                }
                // A null key makes isFound null rather than false, and only an explicit true
                // counts as a match.
                if (isFound == true) return index
            }
            return -1
        }

        /**
         * Any viewType without a branch, including the fallback 0, yields an EmptyHolder around a
         * blank View.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<out Model> =
            when (viewType) {
                TYPE_CONTENT_CARD -> FeedCardViewHolder(RoomFeedCardView(getContext()))
                TYPE_CARD_CONTAINER -> FeedCardContainerViewHolder(CardContainerView(getContext()))
                LINK_BUTTONS_ITEM -> LinkButtonsHolder(
                    createLinkButtonCardContainerView(getContext()), onItemSelectedListener, screenKey, templateKey
                )
                // The footer view is built fresh for every holder, with its theme colours applied
                // at creation.
                FOOTER_TEXT -> MainFeedFooterHolder(createFooterTextView(), onItemSelectedListener)
                ROUND_BUTTONS -> RoundButtonsHolder(
                    RoundButtonsContainerView(getContext()),
                    onItemSelectedListener,
                    screenKey,
                    templateKey
                )
                TILES_WITH_TEXT -> TilesWithTextHolder(
                    TilesWithTextView(getContext()),
                    onItemSelectedListener,
                    screenKey,
                    templateKey
                )
                CATEGORY_PICKER -> CategoryPickerHolder(
                    CategoryPickerView(getContext()), onItemSelectedListener, screenKey, templateKey
                )
                INPUT_CARD -> InputCardViewHolder(InputCardView(getContext()))
                // This is the only holder that receives the analytics service, and it is given the
                // parent's context.
                WEB_CARD -> WebCardHolder(
                    WebCardView(parent.context),
                    onItemSelectedListener,
                    screenKey,
                    templateKey,
                    analyticService
                )
                FLOATING_INPUT_CARD -> FloatingInputCardViewHolder(
                    FloatingInputCardView(getContext()),
                    onItemSelectedListener,
                    screenKey,
                    templateKey
                )
                GALLERY_CARD -> GalleryCardViewHolder(
                    GalleryCardView(getContext()),
                    onItemSelectedListener,
                    screenKey,
                    templateKey
                )
                else -> EmptyHolder(View(getContext()))
            }

        /**
         * The casts are safe only while getItemViewType and onCreateViewHolder agree on each type;
         * type 0 matches no branch, so nothing is bound.
         */
        override fun onBindViewHolder(holder: Holder<out Model>, position: Int) {
            val data = items[position]
            when (getItemViewType(position)) {
                TYPE_CONTENT_CARD -> (holder as FeedCardViewHolder).apply(data as ContentCardModel)
                TYPE_CARD_CONTAINER -> (holder as FeedCardContainerViewHolder).apply(data as CardContainerModel)
                LINK_BUTTONS_ITEM -> (holder as LinkButtonsHolder).apply(data as LinkButtonCardModel)
                FOOTER_TEXT -> (holder as MainFeedFooterHolder).apply(data as FooterModel)
                ROUND_BUTTONS -> (holder as RoundButtonsHolder).apply(data as RoundButtonContainerModel)
                TILES_WITH_TEXT -> (holder as TilesWithTextHolder).apply(data as TilesWithTextModel)
                CATEGORY_PICKER -> (holder as CategoryPickerHolder).apply(data as CategoriesModel)
                INPUT_CARD -> (holder as InputCardViewHolder).apply(data as InputCardModel)
                WEB_CARD -> {
                    val webCard = data as WebCardModel
                    (holder as WebCardHolder).apply(webCard)
                    // The event is posted on every bind, so a web card scrolled away and back
                    // reports again; nothing is posted when analyticService is null.
                    analyticService?.postEvent(
                        RoomEvent.RoomCardShown(
                            webCard.modelKey,
                            webCard.category,
                            webCard.title,
                        )
                    )
                }
                FLOATING_INPUT_CARD -> (holder as FloatingInputCardViewHolder).apply(data as FloatingInputCardModel)
                GALLERY_CARD -> (holder as GalleryCardViewHolder).apply(data as GalleryCardModel)
            }
        }

        /**
         * Only input card views get a release call; all other views are reused as they are.
         */
        override fun onViewRecycled(holder: Holder<out Model>) {
            val view: View = holder.view
            when (view) {
                is InputCardView -> view.onViewRecycled()
                is FloatingInputCardView -> view.onViewRecycled()
            }
        }

        /**
         * Padding is reset to zero on the container view itself.
         */
        private fun createLinkButtonCardContainerView(context: Context): LinkButtonCardContainerView =
            LinkButtonCardContainerView(context).apply {
                setPadding(0, 0, 0, 0)
            }

        /**
         * Inflated with a null parent, so layout_ attributes on the layout's root are ignored and
         * the RecyclerView supplies default layout params.
         */
        private fun createFooterTextView(): TextView =
            (LayoutInflater.from(getContext())
                .inflate(R.layout.room_main_footer_text_view, null) as TextView).also { view ->
                (DynamicTheme.Room.getValue(
                    ThemeValueRequest(
                        "secondary_text_color",
                        screenKey,
                        templateKey,
                        "main_footer"
                    )
                )).apply {
                    // setToView applies the looked-up value to the text; when that value is a
                    // colour, it is also used for link text.
                    setToView(view)
                    (this as? ThemeValue.ColorValue)?.setLinkTextColor(view)
                }
            }

        /**
         * Binds a single content card and wires its listeners and video tracking on each apply.
         */
        inner class FeedCardViewHolder(private val feedCardView: RoomFeedCardView) :
            Holder<ContentCardModel>(feedCardView) {
            override fun apply(model: ContentCardModel) {
                // Keys are set before setContentCard so they are already in place when the card
                // content is filled in.
                feedCardView.screenKey = screenKey
                feedCardView.templateKey = templateKey
                feedCardView.componentKey = model.style
                feedCardView.setContentCard(model)
                feedCardView.onItemSelectedListener = onItemSelectedListener
                // Attaches the card's key, title and category to the video sender, which throws if
                // attachVideoEventSender was never called.
                videoPlayEventSender.attachToVideoPlayNotifier(
                    feedCardView,
                    model.key,
                    model.title,
                    model.category
                )
                // The nullable share and like listeners are copied on each bind, so a value set
                // later reaches a card on its next bind.
                feedCardView.onSharedListener = onSharedListener
                feedCardView.onCardLikedListener = onCardLikedListener
            }
        }

        /**
         * Unlike most holders, reads screenKey and templateKey on every apply instead of capturing
         * them at creation.
         */
        inner class InputCardViewHolder(private val inputCardView: InputCardView) :
            Holder<InputCardModel>(inputCardView) {
            override fun apply(model: InputCardModel) {
                inputCardView.screenKey = screenKey
                inputCardView.templateKey = templateKey
                inputCardView.componentKey = model.style
                inputCardView.onItemSelectedListener = onItemSelectedListener
                inputCardView.onDateTimeClickListener = onDateTimeClickListener
                // The model is set last, after keys and both listeners are assigned.
                inputCardView.setModel(model)
            }
        }

        inner class FeedCardContainerViewHolder(private val cardContainerView: CardContainerView) :
            Holder<CardContainerModel>(cardContainerView) {
            /**
             * Copies the shared listeners and the video sender down to the container on each bind,
             * so the container must not be bound before the sender is attached.
             */
            override fun apply(model: CardContainerModel) {
                cardContainerView.onItemSelectedListener = onItemSelectedListener
                cardContainerView.videoPlayEventSender = videoPlayEventSender
                cardContainerView.onSharedListener = onSharedListener
                cardContainerView.onCardLikedListener = onCardLikedListener
                // Keys are passed with the model, so the container uses the current screenKey and
                // templateKey of the outer view.
                cardContainerView.setModel(model, screenKey, templateKey)
            }
        }
    }

    /**
     * View type ids must stay distinct and non-zero, because 0 is the fallback type for models
     * with no holder.
     */
    companion object {
        private const val TYPE_CONTENT_CARD = 1
        private const val TYPE_CARD_CONTAINER = 2
        private const val LINK_BUTTONS_ITEM = 3
        private const val FOOTER_TEXT = 4
        private const val ROUND_BUTTONS = 5
        private const val TILES_WITH_TEXT = 6
        private const val CATEGORY_PICKER = 7
        private const val INPUT_CARD = 8
        private const val WEB_CARD = 9
        private const val FLOATING_INPUT_CARD = 10
        private const val GALLERY_CARD = 11
    }
}
