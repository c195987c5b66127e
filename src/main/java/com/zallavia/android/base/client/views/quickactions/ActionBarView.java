package com.zallavia.android.base.client.views.quickactions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the take dialog's quick action items; it lays out the ActionItemViews declared
 * inside it in XML.
 */
public class ActionBarView extends FrameLayout {

	public ActionBarView(Context context) {
		super(context);
	}

	public ActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
