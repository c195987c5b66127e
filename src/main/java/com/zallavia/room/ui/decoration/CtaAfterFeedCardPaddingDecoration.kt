/*
 * Item decoration that sets no offsets and instead inserts a 24dp spacer view into an item of view
 * type 4 whenever the item just before it in the adapter has view type 8.
 */
package com.zallavia.room.ui.decoration

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.zallavia.room.ui.custom_views.inner_recycler_view.InnerScreenRecyclerView

class CtaAfterFeedCardPaddingDecoration(
    val adapter: InnerScreenRecyclerView.Adapter,
    val context: Context
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Skips the first item, which has no predecessor, and views with no adapter position (-1).
        if (position < 1) return

        val currentViewType = adapter.getItemViewType(position)

        // view type 4 directly after view type 8
        if (currentViewType == 4 &&
            adapter.getItemViewType(position - 1) == 8
        ) {
            (view as LinearLayout).apply {
                // getItemOffsets runs on every layout pass, so the tag lookup keeps the spacer
                // from being added more than once to the same view.
                if (findViewWithTag<View>("CtaAfterFeedCardPadding") == null) {
                    // The spacer is appended after the item's existing children while outRect
                    // stays untouched.
                    addView(
                        View(this@CtaAfterFeedCardPaddingDecoration.context).apply {
                            tag = "CtaAfterFeedCardPadding"
                            // Height is 24dp converted to pixels with the display density, e.g. 48
                            // px at density 2.0.
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    24f,
                                    context.resources.displayMetrics
                                ).toInt()
                            )
                        }
                    )
                }
            }
        }
    }
}
