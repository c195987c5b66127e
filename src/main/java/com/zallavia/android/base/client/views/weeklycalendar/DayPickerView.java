/*
 * Draws one day-of-month cell with four looks. Checked (today) shows primary-colored text with no
 * circle. Unchecked shows primary text with no circle. Selected shows a primary-colored circle
 * behind contrasting text, optionally faded in. Disabled shows tertiary text and blocks both state
 * changes and clicks. Clicks do not change the look here; they pass the Day to the listener, and
 * the parent DaysPickerView then drives setSelected. setDate must be called before selection is
 * cleared, because unselecting falls back to the Day's today flag.
 */
package com.zallavia.android.base.client.views.weeklycalendar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zallavia.android.base.helpers.AnimationHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.maestrolink.R;

/**
 * Child view for one day
 */
public class DayPickerView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = DayPickerView.class.getSimpleName();
    private Day mDay;
    private TextView mDayOfMonthTxv;
    private View mSelectionBackgroundView;
    private boolean mChecked;
    private boolean mSelected;
    private boolean mDisabled;
    private OnViewInteraction mListener;
    private int mPrimaryColor;
    private AnimatorSet mAnimatorSet;

    public DayPickerView(Context context) {
        super(context);
        init();
    }

    public DayPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public DayPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DayPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init()
    {
        final LayoutInflater inflater = (LayoutInflater) getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View rootView = inflater.inflate(R.layout.view_day_picker, this);


        setGravity(Gravity.CENTER);
        mDayOfMonthTxv = (TextView) rootView.findViewById(R.id.view_day_picker_day_of_month);
        mSelectionBackgroundView = rootView.findViewById(R.id.view_day_selection_background);
        // Edit mode skips the style lookup, so mPrimaryColor stays 0 in layout previews.
        if(!isInEditMode())
            mPrimaryColor = StyleHelper.getAppPrimaryColor(getContext());

        mAnimatorSet = new AnimatorSet();

        mSelectionBackgroundView.setBackground(getResources().getDrawable(R.drawable.circle_shape));
        // Tints the circle so it keeps its shape but fills with the app primary color.
        mSelectionBackgroundView.getBackground().setColorFilter(mPrimaryColor, PorterDuff.Mode.SRC_ATOP);


        setOnClickListener(this);
        mDayOfMonthTxv.setText(null);
        mChecked = false;
        mDisabled = false;

        // Starts in the unchecked look with the circle hidden.
        unCheck();

        if (isInEditMode()) {
            setDayOfMonth("1");
        }
    }

    public void setDate(Day date)
    {
        // The view id is the Day's hash, so getId() for the same date always gives the same value.
        setId(date.hashCode());
        mDay = date;
        setDayOfMonth(date.getDayOfMonth());
    }

    private void setDayOfMonth(String dayOfMonth)
    {
        mDayOfMonthTxv.setText(dayOfMonth);
    }

    public void setChecked(boolean checked)
    {
        if (mDisabled)
        {
            return;
        }

        // end() jumps a pending or running selection animation to its final values before check or
        // unCheck applies. Without it, a delayed fade-in could show the circle again after this
        // call.
        cancelExistingAnimation();

        mChecked = checked;

        if(checked)
        {
            check();
        } else
        {
            unCheck();
        }
    }

    private void cancelExistingAnimation()
    {
        if(mAnimatorSet != null)
            mAnimatorSet.end();
    }

    /**
     * Routes the framework setter to the non-animated path.
     */
    @Override
    public void setSelected(boolean isSelected)
    {
        setSelected(isSelected, false);
    }
    public void setSelected(boolean isSelected, boolean animate)
    {
        if (mDisabled)
        {
            return;
        }
        mSelected = isSelected;
        if(isSelected)
        {
            select(animate);
        } else
        {
            unSelect();
        }
    }

    private void select(boolean animate)
    {
        // Waits 300ms, then for 200ms animates the text color toward white_black_dayNight while
        // fading the circle in. The set is kept in mAnimatorSet so setChecked can end it.
        if(animate)
        {
            final ObjectAnimator changeTextColor = ObjectAnimator.ofArgb(mDayOfMonthTxv, "textColor",
                mDayOfMonthTxv.getCurrentTextColor(), getResources().getColor(com.zallavia.orm.R.color.white_black_dayNight))
                .setDuration(200);

            final ObjectAnimator fadeIn = AnimationHelper.getFadeInAnim(mSelectionBackgroundView, 200);

            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(changeTextColor, fadeIn);
            mAnimatorSet.setDuration(200);
            mAnimatorSet.setStartDelay(300);
            mAnimatorSet.start();
        } else
        {
            select();
        }
    }

    private void select()
    {
        mDayOfMonthTxv.setTextColor(getResources().getColor(com.zallavia.orm.R.color.white_black_dayNight));
        mSelectionBackgroundView.setVisibility(VISIBLE);
    }

    /**
     * Clearing a selection restores the today highlight through setChecked, so it needs mDay set
     * by setDate.
     */
    private void unSelect()
    {
        setChecked(mDay.isToday());
    }

    private void check()
    {
        mDayOfMonthTxv.setTextColor(mPrimaryColor);
        mSelectionBackgroundView.setVisibility(INVISIBLE);
    }

    private void unCheck()
    {
        mDayOfMonthTxv.setTextColor(getResources().getColor(com.zallavia.orm.R.color.primary_text_dayNight));
        mSelectionBackgroundView.setVisibility(INVISIBLE);
    }

    /**
     * Also clears this view's own background resource.
     */
    private void disable()
    {
        cancelExistingAnimation();
        mDayOfMonthTxv.setTextColor(getResources().getColor(com.zallavia.orm.R.color.tertiary_text_dayNight));
        mSelectionBackgroundView.setVisibility(INVISIBLE);
        setBackgroundResource(0);
    }

    /**
     * Returns to the plain unchecked look, even for today. The caller has to call setChecked again
     * to restore the today look.
     */
    private void enable()
    {
        unCheck();
    }

    /**
     * Disabled cells ignore taps, and nothing is sent when no listener is set.
     */
    @Override
    public void onClick(View v)
    {
        if(mListener != null && !mDisabled)
        {
            mListener.onDayPicked(mDay);
        }
    }


    public void setListener(OnViewInteraction listener)
    {
        mListener = listener;
    }

    public void setDisabled(boolean disabled)
    {
        this.mDisabled = disabled;
        if(disabled) {
            disable();
        }
        else {
            enable();
        }
    }

    public interface OnViewInteraction
    {
        void onDayPicked(Day calendarDate);
    }
}
