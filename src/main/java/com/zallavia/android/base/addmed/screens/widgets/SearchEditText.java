/*
 * A single-line text field that shows a clear icon at its end whenever it holds text and empties
 * itself when that icon is tapped. A TextWatcher set up in init toggles the icon through
 * showClearTextVisibilityIndicator, which rebuilds the compound drawables. The
 * setCompoundDrawables override records the end-side drawable in drawableEnd, and onTouchEvent
 * uses that drawable's width to decide whether a tap hit the icon. leftToRight, read once in init,
 * decides whether the end is the right or the left slot, and the show flag is saved in a Bundle
 * next to the parent's state.
 */
package com.zallavia.android.base.addmed.screens.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zallavia.android.base.addmed.utils.UiUtils;
import com.zallavia.android.base.addmed.views.OpenSanEditText;
import com.zopim.android.sdk.R;

@SuppressLint("AppCompatCustomView")
public class SearchEditText extends OpenSanEditText {
	private static final String TAG = SearchEditText.class.getSimpleName();
	
	/**
	 * onSaveInstanceState and onRestoreInstanceState must use these same keys. If a key does not
	 * match, restore reads false and a null parent state.
	 */
	private static final String SUPER_STATE_KEY = "SUPER_STATE_KEY";
	private static final String IS_SHOWING_CLEAR_TEXT_STATE_KEY = "IS_SHOWING_CLEAR_TEXT_STATE_KEY";
	
    private boolean isShowingClear = false;
	/**
	 * This is true unless UiUtils reports right-to-left in init. It picks the right slot (index 2)
	 * or the left slot (index 0) as the end.
	 */
	private boolean leftToRight = true;
	/**
	 * Zero means no tint. Any other value is applied with DrawableCompat.setTint each time the
	 * icon is shown.
	 */
	private int tintColor = 0;

	@DrawableRes
	private int visibilityIndicatorHide;

	@DrawableRes
	private int visibilityIndicatorShow;

	private final int DEFAULT_ADDITIONAL_TOUCH_TARGET_SIZE = 40;
	/**
	 * These are extra pixels added to the tap area beyond the icon width and end padding. For
	 * example, a 24 px icon with 16 px right padding gives 24 + 16 + 40 = 80 px.
	 */
	private int additionalTouchTargetSize = DEFAULT_ADDITIONAL_TOUCH_TARGET_SIZE;

	/**
	 * Holds the last non-null drawable put in the end slot through setCompoundDrawables. A null
	 * end drawable leaves it unchanged.
	 */
	private Drawable drawableEnd;

	public SearchEditText(Context context) {
		super(context);
		// Every constructor ends with init, so the icon setup and the text watcher exist however
		// the view is created.
		init(null);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	@SuppressWarnings("unused")
	private void init(AttributeSet attrs){
		this.visibilityIndicatorShow = R.drawable.ic_close_black_24dp;
		this.visibilityIndicatorHide = 0;
		this.tintColor = getResources().getColor(com.zallavia.orm.R.color.secondary_text_dayNight);
		// Direction is read once here and then used by every later drawable and touch decision.
		this.leftToRight = !UiUtils.isRTL();
		
		setMaxLines(1);
		setSingleLine(true);
		
		this.isShowingClear = false;

		// The watcher is added after this check, so text that is already present (for example from
		// XML attributes) would not otherwise show the icon.
		if (!TextUtils.isEmpty(getText())) {
			showClearTextVisibilityIndicator(true);
		}

		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-empty text shows the icon and empty text hides it. This includes the
				// setText(null) done after a tap.
				if (s.length() > 0) {
					showClearTextVisibilityIndicator(true);
				} else {
					showClearTextVisibilityIndicator(false);
				}
			}
		});
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		// Only a non-null drawable on the end side replaces drawableEnd, and the call then passes
		// on unchanged. setCompoundDrawablesWithIntrinsicBounds lands here too, which is how the
		// shown icon gets recorded.
		if (leftToRight && right != null) {
			this.drawableEnd = right;
		} else if (!leftToRight && left != null) {
            this.drawableEnd = left;
        }
		super.setCompoundDrawables(left, top, right, bottom);
	}

    /**
     * The color is only stored here and applies the next time the icon is shown.
     */
    public void setTintColor(@ColorInt int tintColor){
        this.tintColor = tintColor;
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Only a finger lift is checked, and only once an end drawable has been recorded.
			if (drawableEnd != null) {
				Rect bounds = drawableEnd.getBounds();
				// Example: in left-to-right, take a 1000 px wide view, a 48 px icon, 12 px right
				// padding and the default 40. extraTapArea is 100, so any x from 900 up clears the
				// text. In right-to-left, left padding is used and the hit zone is x from 0 to
				// 100.
				final int x = (int) event.getX();
				// the additional touch target size makes the clear icon easier to hit
				final int extraTapArea = bounds.width() + (leftToRight ? getPaddingRight() : getPaddingLeft()) + additionalTouchTargetSize;
				// x is in view coordinates, so compare against the view's own width
				if ((leftToRight && x >= (this.getWidth() - extraTapArea)) || (!leftToRight && x <= extraTapArea)) {
					// Clearing fires onTextChanged with empty text, and that hides the icon.
					setText(null);
					// The lift reaches TextView as a cancel, so it is not treated as a completed
					// tap.
					event.setAction(MotionEvent.ACTION_CANCEL);// Avoid
					// triggering
					// other
					// listeners
				}

			}
		}
		// Every event, the cancelled one included, still goes to the parent, and the parent's
		// result is returned.
		return super.onTouchEvent(event);
	}

	/**
	 * Show or hide the clear text indicator by setting the end compound drawable of this EditText.
	 * 
	 * @param showOrHide
	 *            - true to show the indicator, false to hide it.
	 */
	private void showClearTextVisibilityIndicator(boolean showOrHide) {
		// The array order is left, top, right, bottom.
		Drawable[] currentCompoundDrawables = getCompoundDrawables();

		Drawable left = currentCompoundDrawables[0];
		Drawable top = currentCompoundDrawables[1];
		Drawable right = currentCompoundDrawables[2];
		Drawable bottom = currentCompoundDrawables[3];
		this.isShowingClear = showOrHide;

		if (showOrHide) {
			Drawable visibilityToggleDrawable;
			if (isShowingClear) {
				visibilityToggleDrawable = ContextCompat.getDrawable(getContext(), visibilityIndicatorShow);
			} else {
				visibilityToggleDrawable = ContextCompat.getDrawable(getContext(), visibilityIndicatorShow);
			}
			// mutate gives this drawable its own state, so tinting it does not change other
			// drawables loaded from the same resource.
			visibilityToggleDrawable.mutate();

	        // Any non-zero tintColor is applied to the icon as the tint color.
	        if (tintColor == 0) {
	            // Only the end slot is replaced. The other three sides are passed back as they
	            // were read.
	            setCompoundDrawablesWithIntrinsicBounds(leftToRight ? left : visibilityToggleDrawable, top, leftToRight ? visibilityToggleDrawable : right, bottom);
	        } else {
	            final Drawable wrapped = DrawableCompat.wrap(visibilityToggleDrawable);
	            DrawableCompat.setTint(wrapped, tintColor);
	            setCompoundDrawablesWithIntrinsicBounds(leftToRight ? left : wrapped, top, leftToRight ? wrapped : right, bottom);
	        }
		} else {
		    // Hiding puts null in the end slot and keeps the drawables on the other sides.
		    setCompoundDrawablesWithIntrinsicBounds(leftToRight ? left : null, top, leftToRight ? null : right, bottom);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		drawableEnd = null;
		super.finalize();
	}

	@DrawableRes
	public int getVisibilityIndicatorShow() {
		return visibilityIndicatorShow;
	}

	/**
	 * The new icon is used the next time text appears.
	 */
	public void setVisibilityIndicatorShow(@DrawableRes int visibilityIndicatorShow) {
		this.visibilityIndicatorShow = visibilityIndicatorShow;
	}

	@DrawableRes
	public int getVisibilityIndicatorHide() {
		return visibilityIndicatorHide;
	}

	public void setVisibilityIndicatorHide(@DrawableRes int visibilityIndicatorHide) {
		this.visibilityIndicatorHide = visibilityIndicatorHide;
	}

	public boolean isShowingClear() {
		return isShowingClear;
	}
	
	public int getAdditionalTouchTargetSizePixels(){
		return additionalTouchTargetSize;
	}
	
	/**
	 * The new size takes effect on the next ACTION_UP, because onTouchEvent reads this field each
	 * time.
	 */
	public void setAdditionalTouchTargetSizePixels(int additionalTouchTargetSizePixels){
		this.additionalTouchTargetSize = additionalTouchTargetSizePixels;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		Parcelable superState = super.onSaveInstanceState();
		// The parent's state is nested under its own key so restore can unwrap it before calling
		// super.
		bundle.putParcelable(SUPER_STATE_KEY, superState);
		bundle.putBoolean(IS_SHOWING_CLEAR_TEXT_STATE_KEY, isShowingClear);
		return bundle;

	}

	@SuppressLint("NewApi")
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// A non-Bundle state goes straight to super unchanged.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			isShowingClear = bundle.getBoolean(IS_SHOWING_CLEAR_TEXT_STATE_KEY, false);

			// This unwraps the parent's state, so super receives the same object it returned from
			// onSaveInstanceState.
			state = bundle.getParcelable(SUPER_STATE_KEY);
		}
		super.onRestoreInstanceState(state);
	}
}
