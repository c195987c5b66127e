package com.zallavia.android.base.main.timeline.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the timeline buckets: a vertical gap between them and a side margin on both edges.
 */
class TlRecyclerItemDecoration(private val verticalSpace: Int, private val sideMargin: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = sideMargin
        outRect.right = sideMargin
        outRect.top = if (position == 0) verticalSpace else 0
        outRect.bottom = verticalSpace
    }
}
