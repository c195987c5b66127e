/*
 * Shows one hollow ring per page in a horizontal row and fills the ring of the page that a
 * ViewPager selects. setViewPager builds the dots from the page count and then follows
 * onPageSelected. A colour from setDotColor applies only if it is set before that call. In the
 * layout editor three dots are drawn whatever count is passed.
 */
package com.zallavia.android.base.client.views.boarding;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.viewpager.widget.ViewPager;

import com.zallavia.android.maestrolink.R;

public class DotsPagerView extends LinearLayout {

	private static final int DEFAULT_NUMBER_OF_PAGES = 0;
	private static final int DEFAULT_CURRENT_PAGE = 0;

	private GradientDrawable[] mDots;
	private int mPagesNum = DEFAULT_NUMBER_OF_PAGES;
	private int mCurrentPage = DEFAULT_CURRENT_PAGE;
	
	private int mDotBorderWidth;
	private int mDotSize;
	private int mDotColor;

	public DotsPagerView(Context context) {
		this(context, null);
	}

	public DotsPagerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DotsPagerView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Builds the dots, listens for page selection and marks the first dot. The count must be
	 * positive because setCurrentPage takes the page modulo it.
	 */
	public void setViewPager(int numOfPages, ViewPager viewPager) {
		this.mPagesNum = numOfPages;
		init();
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				setCurrentPage(pos);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// mCurrentPage is still 0 here, so this clears dot 0 and fills it again, which leaves the
		// first dot marked.
		setCurrentPage(DEFAULT_CURRENT_PAGE);
	}

	private void init() {
	    if (isInEditMode()) {
	        mPagesNum = 3;
        }

		mDots = new GradientDrawable[mPagesNum];
		Context context = getContext();
		Resources resources = context.getResources();

		mDotBorderWidth = resources.getDimensionPixelSize(R.dimen.boarding_dots_border_width);
		mDotSize = resources.getDimensionPixelSize((R.dimen.boarding_dots_size));
		// A colour of 0 counts as unset and falls back to the platform dark grey.
		mDotColor = mDotColor ==0? resources.getColor(android.R.color.darker_gray): mDotColor;
		
		LayoutParams dotLayoutParams = new LayoutParams(mDotSize, mDotSize);
		// The last dot has no margin, so the row ends at the dot. With a 10px dot, each earlier
		// dot is followed by a 5px gap.
		LayoutParams lastDotLayoutParams = new LayoutParams(mDotSize, mDotSize);
		
		dotLayoutParams.setMargins(0, 0, mDotSize / 2, 0);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			dotLayoutParams.setMarginStart(0);
			dotLayoutParams.setMarginEnd(mDotSize / 2);
		}
		
		for (int i = 0; i < mPagesNum; i++) {
			View dot = new View(context);
			GradientDrawable drawable = createDot();
			dot.setBackgroundDrawable(drawable);
			mDots[i] = drawable;
			if (i < mPagesNum - 1)
				addView(dot, dotLayoutParams);
			else
				addView(dot, lastDotLayoutParams);
		}
	}
	
	/**
	 * A dot starts as a transparent oval with a coloured border, and setCurrentPage fills it by
	 * changing its colour.
	 */
	private GradientDrawable createDot() {
		GradientDrawable gD = new GradientDrawable();
		gD.setColor(Color.TRANSPARENT);
		gD.setShape(GradientDrawable.OVAL);
		gD.setStroke(mDotBorderWidth, mDotColor);
		return gD;
	}

	private void setCurrentPage(int page) {
		// Wraps the index into range; with 4 pages, page 6 becomes 2.
		page = page % mPagesNum;
		mDots[mCurrentPage].setColor(Color.TRANSPARENT);
		mCurrentPage = page;
		mDots[mCurrentPage].setColor(mDotColor);
	}

	/**
	 * Only dots built later by setViewPager use this colour.
	 */
	public void setDotColor(@ColorInt int dotColor) {
		this.mDotColor = dotColor;
	}
}
