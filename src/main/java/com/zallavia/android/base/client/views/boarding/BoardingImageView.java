package com.zallavia.android.base.client.views.boarding;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

/**
 * This class is a container of drawables that can be used for a parallax effect with a view pager.
 * The images are stacked on top of each other, and they change alpha when the view pager scrolls.
 * You shouldn't use the setImageDrawable/setImageResource methods.
 * Before invoking {@link #setViewPager(ViewPager)}, {@link #setPageImages(int...)} must be called.  
 */
public class BoardingImageView extends ImageView {
	

	private Drawable[] mDrawables;
	private LayerDrawable mLayerDrawable;
	private int mSize;
	private int mCurrentPage;

	public BoardingImageView(Context c) {
		super(c);
	}
	
	public BoardingImageView(Context c, AttributeSet attrs) {
		super(c, attrs);
	}
	
	public BoardingImageView(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
	}
	
	/**
	 * Sets the images of the pages. All images start fully transparent.
	 *  
	 * @param resIds the images to show, ordered from first the last
	 */
	public void setPageImages(int... resIds) {
		// The length sets the page count, and the current page is reset to 0, so an earlier fade
		// state is dropped.
		mSize = resIds.length;
		mCurrentPage = 0;
		mDrawables = new Drawable[mSize];

		Drawable[] drawables = new Drawable[mSize];
		
		Resources resources = getResources();
		
		// reverse order
		for (int i = 0, j = resIds.length - 1; i < resIds.length; i++, j--) {
			Drawable drawable = resources.getDrawable(resIds[j]).mutate();
			drawable.setAlpha(0);
			drawables[i] = drawable;
			// This keeps page order for alpha changes, while the drawables array keeps the
			// reversed order for drawing.
			mDrawables[j] = drawable;
		}
		
		mLayerDrawable = new LayerDrawable(drawables);
		
		setImageDrawable(mLayerDrawable);
	}
	
	/**
	 * Set the view pager that determines the alpha of the images.
	 * 
	 * @param viewPager
	 */
	
	public void setViewPager(final ViewPager viewPager) {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				setCurrentPage(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// When a drag starts, the selected page is made fully opaque and the page shown
				// before it is cleared.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					setCurrentPage(viewPager.getCurrentItem());
				}
			}
		});
	}
	
	private void setCurrentPage(int page) {
		// Only the previous page is cleared, so at most one drawable is held at full alpha by this
		// step.
		mDrawables[mCurrentPage].setAlpha(0);
		mCurrentPage = page;
		mDrawables[mCurrentPage].setAlpha(255);
	}
	
	private void setCurrentPage(int position, float positionOffset) {
		
		// A zero offset means the pager rests on a page, so that page is shown at full alpha.
		if (positionOffset == 0.0f) {
			setCurrentPage(position);
		}
		
		// On the last page there is no next image to fade in, and index position + 1 would run
		// past the array.
		if (position == mSize - 1 || (position == 0 && positionOffset == 0.0f)) 
			invalidate();
			
		else {
			// the page fading in while the one at position fades out
			int x = mCurrentPage;
			// While scrolling forward from the current page, the page fading in is the next one.
			// Otherwise the current page is the one fading in.
			if (mCurrentPage == position) 
				x = position + 1;
			
			// For example, an offset of 0.25 gives alpha 191 for the page at position and 63 for
			// the other page.
			int alpha = (int) ((1.0f - positionOffset) * 255);
			mDrawables[position].setAlpha(alpha);
			
			alpha = (int) (positionOffset * 255); 
			mDrawables[x].setAlpha(alpha);
			
			invalidate();
		}
	}
}
