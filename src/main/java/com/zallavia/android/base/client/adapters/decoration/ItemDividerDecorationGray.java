/*
 * Draws a gray horizontal divider under each visible row of a RecyclerView, and reserves the
 * divider's height as a gap above every row except the first. The constructor loads the shape,
 * recolors it in forced light mode, and converts the side inset from dp to pixels. getItemOffsets
 * then sizes the gaps, and onDraw paints each divider across the list width minus that inset on
 * both sides.
 */
package com.zallavia.android.base.client.adapters.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.ViewExtentionsKt;
import com.zallavia.common.ui.theme.DynamicTheme;

public class ItemDividerDecorationGray extends RecyclerView.ItemDecoration {
	private final Drawable mDivider;
	private final int padding;

	public ItemDividerDecorationGray(final Context context, int prefTransformHeight) {
		mDivider = context.getDrawable(R.drawable.divider_shape_gray);
		if (ViewExtentionsKt.isForceLightMode(context.getResources(), DynamicTheme.Template.INSTANCE)) {
			// mutate() gives this instance its own drawable state, so the color change does not
			// reach other users of the same resource; the cast requires the resource to be a shape
			// drawable.
			GradientDrawable dividerGrayShape = (GradientDrawable) mDivider.mutate();
			dividerGrayShape.setColor(ContextCompat.getColor(context, com.zallavia.orm.R.color.list_divider_gray));
		}
		padding = UIHelper.getPxFromDp(context, prefTransformHeight);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		int position = parent.getChildAdapterPosition(view);
		// The first adapter item gets no top gap.
		if (position == 0) {
			return;
		}
		outRect.top = mDivider.getIntrinsicHeight();
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = padding;
		int right = parent.getWidth() - padding;

		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);

			ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + mDivider.getIntrinsicHeight();

			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}
}
