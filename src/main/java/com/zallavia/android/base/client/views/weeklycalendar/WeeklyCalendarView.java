/*
 * Presents a date range as swipeable weeks: a ViewPager with one DaysPickerView page per full week
 * of the range widened to whole weeks, a DaysView row mirroring the shown week, a current-date
 * label, week arrows and "back to today" buttons. setDatesRange must run before anything else,
 * because it sets today, both ranges, the week count and the adapter that the other methods read.
 * A selection arrives from a tap on a page (onDayPicked), a swipe or arrow (onPageSelected, then
 * onPageScrollStateChanged), or from setDate or back-to-today (selectDate). Each path updates
 * mCurrentDate and the selected column, refreshes the buttons and arrows, and reports to the
 * listener. The flags mSelectDateFromOutside, mIsPageChanged and mIsFirstTime decide which path
 * notifies the listener.
 */
package com.zallavia.android.base.client.views.weeklycalendar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zallavia.android.base.helpers.AnimationHelper;
import com.zallavia.android.base.helpers.EventSender;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.utils.adapters.ViewPagerAdapter;
import com.zallavia.common.utils.date.DatesRange;

import java.util.Calendar;

public class WeeklyCalendarView extends LinearLayout implements View.OnClickListener, DaysPickerView.OnViewInteraction, ViewPager.OnPageChangeListener {
    private static final String TAG = WeeklyCalendarView.class.getSimpleName();
    /**
     * Sentinel for mPrevViewPagerPosition meaning no page has been selected yet, so onPageSelected
     * neither clears an earlier page nor logs a week change.
     */
    private static final int EMPTY_POSITION = -1;

    private ViewPager mDaysViewPager;
    private DaysView mDaysView;
    private TextView mCurrentDayTxv;
    private View mGoBackToCurrentFromPastLayout;
    private View mGoBackToCurrentFromFutureLayout;
    private View mBottomLayout;
    private DatesRange mRealDatesRange; // the range which extended to full weeks
    private DatesRange mDesiredDatesRange; // the range which provided to this view
    /**
     * Also the pager's page count. It is the extended range's day count divided by 7, e.g. 21 days
     * give 3 weeks.
     */
    private int mNumberOfWeeksInRealRange;
    private Calendar mCurrentDate; // exact date the calendar represents (day, month, year, time, etc)
    private Calendar mCurrentDateFixedOnToday; // today's date with fix time to 00:00:00
    private DaysPickerView mCurrentDaysPickerView;
    /**
     * The selected day's column, 0–6, within its week, as computed by getDatePositionWithinWeek;
     * it is carried over when the user swipes to another week.
     */
    private int mCurrentSelectedWeekPosition;
    private OnViewInteraction mListener;
    private int mPrevViewPagerPosition = EMPTY_POSITION;
    private DaysViewAdapter mPagerAdapter;
    /**
     * Set by onPageSelected once a page view exists, and cleared when the scroll settles or when
     * setDate finishes, so one change is reported at most once.
     */
    private boolean mIsPageChanged; // track when there is real change of page (when the user swipes)
    private Day mCurrentSelectedDay;
    private ImageView ivNextWeek;
    private ImageView ivPreviousWeek;
    /**
     * True only while setDate runs, so page callbacks that setDate triggers skip their own
     * listener call and select without the justSelection flag.
     */
    private boolean mSelectDateFromOutside = false;
    /**
     * Lets onPageSelected report the first selected day to the listener once; it is cleared only
     * when that report actually goes out.
     */
    private boolean mIsFirstTime = true;


    public WeeklyCalendarView(Context context) {
        super(context);
        init();
    }

    public WeeklyCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeeklyCalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WeeklyCalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by all constructors. The back-to-today buttons start INVISIBLE so
     * updateWeeklyCalendarView can fade them in; in RTL their icons are turned 180° to point the
     * other way.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_weekly_calendar, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        mDaysView = (DaysView) view.findViewById(R.id.days_view);
        mDaysViewPager = (ViewPager) view.findViewById(R.id.days_view_pager);
        mCurrentDayTxv = (TextView) view.findViewById(R.id.weekly_calendar_today_date);

        mGoBackToCurrentFromPastLayout = view.findViewById(R.id.weekly_calendar_return_to_today_from_past);
        mGoBackToCurrentFromFutureLayout = view.findViewById(R.id.weekly_calendar_return_to_today_from_future);

        mBottomLayout = view.findViewById(R.id.weekly_calendar_bottom_layout);


        mDaysViewPager.addOnPageChangeListener(this);

        mCurrentDayTxv.setOnClickListener(this);
        mGoBackToCurrentFromPastLayout.setOnClickListener(this);
        mGoBackToCurrentFromPastLayout.setVisibility(View.INVISIBLE);

        mGoBackToCurrentFromFutureLayout.setOnClickListener(this);
        mGoBackToCurrentFromFutureLayout.setVisibility(View.INVISIBLE);

        ivNextWeek = (ImageView) findViewById(R.id.ivNextWeek);
        ivNextWeek.setOnClickListener(this);

        ivPreviousWeek = (ImageView) findViewById(R.id.ivPreviousWeek);
        ivPreviousWeek.setOnClickListener(this);

        if (UIHelper.isRTL()) {
            mGoBackToCurrentFromPastLayout.findViewById(R.id.weekly_calendar_return_to_today_from_past_imv).setRotation(180);
            mGoBackToCurrentFromFutureLayout.findViewById(R.id.weekly_calendar_return_to_today_from_future_imv).setRotation(180);
        }

        mSelectDateFromOutside = false;
    }

    /**
     * This method must be called after the instantiation of the weekly calendar view.
     *
     * @param datesRange          the dates range which this view calendar representing. The actual
     *                            dates that will be shown is the dates range which extend this range to include
     *                            full weeks.
     * @param currentSelectedDate the current day which selected on the start of the view
     */
    public void setDatesRange(final DatesRange datesRange, final Calendar currentSelectedDate) {
        // Checked before any field changes, so a rejected date leaves the view as it was.
        if (!datesRange.inRange(currentSelectedDate)) {
            throw new IllegalArgumentException("Selected day calendar must be within dates range");
        }

        // Today at midnight is the reference that updateWeeklyCalendarView compares against to
        // decide past, today or future.
        mCurrentDateFixedOnToday = Calendar.getInstance();

        DateHelper.INSTANCE.zeroTime(mCurrentDateFixedOnToday);
        // The selected date and the range bounds are set to midnight so offsets and before/after
        // checks work on whole days.
        DateHelper.INSTANCE.zeroTime(currentSelectedDate);

        setCurrentDay(currentSelectedDate);

        DateHelper.INSTANCE.zeroTime(datesRange.getStartDate());
        DateHelper.INSTANCE.zeroTime(datesRange.getEndDate());

        this.mDesiredDatesRange = datesRange;
        // Gets the weeks that represents the starting and ending dates and display them completely.
        mRealDatesRange = datesRange.getExtendedToFullWeeksDatesRange();
        // Dividing by 7 assumes the extended range is whole weeks; if getNumberOfDays returns 21,
        // this gives 3 pages.
        mNumberOfWeeksInRealRange = (int) (mRealDatesRange.getNumberOfDays() / 7f);
        mCurrentSelectedWeekPosition = getDatePositionWithinWeek(mCurrentDate);
        mPagerAdapter = new DaysViewAdapter();
        mDaysViewPager.setAdapter(mPagerAdapter);
        int currentWeekPosition = getWeekPositionOfDate(mCurrentDate);
        // This page reference is what later calls select or clear on.
        mCurrentDaysPickerView = mPagerAdapter.getViewAtPosition(currentWeekPosition);
        // Page changes reported by the pager go to onPageSelected, which fills the DaysView row
        // for that week.
        mDaysViewPager.setCurrentItem(currentWeekPosition);
        // An arrow is enabled only if the current date moved one week that way still falls inside
        // the extended range.
        updateArrow(ivPreviousWeek, mCurrentDate);
        updateArrow(ivNextWeek, mCurrentDate);
        // Each page is also rotated 180° in createView, so page contents end up upright while the
        // swipe direction is mirrored for RTL.
        if (UIHelper.isRTL()) {
            mDaysViewPager.setRotation(180f);
        }
    }

    /**
     * The flag is raised around selectDate so the page callbacks it triggers don't report a second
     * time. selectDate itself notifies the listener, and clearing mIsPageChanged afterwards stops
     * the next idle scroll state from reporting again. A date outside the desired range throws
     * from selectDate.
     */
    public void setDate(Calendar calendar) {
        mSelectDateFromOutside = true;
        DateHelper.INSTANCE.zeroTime(calendar);
        selectDate(calendar, false);
        mIsPageChanged = false;
        mSelectDateFromOutside = false;
    }

    public void showBottomLayout(boolean needToShow) {
        // GONE, unlike INVISIBLE, frees the space, so a re-layout is requested.
        mBottomLayout.setVisibility(needToShow ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    public void setListener(final OnViewInteraction listener) {
        this.mListener = listener;
    }

    /**
     * The day offset from the extended range's start, modulo 7, gives the column: offset 10 gives
     * 3. A negative offset falls back to column 0.
     */
    private int getDatePositionWithinWeek(final Calendar calendar) {
        int position = mRealDatesRange.getOffset(calendar);
        if (position > -1) {
            position = (int) (position % 7f);
        } else {
            position = 0;
        }
        return position;
    }

    /**
     * The day offset divided by 7 and truncated gives the page: offset 10 gives 10/7 = 1.43, so
     * week 1. A negative offset falls back to week 0.
     */
    private int getWeekPositionOfDate(final Calendar calendar) {
        int position = mRealDatesRange.getOffset(calendar);
        if (position > -1) {
            position = (int) (position / 7f);
        } else {
            position = 0;
        }
        return position;
    }

    /**
     * mCurrentDate holds the caller's Calendar object itself, so later changes to it (such as
     * zeroing) affect the current date.
     */
    private void setCurrentDay(final Calendar current) {
        mCurrentDate = current;
        Mlog.monitor(TAG + ", timelineDate: " + mCurrentDate.getTime().toString());
        mCurrentDayTxv.setText(DateHelper.INSTANCE.getRelativeDateFormat(getContext(), current, true, true));
    }

    /**
     * Walks from start to end inclusive, one day per slot, so the range may span at most 7 days.
     * The start is cloned so the range isn't moved. Days outside the desired range become
     * inactive: padding days added by widening to full weeks are shown but disabled.
     */
    private Day[] getDaysFromDates(final DatesRange datesRange) {
        final Day[] days = new Day[7];

        Calendar date = (Calendar) datesRange.getStartDate().clone();
        for (int i = 0; !date.after(datesRange.getEndDate()); i++) {
            days[i] = new Day(date);
            if (date.before(mDesiredDatesRange.getStartDate()) ||
                    date.after(mDesiredDatesRange.getEndDate())) {
                days[i].setActive(false);
            }
            date.add(Calendar.DATE, 1);
        }
        return days;
    }

    /**
     * Page 2 starts 14 days after the extended start and ends 6 days after that; both are fresh
     * clones, so mRealDatesRange stays unchanged.
     */
    private DatesRange getDatesRangeByWeekPosition(final int position) {
        final Calendar start = (Calendar) mRealDatesRange.getStartDate().clone();
        start.add(Calendar.DATE, position * 7);
        final Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 6);

        return new DatesRange(start, end);
    }

    /**
     * The back-to-today buttons select today only when it lies in the desired range, but the
     * analytics event is queued either way. The arrows move the pager one page only if the current
     * date shifted one week stays in the extended range; the page change then goes through
     * onPageSelected. send() runs for every click, including clicks that queued no event.
     */
    @Override
    public void onClick(View view) {
        EventSender sender = new EventSender(this.getContext());
        switch (view.getId()) {
            case R.id.weekly_calendar_return_to_today_from_past:
            case R.id.weekly_calendar_return_to_today_from_future:
                Calendar today = Calendar.getInstance();
                DateHelper.INSTANCE.zeroTime(today);
                if (mDesiredDatesRange.inRange(today)) {
                    selectDate(today, true);
                }
                sender.withLocalytics(new LocalyticsWrapper.Builder("back to today button tapped"));
                break;
            case R.id.ivNextWeek:
                Calendar instance = Calendar.getInstance();
                instance.setTime(mCurrentDate.getTime());
                // Adding one WEEK_OF_MONTH moves the date by 7 days.
                instance.add(Calendar.WEEK_OF_MONTH, 1);
                if (mRealDatesRange.inRange(instance))
                    mDaysViewPager.setCurrentItem(mDaysViewPager.getCurrentItem() + 1);
                break;
            case R.id.ivPreviousWeek:
                instance = Calendar.getInstance();
                instance.setTime(mCurrentDate.getTime());
                instance.add(Calendar.WEEK_OF_MONTH, -1);
                if (mRealDatesRange.inRange(instance))
                    mDaysViewPager.setCurrentItem(mDaysViewPager.getCurrentItem() - 1);
                break;
        }
        sender.send();
    }

    /**
     * The date must be inside the desired range, not merely the extended range, so disabled
     * padding days can't be selected. It updates the label, column and page, scrolls the pager
     * with animation, marks the column on that page, refreshes buttons and arrows, and reports to
     * the listener.
     */
    private void selectDate(Calendar date, boolean justSelection) {
        if (!mDesiredDatesRange.inRange(date)) {
            throw new RuntimeException("You can only select a day within the provided dates range");
        }

        setCurrentDay(date);
        this.mCurrentSelectedWeekPosition = getDatePositionWithinWeek(date);
        int datePosition = getWeekPositionOfDate(date);
        mCurrentDaysPickerView = mPagerAdapter.getViewAtPosition(datePosition);
        mDaysViewPager.setCurrentItem(datePosition, true);
        mCurrentDaysPickerView.setSelected(mCurrentSelectedWeekPosition, justSelection);

        updateWeeklyCalendarView(date);

        if (mListener != null) {
            // mCurrentDate was just set to date, so the last argument is the week of the selected
            // date.
            mListener.onDayPicked(new Day(date), mCurrentSelectedWeekPosition, mNumberOfWeeksInRealRange, getWeekPositionOfDate(mCurrentDate));
        }
    }

    /**
     * Index of the first active day, or -1 when the week has none.
     */
    private int getFirstAvailableActiveDay(Day[] days) {
        int firstAvailbleActiveDay = -1;
        for (int i = 0, length = days.length; i < length; i++) {
            if (days[i].isActive()) {
                firstAvailbleActiveDay = i;
                break;
            }
        }
        return firstAvailbleActiveDay;
    }

    /**
     * Index of the last active day, scanning from the end, or -1 when the week has none.
     */
    private int getLastAvailableActiveDay(Day[] days) {
        int lastAvailableActiveDay = -1;
        for (int i = days.length - 1; i >= 0; i--) {
            if (days[i].isActive()) {
                lastAvailableActiveDay = i;
                break;
            }
        }
        return lastAvailableActiveDay;
    }

    /**
     * Callback from a DaysPickerView page, registered in createView, when a day is tapped;
     * weekPosition is its column. Because the tapped day is already on the shown page, only state,
     * buttons and arrows change and the pager is not moved.
     */
    @Override
    public void onDayPicked(final Day day, final int weekPosition) {
        EventSender sender = new EventSender(getContext());
        sender.withHalooma("tap day");
        sender.withLocalytics(new LocalyticsWrapper.Builder("tap day"));
        sender.send();

        this.mCurrentSelectedWeekPosition = weekPosition;
        setCurrentDay(day.getCalendar());
        updateWeeklyCalendarView(mCurrentDate);
        if (mListener != null) {
            mListener.onDayPicked(day, mCurrentSelectedWeekPosition, mNumberOfWeeksInRealRange, getWeekPositionOfDate(mCurrentDate));
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    /**
     * Clears the highlight on the previous page; the adapter may return null for it. The
     * week-change event is logged only on a real move. The new week's days go to the DaysView row,
     * and the same column is kept (moved to an active day on edge weeks). Only the first selection
     * reports from here; later swipes report in onPageScrollStateChanged once scrolling settles.
     */
    @Override
    public void onPageSelected(final int position) {
        if (mPrevViewPagerPosition != EMPTY_POSITION) {
            // mCurrentDaysPickerView briefly points at the old page and is reassigned to the new
            // one below.
            mCurrentDaysPickerView = mPagerAdapter.getViewAtPosition(mPrevViewPagerPosition);
            if (mCurrentDaysPickerView != null) {
                mCurrentDaysPickerView.clearSelection();
            }
        }
        if (mPrevViewPagerPosition != EMPTY_POSITION && mPrevViewPagerPosition != position) {
            EventSender sender = new EventSender(getContext());
            sender.withHalooma("different week shown");
            sender.withLocalytics("different week shown");
            sender.send();
        }

        this.mPrevViewPagerPosition = position;
        DatesRange datesRange = getDatesRangeByWeekPosition(position);
        final Day[] days = getDaysFromDates(datesRange);
        mDaysView.setDays(days);
        mCurrentSelectedDay = getCurrentSelectedDay(days, position);
        setCurrentDay(mCurrentSelectedDay.getCalendar());
        updateWeeklyCalendarView(mCurrentDate);
        mCurrentDaysPickerView = mPagerAdapter.getViewAtPosition(position);
        if (mCurrentDaysPickerView != null) {
            mCurrentDaysPickerView.setSelected(mCurrentSelectedWeekPosition, !mSelectDateFromOutside);
            if (mIsFirstTime) {
                if (mListener != null && !mSelectDateFromOutside) {
                    mListener.onDayPicked(mCurrentSelectedDay, mCurrentSelectedWeekPosition, mNumberOfWeeksInRealRange, getWeekPositionOfDate(mCurrentDate));
                    mIsFirstTime = false;
                }
            }
            mIsPageChanged = true;
        }
    }

    /**
     * The date is set to midnight before comparing with today, so any time on today counts as
     * today. A past date shows the "from past" button, a future date the "from future" one, and
     * today hides both. Fades start only when the visibility actually has to change.
     */
    private void updateWeeklyCalendarView(final Calendar weekDateRangeCalendar) {
        DateHelper.INSTANCE.zeroTime(weekDateRangeCalendar);
        // update views
        if (weekDateRangeCalendar.before(mCurrentDateFixedOnToday)) {
            if (mGoBackToCurrentFromPastLayout.getVisibility() != View.VISIBLE) {
                AnimationHelper.getFadeInAnim(mGoBackToCurrentFromPastLayout, 300L).start();
            }
            if (mGoBackToCurrentFromFutureLayout.getVisibility() == View.VISIBLE) {
                AnimationHelper.getFadeOutAnim(mGoBackToCurrentFromFutureLayout, 300L).start();
            }
        } else if (weekDateRangeCalendar.after(mCurrentDateFixedOnToday)) {
            if (mGoBackToCurrentFromFutureLayout.getVisibility() != View.VISIBLE) {
                AnimationHelper.getFadeInAnim(mGoBackToCurrentFromFutureLayout, 300L).start();
            }
            if (mGoBackToCurrentFromPastLayout.getVisibility() == View.VISIBLE) {
                AnimationHelper.getFadeOutAnim(mGoBackToCurrentFromPastLayout, 300L).start();
            }
        } else {
            // today
            if (mGoBackToCurrentFromPastLayout.getVisibility() == View.VISIBLE) {
                AnimationHelper.getFadeOutAnim(mGoBackToCurrentFromPastLayout, 300L).start();
            }
            if (mGoBackToCurrentFromFutureLayout.getVisibility() == View.VISIBLE) {
                AnimationHelper.getFadeOutAnim(mGoBackToCurrentFromFutureLayout, 300L).start();
            }
        }
        updateArrow(ivPreviousWeek, weekDateRangeCalendar);
        updateArrow(ivNextWeek, weekDateRangeCalendar);
    }

    /**
     * The previous arrow checks the date minus one week, every other arrow plus one week. The tag
     * caches the last applied state, so the tint and setEnabled run only on a change; with no tag
     * yet, they always run.
     */
    private void updateArrow(ImageView arrow, Calendar selectedDateCalendar) {
        Calendar checkDate = Calendar.getInstance();
        checkDate.setTime(selectedDateCalendar.getTime());
        checkDate.add(Calendar.WEEK_OF_MONTH, arrow.getId() == R.id.ivPreviousWeek ? -1 : 1);
        boolean isEnabled = mRealDatesRange.inRange(checkDate);
        if (arrow.getTag() != null && ((Boolean) arrow.getTag()) == isEnabled) {
            return;
        }
        updateArrowColor(arrow.getDrawable(), isEnabled);
        arrow.setEnabled(isEnabled);
        arrow.setTag(isEnabled);
    }

    private void updateArrowColor(Drawable arrowDrawable, boolean isEnabled) {
        // grey3 when enabled, grey4 when disabled; SRC_ATOP tints only the drawable's painted
        // pixels.
        int color = isEnabled ? com.zallavia.lib.R.color.grey3 : com.zallavia.lib.R.color.grey4;
        arrowDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Keeps the selected column across weeks. If that day is inactive, page 0 moves to the first
     * active day and the last page to the last one. For example, if page 0 is active from index 3
     * and the column is 1, it becomes 3. If a week has no active day, the column becomes -1 and
     * the inactive day is returned.
     */
    private Day getCurrentSelectedDay(final Day[] days, final int pagerClientPosition) {
        Day selected = days[mCurrentSelectedWeekPosition];
        // if the selected date is before/after activation/deactivation - select the first/last available date.
        if (!selected.isActive()) {
            if (pagerClientPosition == 0) {
                int firstActiveDayIndex = getFirstAvailableActiveDay(days);
                this.mCurrentSelectedWeekPosition = firstActiveDayIndex;
            } else if (pagerClientPosition == mNumberOfWeeksInRealRange - 1) {
                int lastActiveDayIndex = getLastAvailableActiveDay(days);
                this.mCurrentSelectedWeekPosition = lastActiveDayIndex;
            }
            if (mCurrentSelectedWeekPosition <= days.length - 1 && mCurrentSelectedWeekPosition >= 0) {
                selected = days[mCurrentSelectedWeekPosition];
            }
        }
        return selected;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // notify the listener once a page change has settled, unless the date was set from outside
        if (mIsPageChanged && state == ViewPager.SCROLL_STATE_IDLE) {
            // Cleared before notifying, so later idle states without a new page don't report
            // again.
            mIsPageChanged = false;
            if (mListener != null && !mSelectDateFromOutside) {
                mListener.onDayPicked(mCurrentSelectedDay, mCurrentSelectedWeekPosition, mNumberOfWeeksInRealRange, getWeekPositionOfDate(mCurrentDate));
            }
        }
    }


    /**
     * Page count equals the number of weeks. Each page is built for its week, with days outside
     * the desired range disabled, and reports taps back to this view.
     */
    private class DaysViewAdapter extends ViewPagerAdapter<DaysPickerView> {

        @Override
        public int getCount() {
            return mNumberOfWeeksInRealRange;
        }

        @Override
        public DaysPickerView createView(int position) {
            final DaysPickerView daysPickerView = new DaysPickerView(getContext());
            daysPickerView.setListener(WeeklyCalendarView.this);
            DatesRange datesRange = getDatesRangeByWeekPosition(position);
            Day[] days = getDaysFromDates(datesRange);
            daysPickerView.setDays(days);
            if (UIHelper.isRTL()) {
                daysPickerView.setRotation(180f);
            }
            return daysPickerView;
        }
    }

    /**
     * Receives the picked day, its column in the week, the total number of weeks and the week
     * index of the current date.
     */
    public interface OnViewInteraction {
        void onDayPicked(final Day day, final int selectedWeek, final int numberOfWeeks, final int nearestWeek);
    }
}
