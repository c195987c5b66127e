/*
 * Item decoration that adds a top gap above the first adapter item and a bottom gap below the last
 * one. It does this only when that item is a padded feed card, a padded card container, a
 * transparent card, a floating input card or an input card with margin. Any other item gets no
 * offsets from it.
 */
package com.zallavia.room.ui.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zallavia.common.helpers.dpToPx
import com.zallavia.room.ui.custom_views.CardContainerView
import com.zallavia.room.ui.custom_views.RoomFeedCardView
import com.zallavia.room.ui.custom_views.RoomTransparentCardView
import com.zallavia.room.ui.custom_views.input_card.FloatingInputCardView
import com.zallavia.room.ui.custom_views.input_card.InputCardView

class InnerScreenFeedCardDecoration(
    context: Context,
    firstCardPaddingDp: Int,
    lastCardPaddingDp: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Dp values are converted to pixels once, when the decoration is constructed.
     */
    private val firstPadding: Int = context.resources.dpToPx(firstCardPaddingDp)
    private val lastPadding: Int = context.resources.dpToPx(lastCardPaddingDp)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val itemCount = state.itemCount
        val isFirstItem = itemPosition == 0
        // With a single item both flags are true, and since the when checks isFirstItem first,
        // only the top padding is applied.
        val isLastItem = itemPosition == itemCount - 1

        // A view of none of these kinds, or a matching view in the middle of the list, leaves
        // outRect as passed in.
        if (isFeedCardWithPadding(view) || isCardContainerWithPadding(view) || view.isTransparentCard || view.isFloatingInputCard || isInputCardWithPadding(view)) {
            when {
                isFirstItem -> outRect.set(0, firstPadding, 0, 0)

                isLastItem -> outRect.set(0, 0, 0, lastPadding)
            }
        }
    }

    /**
     * The as? cast yields null for other view types or a null view, which maps to false.
     */
    private fun isFeedCardWithPadding(view: View?): Boolean =
        (view as? RoomFeedCardView)?.showWithPadding ?: false

    private fun isFeedCardWithoutPadding(view: View?): Boolean =
        (view as? RoomFeedCardView)?.showWithPadding == false

    private fun isCardContainerWithPadding(view: View?): Boolean =
        (view as? CardContainerView)?.showWithPadding ?: false

    private fun isInputCardWithPadding(view: View?): Boolean =
        (view as? InputCardView)?.withMargin ?: false

    private val View.isTransparentCard get() = this is RoomTransparentCardView

    private val View.isFloatingInputCard: Boolean
        get() = this is FloatingInputCardView
}
