/*
 * Shows one week as a horizontal, centred row: it inflates view_days into itself and treats child
 * i as the DayView for day i. setDays swaps in a new seven-day array and pushes each day's date,
 * disabled flag (inactive days) and checked flag (today) into the matching child. The layout's
 * first seven children must therefore be DayViews in day order.
 */
package com.zallavia.android.base.client.views.weeklycalendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zallavia.android.maestrolink.R;
import com.zallavia.common.utils.precondictions.Preconditions;

public class DaysView extends LinearLayout {

    /**
     * Sized to seven so indexes line up with the seven child views; the entries stay null until
     * setDays runs.
     */
    private Day[] mDays = new Day[7];

    public DaysView(Context context) {
        super(context);
        init();
    }

    public DaysView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DaysView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DaysView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Passing this as the inflate root makes the layout's items direct children, which
     * getDayViewAtPosition depends on.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        Preconditions.checkNotNull(inflater);
        inflater.inflate(R.layout.view_days, this);

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }


    /**
     * Any length other than 7 throws before anything is stored, so the row keeps showing the
     * previous days; the caller's array itself is kept, not a copy.
     */
    public void setDays(final Day[] days) {
        if (days.length != 7) {
            throw new RuntimeException("DaysPickerView display exactly 7 days only");
        }
        mDays = days;
        setDaysValues();
    }


    private void setDaysValues() {
        for (int i = 0, length = mDays.length; i < length; i++) {
            final DayView view = getDayViewAtPosition(i);
            view.setDate(mDays[i]);
            view.setDisabled(!mDays[i].isActive());
            view.setChecked(mDays[i].isToday());
        }
    }

    /**
     * Matches with Day.equals and returns the first equal index, or -1 when no stored day matches.
     */
    private int getCalendarPosition(final Day day) {
        for (int i = 0, length = mDays.length; i < length; i++) {
            if (day.equals(mDays[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A child that is not a DayView makes this cast throw ClassCastException.
     */
    private DayView getDayViewAtPosition(final int position) {
        return (DayView) this.getChildAt(position);
    }

    public interface OnViewInteraction {
        void onDayPicked(final Day day);
    }

}
