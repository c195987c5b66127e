/*
 * Shows one weekday name label that switches between a bold, primary-colored checked look and a
 * regular, primary-text unchecked look. It also has a disabled look in secondary text color.
 * Disabling blocks setChecked until setDisabled(false), which returns to the unchecked look. The
 * text comes from a Day's short name through setDate. In edit mode a placeholder name is shown
 * instead.
 */
package com.zallavia.android.base.client.views.weeklycalendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.orm.R;

public class DayView extends RelativeLayout
{
	private TextView mDayNameTxv;
	private boolean mChecked;
	private boolean mDisabled;

	private int mPrimaryColor;
	/**
	 * Both fonts are loaded from the application context when each instance is created, so
	 * MyApplication.sContext must already be set.
	 */
	private Typeface regular = ResourcesCompat.getFont(MyApplication.sContext, R.font.opensans_regular);
	private Typeface bold = ResourcesCompat.getFont(MyApplication.sContext, R.font.opensans_bold);

	public DayView(Context context)
	{
		super(context);
		init();
	}

	public DayView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);

		init();
	}

	public DayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);

		init();
	}

	private void init()
	{
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Preconditions.checkNotNull(inflater);
		final View rootView = inflater.inflate(com.zallavia.android.maestrolink.R.layout.view_day, this);
		mDayNameTxv = rootView.findViewById(com.zallavia.android.maestrolink.R.id.view_day_picker_day_name);

		setGravity(Gravity.CENTER);
		mDayNameTxv.setText(null);
		mChecked = false;
		mDisabled = false;

		// unCheck does not use mPrimaryColor, so calling it before the primary color is read is
		// harmless.
		unCheck();
		if(!isInEditMode())
		{
			mPrimaryColor = StyleHelper.getAppPrimaryColor(getContext());
		}


		if (isInEditMode())
		{
			setDayName("SUN");
		}
	}

	public void setDate(Day date)
	{
		setDayName(date.getDayName());
	}

	private void setDayName(String dayOfMonth)
	{
		mDayNameTxv.setText(dayOfMonth);
	}

	/**
	 * Does nothing while disabled, so a disabled day cannot be drawn as checked.
	 */
	public void setChecked(boolean checked)
	{
		if (mDisabled)
		{
			return;
		}

		mChecked = checked;

		if (checked)
		{
			check();
		}
		else
		{
			unCheck();
		}
	}

	private void check()
	{
		mDayNameTxv.setTypeface(bold);
		mDayNameTxv.setTextColor(mPrimaryColor);
		mDayNameTxv.setBackground(null);
	}

	private void unCheck()
	{
		mDayNameTxv.setTypeface(regular);
		mDayNameTxv.setTextColor(getResources().getColor(R.color.primary_text_dayNight));
		mDayNameTxv.setBackground(null);
	}

	/**
	 * Keeps the current typeface, so a day disabled while checked stays bold.
	 */
	private void disable()
	{
		mDayNameTxv.setTextColor(getResources().getColor(com.zallavia.android.maestrolink.R.color.sgColorSecondaryText));
		mDayNameTxv.setBackground(null);
		setBackgroundResource(0);
	}

	private void enable()
	{
		unCheck();
	}


	public void setDisabled(boolean disabled)
	{
		mDisabled = disabled;
		if (disabled)
		{
			disable();
		}
		else
		{
			enable();
		}
	}

}
