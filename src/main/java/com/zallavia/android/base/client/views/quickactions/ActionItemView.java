/*
 * Renders one quick-action item: an inflated layout holding a tinted icon on a tinted background
 * drawable and an upper-cased title, all configured from XML attributes. The attribute
 * constructors read the attributes into fields, fill in missing drawables, then call init, which
 * pushes those fields into the child views. Clicks and long clicks are taken on the inner icon
 * container rather than on this layout. Each one reports the view id to the shared
 * OnActionItemInteractionListener before calling any listener passed in. setHighlight swaps the
 * fill and icon colors and the circle drawable to switch between a filled and an outlined look.
 */
package com.zallavia.android.base.client.views.quickactions;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.utils.precondictions.Preconditions;

/**
 * This is the custom view of quick actions item
 */
public class ActionItemView extends RelativeLayout
{
	private OnActionItemInteractionListener mListener;

	private Drawable mIcon;
	private int mIconColor;

	private Drawable mBackground;
	private int mBackgroundColor;

	private int mIconPadding;
	private int mIconSize;
	
	private TextView mTitleTv;
	private String mTitle;
	private int mTitleColor;


	private static final int PADDING_DEFAULT_VALUE = 18;
	private ImageView mIconView;

	public ActionItemView(final Context context)
	{
		// Reads no attributes and does not call init, so the child views and drawables stay unset
		// until init is called.
		super(context);
	}

	public ActionItemView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		assignAttributes(context, attrs);

		init();
	}

	public ActionItemView(final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		assignAttributes(context, attrs);

		init();
	}

	
	public ActionItemView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);

		assignAttributes(context, attrs);

		init();
	}


	/**
	 * Values are read by raw index into R.styleable.ActionItemView, so the indexes must match the
	 * declared attribute order. Missing colors fall back to white for the icon, gray for the
	 * background and black for the title. Missing dimensions read as 0, which init treats as
	 * unset.
	 */
	private void assignAttributes(
		final Context context,
		final AttributeSet attrs)
	{
		final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ActionItemView, 0, 0);

		// Indexes into R.styleable.ActionItemView
		try
		{
			mIcon = ta.getDrawable(3);
			mIconColor = ta.getColor(4, Color.WHITE);

			mBackground = ta.getDrawable(0);
			mBackgroundColor = ta.getColor(1, Color.GRAY);

			mTitle = ta.getString(8);
			mTitleColor = ta.getColor(9, Color.BLACK);

			mIconPadding = (int)ta.getDimension(6, 0f);
			mIconSize = (int)ta.getDimension(7, 0);

		}
		finally
		{
			// The TypedArray is recycled in finally so it is released even if a read throws.
			ta.recycle();
		}

		initDefaultAttrForMissingValues();
	}

	/**
	 * Replaces absent drawables with empty ShapeDrawables so init and setBackgroundColor can apply
	 * color filters without a null check on the drawable.
	 */
	private void initDefaultAttrForMissingValues()
	{
		if(mIcon == null)
		{
			mIcon = new ShapeDrawable();
		}

		if(mBackground == null)
		{
			mBackground = new ShapeDrawable();
		}
	}

	/**
	 * Must run after assignAttributes, because it copies the fields into the views. setText,
	 * setIconColor, setBackground and setHighlight also need it, because they use the views it
	 * looks up.
	 */
	public void init()
	{
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Preconditions.checkNotNull(inflater);
		inflater.inflate(R.layout.action_item_layout, this);

		setGravity(Gravity.CENTER_HORIZONTAL);
		
		mTitleTv = (TextView) findViewById(R.id.action_item_title);
		Preconditions.checkNotNull(mTitleTv);
		mTitleTv.setTextColor(mTitleColor);
		if(mTitle != null)
		{
			mTitleTv.setText(mTitle.toUpperCase());
		}

		mIconView = (ImageView) findViewById(R.id.action_item_icon);
		mIconView.setImageDrawable(mIcon);

		// A positive padding is applied on all four sides. Otherwise the 18dp default is only
		// stored so it can enlarge the icon size below, and it is not set as padding.
		if (mIconPadding > 0)
		{
			mIconView.setPadding(mIconPadding, mIconPadding, mIconPadding, mIconPadding);
		} else
		{
			mIconPadding = convertDpToPx(PADDING_DEFAULT_VALUE);
		}

		// The icon is sized only when a size attribute was given, and padding is added to it.
		// Example: a size of 40px with no padding on a screen where xdpi is 320 gives 18 × 320 /
		// 160 = 36, so the icon becomes a 76px square.
		if (mIconSize > 0)
		{
			mIconSize += mIconPadding;
			mIconView.getLayoutParams().height = mIconView.getLayoutParams().width = mIconSize;
		}

		mIconView.setColorFilter(mIconColor);

		if(mBackground != null)
		{
			// SRC_ATOP keeps the drawable's shape and paints it in the background color.
			mBackground.setColorFilter(mBackgroundColor, PorterDuff.Mode.SRC_ATOP);
			mIconView.setBackgroundDrawable(mBackground);
		}

		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * The listener is attached to the icon container, so taps on the title do nothing. setListener
	 * must already have been called, because mListener is used without a null check. The caller's
	 * listener receives the container view, not this view.
	 */
	@Override
	public void setOnClickListener(@Nullable final View.OnClickListener l)
	{
		final FrameLayout layout = (FrameLayout) findViewById(R.id.action_item_icon_container);

		layout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				mListener.onItemClicked(getId());

				if (l != null)
				{
					l.onClick(layout);
				}
			}
		});
	}

	@Override
	public void setOnLongClickListener(@Nullable final OnLongClickListener l)
	{
		final FrameLayout layout = (FrameLayout) findViewById(R.id.action_item_icon_container);

		// Always returns true, so the long press is consumed even when no listener is passed in.
		layout.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(final View v)
			{
				mListener.onLongItemClicked(getId());

				if (l != null)
				{
					l.onLongClick(layout);
				}

				return true;
			}
		});
	}

	public void setListener(OnActionItemInteractionListener listener)
	{
		this.mListener = listener;
	}

	/**
	 * Scales by the screen's horizontal physical dpi (xdpi) over the 160 baseline, rather than by
	 * the logical density.
	 */
	private int convertDpToPx(int sizeDp)
	{
		Resources res = getResources();
		float pixels = sizeDp * (res.getDisplayMetrics().xdpi / (float)DisplayMetrics.DENSITY_DEFAULT);
		return Math.round(pixels);
	}


	/**
	 * Upper-cases the text to match the title set from attributes in init.
	 */
	public void setText(int resource)
	{
		mTitleTv.setText(getResources().getString(resource).toUpperCase());
	}

	/**
	 * Overrides the View method so the new drawable goes on the icon view, not on this layout.
	 */
	@Override
	public void setBackground(Drawable resource)
	{
		mIconView.setBackground(resource);
	}

	public void setIconColor(int color)
	{
		mIconView.setColorFilter(color);
	}

	/**
	 * Tints only mBackground, the drawable taken from attributes or set by setHighlight. A drawable
	 * set later through setBackground is not affected.
	 */
	@Override
	public void setBackgroundColor(int color)
	{
		mBackground.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Highlighted puts the primary color on the fill and the day/night color on the icon, with a
	 * full circle. Not highlighted swaps the two colors and uses an empty circle. Both cases make
	 * the view visible.
	 */
	public void setHighlight(boolean isHighlight)
	{
		if(isHighlight) {
			mBackground = ContextCompat.getDrawable(getContext(), R.drawable.take_dialog_full_circle_shape);
			setBackground(mBackground);
			setBackgroundColor(StyleHelper.getAppPrimaryColor(getContext()));
			setIconColor(getResources().getColor(com.zallavia.orm.R.color.take_dialog_icon_background_dayNight));
		} else {
			mBackground = ContextCompat.getDrawable(getContext(), R.drawable.take_dialog_empty_circle_shape);
			setBackground(mBackground);
			setBackgroundColor(getResources().getColor(com.zallavia.orm.R.color.take_dialog_icon_background_dayNight));
			setIconColor(StyleHelper.getAppPrimaryColor(getContext()));
		}
		setVisibility(View.VISIBLE);
	}

	/**
	 * The position argument carries the item view's id, taken from getId().
	 */
	public interface OnActionItemInteractionListener
	{
		public void onItemClicked(int position);

		public void onLongItemClicked(int position);
	}
}
