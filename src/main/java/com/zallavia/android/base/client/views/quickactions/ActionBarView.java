package com.zallavia.android.base.client.views.quickactions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Container of the quick action items (take dialog, bulk actions); it lays out the ActionItemViews
 * declared inside it in XML and is the interaction listener each of them needs before a tap.
 */
public class ActionBarView extends FrameLayout implements ActionItemView.OnActionItemInteractionListener {

	public ActionBarView(Context context) {
		super(context);
	}

	public ActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listenTo(this);
	}

	private void listenTo(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ActionItemView) {
				((ActionItemView) child).setListener(this);
			} else if (child instanceof ViewGroup) {
				listenTo((ViewGroup) child);
			}
		}
	}

	/** The item's own click listener does the action. */
	@Override
	public void onItemClicked(int position) {
	}

	@Override
	public void onLongItemClicked(int position) {
	}
}
