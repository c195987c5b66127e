/*
 * Shows a horizontal day picker: back and forward arrows move a held date by one day, and a
 * TextSwitcher in the middle slides the relative-date label in the direction of travel. Each step
 * updates which arrows are visible, redraws the label and notifies the listener. Call initData
 * before the arrows are used, because it sets the date, the listener and a validation mode that
 * hides one arrow once the date reaches today. A single text color is shared between the
 * switcher's view factory and the arrow tints.
 */
package com.zallavia.android.base.client.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.utils.precondictions.Preconditions;

import java.util.Calendar;

public class DateSwitcherPicker extends LinearLayout implements View.OnClickListener {
    /**
     * Picked date. initData copies only the day, month and year from the caller and zeroes the
     * time.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * Holds "today" as taken at construction; initData zeroes its time, so comparisons with
     * mCalendar work at whole-day granularity.
     */
    private final Calendar mCurrentCalendar = Calendar.getInstance();
    private TextSwitcher mTextSwitcher;
    private ImageButton mImageButtonBack;
    private ImageButton mImageButtonForward;
    private OnDateChangedListener mListener;
    /**
     * Value 1 may hide the back arrow and value 2 the forward arrow; any other value leaves both
     * arrows untouched.
     */
    private int mValidation;
    /**
     * A value of 0 means unset, and the view factory then resolves it to the primary text color.
     */
    private int textColor;

    private Animation mAnimLeftIn;
    private Animation mAnimRightOut;
    private Animation mAnimLeftOut;
    private Animation mAnimRightIn;

    public DateSwitcherPicker(Context context) {
        super(context);
        initComponents(context);
    }

    public DateSwitcherPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initComponents(context);
    }

    public DateSwitcherPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponents(context);
    }

    public DateSwitcherPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initComponents(context);
    }

    private void initComponents(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Preconditions.checkNotNull(inflater);
        View view = inflater.inflate(R.layout.date_switcher_picker_layout, this, true);

        mTextSwitcher = view.findViewById(R.id.date_switcher_textSwitcher);

        mImageButtonBack = view.findViewById(R.id.imageButtonArrowBack);
        mImageButtonForward = view.findViewById(R.id.imageButtonArrowForward);
        mImageButtonForward.setOnClickListener(this);
        mImageButtonBack.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTextSwitcher.getLayoutParams();
        // A weight of 1 lets the label take all the width left between the two arrows.
        layoutParams.weight = 1.f;
        mTextSwitcher.setLayoutParams(layoutParams);

        initTextSwitcherFactory();

        // Going back, the new label slides in from the left while the old one leaves to the right;
        // going forward uses the mirrored pair.
        mAnimLeftIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
        mAnimRightOut = AnimationUtils.loadAnimation(getContext(), android
                .R.anim.slide_out_right);
        mAnimLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
        mAnimRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
    }

    private void initTextSwitcherFactory() {
        // setFactory creates and adds the switcher's two child TextViews, so the old children are
        // removed first and only a pair built with the current color remains.
        mTextSwitcher.removeAllViews();
        mTextSwitcher.setFactory(() -> {
            TextView myText = new TextView(getContext());
            myText.setGravity(Gravity.CENTER);
            myText.setMaxLines(1);
            myText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // A color of 0 counts as unset, so the label falls back to the theme's primary text
            // color and caches it in the field.
            if (textColor == 0) {
                textColor = ContextCompat.getColor(getContext(), R.color.sgColorPrimaryText);
            }
            myText.setTextColor(textColor);
            return myText;
        });
    }

    /**
     * The shown label is read before the children are rebuilt and put back with setCurrentText,
     * which changes the text without animating; the arrows are tinted with the same color.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        CharSequence shownText = ((TextView) mTextSwitcher.getCurrentView()).getText();
        initTextSwitcherFactory();
        mTextSwitcher.setCurrentText(shownText);
        mImageButtonBack.setImageTintList(ColorStateList.valueOf(textColor));
        mImageButtonForward.setImageTintList(ColorStateList.valueOf(textColor));
    }

    /**
     * Only the date fields are copied, so the caller's Calendar is never written to. For example,
     * a caller's 15 March 18:30 becomes 15 March 00:00 here, matching today's zeroed time so
     * before and after compare whole days.
     */
    public void initData(Calendar calendar, int dateValidation, OnDateChangedListener listener) {
        mListener = listener;
        mCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        mCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        mCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        DateHelper.INSTANCE.zeroTime(mCalendar);
        DateHelper.INSTANCE.zeroTime(mCurrentCalendar);
        mValidation = dateValidation;
        setDatesButtonsState();
        setText();
    }

    private void setDatesButtonsState() {
        switch (mValidation) {
            // Example: today is the 10th and the date is the 11th, so today is before the date and
            // back stays visible. One step back makes the date equal to today, and back becomes
            // invisible.
            case 1: { // no going back past today
                mImageButtonBack.setVisibility(mCurrentCalendar.before(mCalendar) ? View.VISIBLE : View.INVISIBLE);
                break;
            }

            case 2: { // no going forward past today
                mImageButtonForward.setVisibility(mCurrentCalendar.after(mCalendar) ? View.VISIBLE : View.INVISIBLE);
                break;
            }
        }
    }

    private void setText() {
        // The label text comes from DateHelper's relative formatting of the held date.
        String dateTitle = DateHelper.INSTANCE.getRelativeDateFormat(getContext(), mCalendar, true, false);
        mTextSwitcher.setText(dateTitle);
    }

    @Override
    public void onClick(View v) {
        // Both arrows share this listener and are told apart by view id. Calendar.add carries
        // across month and year boundaries, so one step back from 1 March lands on the last day of
        // February.
        switch (v.getId()) {
            case R.id.imageButtonArrowBack: {
                mCalendar.add(Calendar.DATE, -1);
                // The animation pair must be set before setText so that this change uses it.
                setAnim(false);
                break;
            }
            case R.id.imageButtonArrowForward: {
                mCalendar.add(Calendar.DATE, 1);
                setAnim(true);
                break;
            }
        }
        setDatesButtonsState();
        setText();
        // The listener receives the picker's own Calendar object, not a copy.
        mListener.onDateChanged(mCalendar);
    }

    /**
     * true means forward: the new label comes in from the right and the old one leaves to the
     * left.
     */
    private void setAnim(boolean isFW) {
        mTextSwitcher.setInAnimation(isFW ? mAnimRightIn : mAnimLeftIn);
        mTextSwitcher.setOutAnimation(isFW ? mAnimLeftOut : mAnimRightOut);
    }

    public interface OnDateChangedListener {
        void onDateChanged(Calendar calendar);
    }
}
