/*
 * Hosts the seven DayPickerView children inflated from view_days_picker and maps each position 0–6
 * to the child at that index. setDays binds a Day to every child and sets its active and today
 * state, plus an optional animated selection. Taps flow up from a child through onDayPicked, which
 * moves the selection and reports the day and its position to this view's listener.
 * mSelectedDayPosition is the only selection state; -1 means nothing is selected, and it is the
 * only value kept across instance-state saves.
 */
package com.zallavia.android.base.client.views.weeklycalendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zallavia.android.maestrolink.R;

/**
 * Parent view for days
 */
public class DaysPickerView extends LinearLayout implements DayPickerView.OnViewInteraction {
    private Day[] mDays = new Day[7];
    private OnViewInteraction mListener;
    private int mSelectedDayPosition;

    public DaysPickerView(Context context) {
        super(context);
        init();
    }

    public DaysPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DaysPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DaysPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_days_picker, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Hides the children from accessibility services.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

    }

    public void setDays(Day[] days, int selectedDayPosition) {
        // The layout supplies exactly seven children, and setDaysValues indexes them one-to-one
        // with the array.
        if (days.length != 7) {
            throw new RuntimeException("DaysPickerView display exactly 7 days only");
        }
        this.mDays = days;
        mSelectedDayPosition = selectedDayPosition;

        //init values
        setDaysValues(selectedDayPosition > -1 ? true : false);
    }

    public void setDays(Day[] days) {
        setDays(days, -1);
    }

    /**
     * getChildAt returns null for a position outside 0–6, so an invalid position clears the old
     * selection and selects nothing.
     */
    public void setSelected(int dayPosition, boolean animated) {
        clearSelection();
        DayPickerView selectedDay = getDayPickerViewAtPosition(dayPosition);
        mSelectedDayPosition = selectedDay != null ? dayPosition : -1;
        if (selectedDay != null) {
            selectedDay.setSelected(true, animated);
        }
    }

    /**
     * The index is left unchanged, and callers overwrite it afterwards.
     */
    public void clearSelection() {
        if (mSelectedDayPosition > -1) {
            DayPickerView lastSelected = getDayPickerViewAtPosition(mSelectedDayPosition);
            lastSelected.setSelected(false);
        }
    }

    public void setListener(OnViewInteraction listener) {
        mListener = listener;
    }

    private void setDaysValues(boolean animated) {
        int size = mDays.length;
        for (int i = 0; i < size; i++) {
            DayPickerView dayPickerView = getDayPickerViewAtPosition(i);
            // Children are set up in this order: date, listener, disabled state, checked state,
            // then selection. setChecked runs after setDisabled so that an inactive day ignores
            // the today highlight.
            dayPickerView.setDate(mDays[i]);
            dayPickerView.setListener(this);
            dayPickerView.setDisabled(!mDays[i].isActive());
            dayPickerView.setChecked(mDays[i].isToday());
            if (animated)
                dayPickerView.setSelected(i == mSelectedDayPosition, true);
        }
    }

    /**
     * Matches by year, month and day through Day.equals, and returns -1 when the day is not among
     * the current seven.
     */
    private int getCalendarPosition(Day day) {
        int size = mDays.length;
        for (int i = 0; i < size; i++) {
            if (day.equals(mDays[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDayPicked(Day calendarDate) {
        int position = getCalendarPosition(calendarDate);
        // Tapping the day that is already selected does nothing and sends no callback.
        if (position == mSelectedDayPosition) {
            return;
        }
        if (mSelectedDayPosition > -1) {
            clearSelection();
        }

        mSelectedDayPosition = getCalendarPosition(calendarDate);
        DayPickerView selectedView = getDayPickerViewAtPosition(mSelectedDayPosition);
        // A tap selects without animation, unlike the initial selection in setDaysValues.
        selectedView.setSelected(true, false);

        if (mListener != null) {
            mListener.onDayPicked(calendarDate, mSelectedDayPosition);
        }
    }

    private DayPickerView getDayPickerViewAtPosition(int position) {
        return (DayPickerView) getChildAt(position);
    }

    /**
     * Only the selected index is saved. The Day array is not, so setDays has to be called again
     * after a restore.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();

        SavedState ss = new SavedState(parcelable);

        ss.selectedDayPosition = mSelectedDayPosition;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Restores the index but does not update the child views.
        mSelectedDayPosition = ss.selectedDayPosition;
    }

    interface OnViewInteraction {
        void onDayPicked(Day day, int position);
    }

    private static class SavedState extends View.BaseSavedState {
        int selectedDayPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the parent state first and then the index, in the same order writeToParcel writes
         * them.
         */
        private SavedState(Parcel in) {
            super(in);

            selectedDayPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(selectedDayPosition);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
