/*
 * Spaces list items evenly, with horizontal space on both sides and vertical space above and
 * below, doubled at the list's outer edges.
 */
package com.zallavia.android.base.client.adapters.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

	private int mVerSpace;
    private int mHrzSpace;

	public RecyclerViewItemDecoration(int verSpace, int hrzSpace) {
		this.mVerSpace = verSpace;
        this.mHrzSpace = hrzSpace;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		int count = state.getItemCount();
		outRect.right = outRect.left = mHrzSpace;
		// With verSpace 8, the first item's top and the last item's bottom get 16, and two
		// neighbors sit 8+8=16 apart.
		outRect.bottom = position == count - 1 ? mVerSpace * 2 : mVerSpace;
		outRect.top = position == 0 ? mVerSpace * 2 : mVerSpace;
	}
}
