/*
 * Day picker that shows one date in a text switcher between back and forward arrows.
 * initComponents builds the views and animations. initData must then be called before any arrow
 * click, because it sets the shown date, the validation mode and the listener, and onClick calls
 * that listener unconditionally. Each arrow click moves the date by one day, picks slide
 * animations by direction, re-checks arrow visibility against today and reports the new date.
 */
package com.zallavia.android.base.client.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;

import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.DateHelper;

import java.util.Calendar;

@Deprecated
public class OldDateSwitcherPicker extends LinearLayout implements View.OnClickListener {

    private TextSwitcher mTextSwitcher;

    private ImageButton mImageButtonBack;
    private ImageButton mImageButtonForward;

    /**
     * Mode 1 or 2 limits one arrow relative to today. Any other value leaves both arrows as the
     * layout sets them.
     */
    private int mValidation;
    /**
     * mCalendar holds the shown date. mCurrentCalendar captures the moment the view was created
     * and serves as "today" for the arrow limits.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    private final Calendar mCurrentCalendar = Calendar.getInstance();

    private OnDateChangedListener mOnDateChangedListener;
    private Animation mAnimLeftIn;
    private Animation mAnimLeftOut;
    private Animation mAnimRightIn;
    private Animation mAnimRightOut;

    public OldDateSwitcherPicker(Context context) {
        super(context);

        initComponents(context);
    }

    public OldDateSwitcherPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        initComponents(context);
    }

    public OldDateSwitcherPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initComponents(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OldDateSwitcherPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initComponents(context);
    }

    private void initComponents(Context context) {
        setOrientation(HORIZONTAL);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.date_switcher_picker_layout, this, true);

        LayoutParams layoutParams;

        mTextSwitcher = (TextSwitcher) root.findViewById(R.id.date_switcher_textSwitcher);

        mImageButtonBack = (ImageButton) root.findViewById(R.id.imageButtonArrowBack);
        mImageButtonForward = (ImageButton) root.findViewById(R.id.imageButtonArrowForward);

        mImageButtonForward.setOnClickListener(this);
        mImageButtonBack.setOnClickListener(this);

        layoutParams = (LayoutParams) mTextSwitcher.getLayoutParams();
        layoutParams.weight = 1f;

        mTextSwitcher.setLayoutParams(layoutParams);

        // The switcher alternates between two views made by this factory, so both get the same
        // single-line, centered, 16sp style.
        mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(getContext());
                t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                t.setMaxLines(1);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                t.setTextColor(ContextCompat.getColor(getContext(), R.color.sgColorPrimaryText));
                return t;
            }
        });

        mAnimLeftIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
        mAnimRightOut = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right);
        mAnimLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
        mAnimRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
    }

    public void initData(Calendar calendar, int validation, OnDateChangedListener onDateChangedListener) {
        // Only day, month and year are copied. The time of day of the given calendar is ignored,
        // and later changes to the caller's calendar do not reach mCalendar.
        mCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        mCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        mCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));

        // Both calendars pass through the same zeroTime helper, so before and after in
        // setDatesButtonsState compare values normalised the same way.
        DateHelper.INSTANCE.zeroTime(mCalendar);
        DateHelper.INSTANCE.zeroTime(mCurrentCalendar);

        mOnDateChangedListener = onDateChangedListener;
        mValidation = validation;

        setDatesButtonsState();
        setText();
    }

    /**
     * Each mode touches only one arrow. Example for mode 1: if the shown date is today, before is
     * false and back becomes INVISIBLE; one forward click makes it tomorrow, and back becomes
     * VISIBLE. INVISIBLE keeps the arrow's space, so the text does not shift.
     */
    private void setDatesButtonsState() {
        switch (mValidation) {
            // no going back past today
            case 1:
                mImageButtonBack.setVisibility(mCurrentCalendar.before(mCalendar) ? VISIBLE : INVISIBLE);
                break;
            // no going forward past today
            case 2:
                mImageButtonForward.setVisibility(mCurrentCalendar.after(mCalendar) ? VISIBLE : INVISIBLE);
                break;
            default:
                break;
        }
    }

    private void setText() {
        mTextSwitcher.setText(DateHelper.INSTANCE.getRelativeDateFormat(getContext(), mCalendar, true, false));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButtonArrowBack:
                // Calendar.add rolls over months and years. For example, going back from 1 March
                // lands on the last day of February.
                mCalendar.add(Calendar.DAY_OF_MONTH, -1);

                setAnim(false);

                break;
            case R.id.imageButtonArrowForward:
                mCalendar.add(Calendar.DAY_OF_MONTH, 1);

                setAnim(true);

                break;
        }

        // Arrow state and text are updated before the listener runs. The listener receives a month
        // from Calendar.MONTH, which is zero-based, so March arrives as 2.
        setDatesButtonsState();
        setText();
        mOnDateChangedListener.onDateChanged(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * true means forward: the new text slides in from the right and the old one leaves to the
     * left; false mirrors this.
     */
    private void setAnim(boolean flag) {
        mTextSwitcher.setInAnimation(flag ? mAnimRightIn : mAnimLeftIn);
        mTextSwitcher.setOutAnimation(flag ? mAnimLeftOut : mAnimRightOut);
    }

    public interface OnDateChangedListener {
        void onDateChanged(int year, int monthOfYear, int dayOfMonth);
    }
}
