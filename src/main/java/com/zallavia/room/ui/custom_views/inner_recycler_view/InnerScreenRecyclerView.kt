/*
 * Shows a room screen's inner list of models as a RecyclerView, mapping each model class to a
 * view-type constant and each view type to a holder that wraps a dedicated card view. The outer
 * view keeps no list of its own: a caller gets an Adapter from createAdapter, installs it as this
 * view's adapter, passes listeners to it through the setters, and then pushes content with
 * setData. Adapter owns the only item list. getItemViewType classifies items by model class,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder works out the type again to
 * cast both holder and item back before applying the model. After layout, fillBottomSpaceIfNeeded
 * may append a spacer item so that a white last card reaches the bottom of the screen.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zallavia.common.Common
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.event.RoomEvent
import com.zallavia.room.event.VideoPlayEventSender
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.model.CardContainerModel
import com.zallavia.room.model.CardModel
import com.zallavia.room.model.ChartCardModel
import com.zallavia.room.model.CollapsibleVideoCardModel
import com.zallavia.room.model.ContentCardModel
import com.zallavia.room.model.CopayCardModel
import com.zallavia.room.model.CtaButtonModel
import com.zallavia.room.model.CtaInvertedButtonModel
import com.zallavia.room.model.FloatingInputCardModel
import com.zallavia.room.model.FooterModel
import com.zallavia.room.model.GalleryCardModel
import com.zallavia.room.model.InputCardModel
import com.zallavia.room.model.LinkButtonCardModel
import com.zallavia.room.model.LinkButtonCenteredModel
import com.zallavia.room.model.LinkButtonModel
import com.zallavia.room.model.Model
import com.zallavia.room.model.PagingContainerModel
import com.zallavia.room.model.StepsCardModel
import com.zallavia.room.model.TabContainerModel
import com.zallavia.room.model.TipCardModel
import com.zallavia.room.model.TitleCardModel
import com.zallavia.room.model.ToDoCardModel
import com.zallavia.room.model.TransparentCardModel
import com.zallavia.room.model.WebCardModel
import com.zallavia.room.ui.custom_views.CardContainerView
import com.zallavia.room.ui.custom_views.ChartCardView
import com.zallavia.room.ui.custom_views.CollapsibleVideoCardView
import com.zallavia.room.ui.custom_views.GalleryCardView
import com.zallavia.room.ui.custom_views.PagingView
import com.zallavia.room.ui.custom_views.RoomBaseRecyclerView
import com.zallavia.room.ui.custom_views.RoomCopayCardView
import com.zallavia.room.ui.custom_views.RoomFeedCardView
import com.zallavia.room.ui.custom_views.RoomTitleCardView
import com.zallavia.room.ui.custom_views.RoomTransparentCardView
import com.zallavia.room.ui.custom_views.TabContainerView
import com.zallavia.room.ui.custom_views.TipCardView
import com.zallavia.room.ui.custom_views.TodoBulletsContainerView
import com.zallavia.room.ui.custom_views.WebCardView
import com.zallavia.room.ui.custom_views.button_card.LinkButtonCardContainerView
import com.zallavia.room.ui.custom_views.buttons.CtaButtonView
import com.zallavia.room.ui.custom_views.input_card.FloatingInputCardView
import com.zallavia.room.ui.custom_views.input_card.InputCardView
import com.zallavia.room.ui.custom_views.input_card.controllers.DateTimeInputController

class InnerScreenRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RoomBaseRecyclerView(context, attrs, defStyle) {

    /**
     * Casts whatever adapter is installed when this is first read, so an Adapter from
     * createAdapter must be set before any method here that uses myAdapter is called. Kotlin's
     * lazy keeps that first instance, so installing a different adapter later does not change what
     * these methods talk to.
     */
    private val myAdapter: Adapter by lazy { adapter as Adapter }

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. UNKNOWN_ITEM has no branch of its own in onCreateViewHolder and so gets an
     * EmptyHolder, and onBindViewHolder binds nothing for it.
     */
    companion object {
        const val UNKNOWN_ITEM = 0
        const val STEPS_ITEM = 1
        const val VIDEO_ITEM = 2
        const val CTA_ITEM = 4
        const val TIP_CARD_ITEM = 5
        const val LINK_BUTTONS_ITEM = 6
        const val TODO_STEP_ITEM = 7
        const val FEED_CARD_ITEM = 8
        const val FOOTER_TEXT = 9
        const val TRANSPARENT_CARD_ITEM = 10
        const val CARD_CONTAINER_ITEM = 11
        const val BOTTOM_SPACE_ITEM = 12
        const val CARD_TITLE_ITEM = 13
        const val COPAY_CARD_ITEM = 14
        const val INPUT_CARD_ITEM = 15
        const val TABS_CONTAINER_ITEM = 16
        const val PAGING_CONTAINER_ITEM = 17
        const val CHART_CARD_ITEM = 18
        const val WEB_CARD_ITEM = 19
        const val FLOATING_INPUT_CARD_ITEM = 20
        const val GALLERY_CARD_ITEM = 21
    }

    fun setExpandListener(expandStateListener: CollapsibleVideoCardView.ExpandStateListener) {
        myAdapter.expandStateListener = expandStateListener
    }

    fun setTodoStateChangedListener(todoState: TodoBulletsContainerView.TodoStateChangedListener) {
        myAdapter.todoStateChangedListener = todoState
    }

    /**
     * The adapter copies the items and redraws every row. The inherited cardEventSentKeys
     * collection is then emptied, so it starts fresh for the new list.
     */
    fun setData(items: List<Model>) {
        myAdapter.updateList(items)
        cardEventSentKeys.clear()
    }

    /**
     * Runs in post so that measurements are read after the pending layout pass. getChildAt takes a
     * child index, not an adapter position, so the last item is found only when every item is laid
     * out as a child starting from index 0. If the list is longer than the screen, or empty
     * (getChildAt(-1)), the lookup returns null and nothing happens. Nothing here checks for an
     * existing spacer, so each call that passes the test appends another one until setData
     * replaces the list.
     */
    fun fillBottomSpaceIfNeeded(items: List<Model>) {
        post {
            val lastItemView = getChildAt(items.lastIndex) ?: return@post
            val lastItemBottomY = lastItemView.y + lastItemView.height
            val scrollBottom = height - paddingBottom
            // The space is measured up to 48dp above the padded bottom edge. Example: height 2000
            // and paddingBottom 100 give scrollBottom 1900. At a density of 2, roomBottom is 1900
            // - 96 = 1804. If the last child sits at y 1200 with height 300, its bottom is 1500,
            // and a 304px spacer is appended.
            val roomBottom = scrollBottom - resources.dpToPx(48).toFloat()


            // if last card has white background then we need to fill bottom space
            if (roomBottom > lastItemBottomY && items.lastOrNull().hasWhiteBackground()) {
                val emptySpaceHeight = (roomBottom - lastItemBottomY).toInt()
                myAdapter.appendBottomEmptySpace(emptySpaceHeight)
            }
        }
    }

    /**
     * Decides which last items get the bottom spacer. Content, container and input cards count
     * only when withMargin is false, to-do and tip cards always count, and null or any other model
     * does not. The appended SpaceBottomModel therefore never qualifies itself.
     */
    private fun Model?.hasWhiteBackground(): Boolean {
        return when (this) {
            is ContentCardModel -> !this.withMargin
            is CardContainerModel -> !this.withMargin
            is InputCardModel -> !this.withMargin
            is ToDoCardModel -> true
            is TipCardModel -> true
            else -> false
        }
    }

    fun setSelectionListener(listener: OnItemSelectedListener) {
        myAdapter.setSelectionListener(listener)
    }

    fun setOnDateTimeClickListener(listener: DateTimeInputController.OnClickListener) {
        myAdapter.onDateTimeClickListener = listener
    }

    override fun getItems(): List<Model> = myAdapter.itemList

    fun attachVideoEventSender(sender: VideoPlayEventSender) {
        myAdapter.videoPlayEventSender = sender
    }

    fun setOnSharedListener(onSharedListener: OnSharedListener) {
        myAdapter.onSharedListener = onSharedListener
    }

    fun setOnCardLikedListener(onCardLikedListener: OnCardLikedListener) {
        myAdapter.onCardLikedListener = onCardLikedListener
    }

    fun updateCollapsibleCardState(pair: Pair<String, Boolean>) {
        myAdapter.updateCollapsibleCardState(pair)
    }

    /**
     * getCardPosition returns -1 when no key matches, and the check for a positive position skips
     * that case. It also skips a match at index 0, so scrolling never happens for the first item.
     */
    fun scrollToCard(cardKey: String) {
        val position = myAdapter.getCardPosition(cardKey)
        if (position > 0) {
            smoothScrollToPosition(position)
        }
    }

    /**
     * Updates a bound view in place, without a rebind. The method returns early when the model has
     * no key or when no holder is attached at the found position, for example because the card is
     * off screen. Only InputCardModel is handled; any other card type is ignored.
     */
    fun mutateCard(cardModel: CardModel) {
        val position = myAdapter.getCardPosition(cardModel.modelKey ?: return)
        val holder = findViewHolderForAdapterPosition(position) ?: return
        when (cardModel) {
            is InputCardModel -> (holder.itemView as InputCardView).applyMutation(cardModel)
        }
    }

    /**
     * Only builds the adapter. The caller must install it as this view's adapter, because
     * myAdapter casts whatever adapter is set. As an inner class, the Adapter also reaches this
     * view's analyticService.
     */
    fun createAdapter(
        appBarScrollOffset: Int,
        screenKey: String,
        templateKey: String
    ): RecyclerView.Adapter<Holder<out Model>> = Adapter(appBarScrollOffset, screenKey, templateKey)

    inner class Adapter(
        private val appBarScrollOffset: Int,
        private val screenKey: String,
        private val templateKey: String
    ) : RecyclerView.Adapter<Holder<out Model>>() {

        // These lateinit fields must be assigned before onCreateViewHolder reads them, or it
        // throws UninitializedPropertyAccessException. onItemSelectedListener is read for most
        // view types, videoPlayEventSender for video, feed and container cards, and
        // onDateTimeClickListener only for input cards. The nullable listeners below are simply
        // passed on as null when they are unset.
        lateinit var onDateTimeClickListener: DateTimeInputController.OnClickListener
        private lateinit var onItemSelectedListener: OnItemSelectedListener
        // The single source of rows. updateList replaces its contents, and appendBottomEmptySpace
        // is the only other code here that adds to it.
        val itemList = mutableListOf<Model>()
        var expandStateListener: CollapsibleVideoCardView.ExpandStateListener? = null
        var todoStateChangedListener: TodoBulletsContainerView.TodoStateChangedListener? = null
        lateinit var videoPlayEventSender: VideoPlayEventSender
        var onSharedListener: OnSharedListener? = null
        var onCardLikedListener: OnCardLikedListener? = null

        fun setSelectionListener(listener: OnItemSelectedListener) {
            onItemSelectedListener = listener
        }

        override fun getItemCount(): Int = itemList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<out Model> {
            return when (viewType) {
                // The holder is built from the first StepsCardModel in the list, not from the item
                // at the position being created, so every steps row is created from that one
                // model. The cast cannot meet null here, because this view type is only returned
                // when a StepsCardModel is present.
                STEPS_ITEM -> StepHolder.create(
                    itemList.firstOrNull { it is StepsCardModel } as StepsCardModel,
                    parent,
                    onItemSelectedListener,
                    screenKey,
                    templateKey
                )
                VIDEO_ITEM -> VideoCardHolder(
                    CollapsibleVideoCardView(parent.context),
                    expandStateListener,
                    videoPlayEventSender,
                    screenKey,
                    templateKey
                )
                CTA_ITEM -> CtaButtonHolder(
                    CtaButtonView(parent.context),
                    onItemSelectedListener,
                    screenKey,
                    templateKey
                )
                TIP_CARD_ITEM -> TipCardHolder(
                    TipCardView(parent.context),
                    onItemSelectedListener,
                    screenKey,
                    templateKey
                )
                LINK_BUTTONS_ITEM -> LinkButtonsHolder(
                    LinkButtonCardContainerView(parent.context),
                    onItemSelectedListener,
                    screenKey,
                    templateKey
                )
                TODO_STEP_ITEM -> TodoStepHolder(
                    TodoBulletsContainerView(parent.context),
                    todoStateChangedListener,
                    screenKey,
                    templateKey
                )
                FEED_CARD_ITEM -> FeedCardHolder(
                    RoomFeedCardView(parent.context),
                    onItemSelectedListener,
                    videoPlayEventSender,
                    onSharedListener,
                    onCardLikedListener,
                    screenKey,
                    templateKey
                )
                TRANSPARENT_CARD_ITEM -> TransparentCardHolder(
                    RoomTransparentCardView(parent.context),
                    onItemSelectedListener,
                    screenKey,
                    templateKey
                )
                FOOTER_TEXT -> {
                    // The view is inflated with a null root, so the layout parameters declared on
                    // the root of room_footer_text_view are not applied.
                    val textView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.room_footer_text_view, null) as TextView
                    FooterHolder(
                        textView,
                        onItemSelectedListener,
                        screenKey,
                        templateKey
                    )
                }
                CARD_CONTAINER_ITEM ->
                    CardContainerHolder(
                        CardContainerView(parent.context),
                        onItemSelectedListener,
                        videoPlayEventSender,
                        onSharedListener,
                        onCardLikedListener,
                        screenKey,
                        templateKey
                    )
                BOTTOM_SPACE_ITEM ->
                    BottomSpaceHolder(
                        View(parent.context),
                        appBarScrollOffset,
                        screenKey,
                        templateKey
                    )
                COPAY_CARD_ITEM -> CopayCardHolder(
                    RoomCopayCardView(parent.context),
                    onItemSelectedListener,
                    screenKey,
                    templateKey
                )
                // Unlike the other holders, the title holder gets neither screen or template keys
                // nor listeners.
                CARD_TITLE_ITEM -> TitleCardHolder(RoomTitleCardView(parent.context))
                INPUT_CARD_ITEM -> InputCardViewHolder(
                    InputCardView(parent.context),
                    onItemSelectedListener,
                    onDateTimeClickListener,
                    screenKey,
                    templateKey)
                TABS_CONTAINER_ITEM -> TabContainerHolder(
                    TabContainerView(parent.context),
                    onItemSelectedListener,
                    screenKey,
                    templateKey)

                PAGING_CONTAINER_ITEM -> PagingContainerHolder(
                    PagingView(parent.context),
                    onItemSelectedListener,
                    screenKey,
                    templateKey)

                CHART_CARD_ITEM -> ChartCardHolder(
                    ChartCardView(parent.context),
                    screenKey,
                    templateKey)

                WEB_CARD_ITEM -> WebCardHolder(
                    WebCardView(parent.context),
                    onItemSelectedListener,
                    screenKey,
                    templateKey,
                    analyticService
                )
                FLOATING_INPUT_CARD_ITEM -> FloatingInputCardViewHolder(
                    FloatingInputCardView(parent.context),
                    onItemSelectedListener,
                    screenKey,
                    templateKey
                )
                GALLERY_CARD_ITEM -> GalleryCardViewHolder(
                    GalleryCardView(parent.context),
                    onItemSelectedListener,
                    screenKey,
                    templateKey
                )
                else -> EmptyHolder(View(parent.context))
            }
        }

        // Kotlin's when takes the first `is` branch that matches, so if one of these model classes
        // extends another, its place in this list decides its type. All four button model classes
        // share the CTA type and are bound as ActionButtonModel.
        override fun getItemViewType(position: Int): Int {
            return when (itemList[position]) {
                is StepsCardModel -> STEPS_ITEM
                is CtaButtonModel,
                is LinkButtonModel,
                is LinkButtonCenteredModel,
                is CtaInvertedButtonModel -> CTA_ITEM
                is TipCardModel -> TIP_CARD_ITEM
                is CollapsibleVideoCardModel -> VIDEO_ITEM
                is LinkButtonCardModel -> LINK_BUTTONS_ITEM
                is ToDoCardModel -> TODO_STEP_ITEM
                is ContentCardModel -> FEED_CARD_ITEM
                is InputCardModel -> INPUT_CARD_ITEM
                is FloatingInputCardModel -> FLOATING_INPUT_CARD_ITEM
                is GalleryCardModel -> GALLERY_CARD_ITEM
                is TransparentCardModel -> TRANSPARENT_CARD_ITEM
                is CopayCardModel -> COPAY_CARD_ITEM
                is FooterModel -> FOOTER_TEXT
                is CardContainerModel -> CARD_CONTAINER_ITEM
                is TitleCardModel -> CARD_TITLE_ITEM
                is TabContainerModel -> TABS_CONTAINER_ITEM
                is PagingContainerModel -> PAGING_CONTAINER_ITEM
                is ChartCardModel -> CHART_CARD_ITEM
                is SpaceBottomModel -> BOTTOM_SPACE_ITEM
                is WebCardModel -> WEB_CARD_ITEM
                else -> {
                    // An unknown model class does not throw. In production it is reported through
                    // analyticService, and nothing happens if that service is null. Otherwise it
                    // is logged locally. UNKNOWN_ITEM then leads to an EmptyHolder.
                    // onBindViewHolder calls this method too, so the report repeats on every bind
                    // of that item.
                    val exception = IllegalArgumentException("Unknown item ${itemList[position]::class.simpleName}")
                    if(Common.isProduction()) {
                        analyticService?.logException(exception)
                    } else {
                        Mlog.e(InnerScreenRecyclerView::class.simpleName, "Unknown item", exception)
                    }
                    UNKNOWN_ITEM
                }
            }
        }

        override fun onBindViewHolder(holder: Holder<out Model>, position: Int) {
            val item = itemList[position]
            // The type is worked out again from the item instead of being read from the holder.
            // The casts are valid only because onCreateViewHolder builds exactly the holder class
            // that each branch expects for that type.
            when (getItemViewType(position)) {
                STEPS_ITEM ->
                    (holder as StepHolder).apply(item as StepsCardModel)
                VIDEO_ITEM ->
                    (holder as VideoCardHolder).apply(item as CollapsibleVideoCardModel)
                CTA_ITEM ->
                    (holder as CtaButtonHolder).apply(item as ActionButtonModel)
                TIP_CARD_ITEM ->
                    (holder as TipCardHolder).apply(item as TipCardModel)
                LINK_BUTTONS_ITEM ->
                    (holder as LinkButtonsHolder).apply(item as LinkButtonCardModel)
                TODO_STEP_ITEM ->
                    (holder as TodoStepHolder).apply(item as ToDoCardModel)
                FEED_CARD_ITEM ->
                    (holder as FeedCardHolder).apply(item as ContentCardModel)
                INPUT_CARD_ITEM ->
                    (holder as InputCardViewHolder).apply(item as InputCardModel)
                FLOATING_INPUT_CARD_ITEM ->
                    (holder as FloatingInputCardViewHolder).apply(item as FloatingInputCardModel)
                GALLERY_CARD_ITEM ->
                    (holder as GalleryCardViewHolder).apply(item as GalleryCardModel)
                TRANSPARENT_CARD_ITEM ->
                    (holder as TransparentCardHolder).apply(item as TransparentCardModel)
                FOOTER_TEXT ->
                    (holder as FooterHolder).apply(item as FooterModel)
                CARD_CONTAINER_ITEM ->
                    (holder as CardContainerHolder).apply(item as CardContainerModel)
                COPAY_CARD_ITEM ->
                    (holder as CopayCardHolder).apply(item as CopayCardModel)
                CARD_TITLE_ITEM -> {
                    (holder as TitleCardHolder).apply(item as TitleCardModel)
                }
                BOTTOM_SPACE_ITEM -> {
                    (holder as BottomSpaceHolder).apply(item as SpaceBottomModel)
                }
                TABS_CONTAINER_ITEM -> {
                    (holder as TabContainerHolder).apply(item as TabContainerModel)
                }
                PAGING_CONTAINER_ITEM -> {
                    (holder as PagingContainerHolder).apply(item as PagingContainerModel)
                }
                CHART_CARD_ITEM -> {
                    (holder as ChartCardHolder).apply(item as ChartCardModel)
                }
                // item is smart-cast to WebCardModel after the cast on the previous line, which is
                // why its modelKey, category and title can be read here. The shown event is posted
                // on every bind, so a web card that is re-bound after scrolling posts it again.
                WEB_CARD_ITEM -> {
                    (holder as WebCardHolder).apply(item as WebCardModel)
                    analyticService?.postEvent(RoomEvent.RoomCardShown(
                        item.modelKey,
                        item.category,
                        item.title,
                    ))
                }
            }
        }

        // Contents are copied into the adapter's own list, so later changes to the caller's list
        // do not reach it. Clearing the list also drops any bottom spacer that was appended
        // earlier. notifyDataSetChanged rebinds every row.
        fun updateList(innerScreen: List<Model>) {
            itemList.clear()
            itemList += innerScreen
            notifyDataSetChanged()
        }

        // The spacer always goes at the end, and only that one inserted row is announced, so
        // existing rows are not rebound.
        fun appendBottomEmptySpace(height: Int) {
            itemList += SpaceBottomModel(height)
            notifyItemInserted(itemList.lastIndex)
        }

        // Only input and floating input card views get a recycle callback; every other view type
        // is recycled with no extra work.
        override fun onViewRecycled(holder: Holder<out Model>) {
            when (holder.view) {
                is InputCardView -> holder.view.onViewRecycled()
                is FloatingInputCardView -> holder.view.onViewRecycled()
            }
        }

        // The one model created here, which stands for the spacer row. It is not a CardModel, so
        // getCardPosition never matches it. Its height is in pixels, as computed in
        // fillBottomSpaceIfNeeded.
        inner class SpaceBottomModel(
            val height: Int
        ) : Model

        inner class BottomSpaceHolder(
            private val spaceView: View,
            private val appBarScrollOffset: Int,
            private val screenKey: String?,
            private val templateKey: String?
        ) : Holder<SpaceBottomModel>(spaceView) {
            /**
             * The final height is the measured gap plus the app bar offset given to createAdapter.
             * Example: a 304px gap with an offset of 56 gives a 360px spacer. Its background uses
             * the themed inner background color once the dynamic Room theme has loaded, and plain
             * white until then.
             */
            override fun apply(data: SpaceBottomModel) {
                spaceView.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    data.height + appBarScrollOffset
                )
                if (DynamicTheme.Room.loaded) {
                    DynamicTheme.Room.getValue(
                        ThemeValueRequest(
                            valueKey = "inner_background_color",
                            screenKey = screenKey,
                            templateKey = templateKey
                        )
                    ).setToView(spaceView)
                } else {
                    spaceView.setBackgroundColor(ContextCompat.getColor(
                        spaceView.context,
                        R.color.white
                    ))
                }
            }
        }

        // Changes only the first collapsible video model whose cardkey equals the given key, and
        // does nothing if none matches. No notify call is made, so a view that is already bound is
        // not refreshed by this method.
        fun updateCollapsibleCardState(pair: Pair<String, Boolean>) {
            val model = itemList.filterIsInstance<CollapsibleVideoCardModel>()
                .firstOrNull { pair.first == it.cardkey }
            model?.isStartsCollapsed = pair.second
        }

        // Matches by prefix and returns the first hit. For example, a request for "card_1" finds a
        // card keyed "card_12" if that card comes first. Models that are not cards, and cards with
        // a null modelKey, are skipped. The result is -1 when nothing matches, which both
        // scrollToCard and mutateCard must handle.
        fun getCardPosition(
            requestedKey: String,
        ): Int {
            itemList.forEachIndexed { index, model ->
                if (model is CardModel && model.modelKey?.startsWith(requestedKey) == true) {
                    return index
                }
            }
            return -1
        }
    }
}
