package com.zallavia.room.ui.decoration

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zallavia.common.helpers.dpToPx

/**
 * Keeps a gap of spaceDp between neighbouring feed pages; the first page gets no leading gap.
 */
class MainScreenFeedDecoration(
    resources: Resources,
    spaceDp: Int
) : RecyclerView.ItemDecoration() {

    private val space: Int = resources.dpToPx(spaceDp)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // NO_POSITION (-1) and the first page get no offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space
        }
    }
}
