/*
 * Shows a swipeable 60-page pager of days. Each page is a PillboxQuarterCirclesView that splits
 * one day into four quarters, page 30 stands for today, and every other page is shifted from it by
 * whole days. Page indexes link the presenter to the views: instantiateItem asks the presenter for
 * a page's day range, and showItems, showNoItems, addItem and updateItem map each date back to a
 * page through getCurrentPage, touching only pages marked attached in PillboxQuartersViewBin.
 * Selecting a page sets mCurrentCalendar and refreshes the date widget and the highlighted day
 * part, and day-part and overflow clicks pass that calendar on. onResume re-registers the
 * presenter observer, rebuilds state if the calendar day changed, resets the adapter and then
 * starts the presenter, while onPause removes the observer.
 */
package com.zallavia.android.base.client.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.client.views.pillbox.DateWidgetView;
import com.zallavia.android.base.client.views.pillbox.DayPartView;
import com.zallavia.android.base.client.views.pillbox.ItemsViewInteraction;
import com.zallavia.android.base.client.views.pillbox.PillboxQuarterCirclesView;
import com.zallavia.android.base.client.views.pillbox.Quarter;
import com.zallavia.android.base.contracts.MainPillboxItemsContract;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.common.utils.date.DatesRange;
import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.core.helpers.MobileHoursHelper;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves both as the presenter's view and as the listener that every page view reports item and
 * day-detail clicks to.
 */
public class PillsQuarterCirclesFragment extends Fragment implements MainPillboxItemsContract.View, ItemsViewInteraction {

    private static final String TAG = PillsQuarterCirclesFragment.class.getSimpleName();
    private static final String SAVED_STATE_CURRENT_DATE = "SAVED_STATE_CURRENT_DATE";
    /**
     * Page index of today; lower indexes are past days and higher ones future days, one day per
     * page.
     */
    public static final int CENTER_POSITION = 30;

    private MainPillboxItemsContract.Presenter mPresenter;
    private DayPartView mDayPartViewMorning;
    private DayPartView mDayPartViewNoon;
    private DayPartView mDayPartViewEvening;
    private DayPartView mDayPartViewNight;
    private DateWidgetView mDayWidgetView;
    private int mMorningStartHour;
    private DatesRange mDatesRange;
    /**
     * Day this fragment last treated as today; updateUiOnDeviceDateChangedIfNeeded compares it
     * with the device's current date.
     */
    private Calendar mCalendarToday = Calendar.getInstance();

    private ViewPager pager;
    private PillboxQuartersViewAdapter mPagerAdapter;
    /**
     * Created in onCreateView, and cleared and nulled in onDestroyView.
     */
    private PillboxQuartersViewBin mPillboxQuartersViewBin;
    /**
     * Current hour on the selected page's day, set by onPageSelected or by a day-change reset;
     * day-part clicks use it, and onResume uses it to restore the page.
     */
    private Calendar mCurrentCalendar;
    private PageChangeListener mPageChangeListener;

    private MainPillboxItemsContract.OnViewInteraction mViewContainerInteraction;
    private FabController fabController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The parent fragment receives the day-parts and take-dialog requests that this
            // fragment forwards.
            mViewContainerInteraction = (MainPillboxItemsContract.OnViewInteraction) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("parent fragment must implement MainPillboxItemsContract.OnViewInteraction");
        }

        initDatesRange();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            fabController = (FabController) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("parent activity must implement FabController");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pillbox_quarter, null, false);
        DayPartListener dayPartListener = new DayPartListener();

        mDayPartViewNight = (DayPartView) v.findViewById(R.id.pillbox_hours_night);
        // Each day-part view carries its quarter value as a tag, which DayPartListener turns back
        // into a Quarter.QUARTER; highlightCurrentHour uses the same quarter-to-view mapping.
        mDayPartViewNight.setTag(Quarter.QUARTER.TOP_LEFT.value);
        mDayPartViewNight.setOnClickListener(dayPartListener);

        mDayPartViewMorning = (DayPartView) v.findViewById(R.id.pillbox_hours_morning);
        mDayPartViewMorning.setTag(Quarter.QUARTER.TOP_RIGHT.value);
        mDayPartViewMorning.setOnClickListener(dayPartListener);

        mDayPartViewNoon = (DayPartView) v.findViewById(R.id.pillbox_hours_noon);
        mDayPartViewNoon.setTag(Quarter.QUARTER.BOTTOM_RIGHT.value);
        mDayPartViewNoon.setOnClickListener(dayPartListener);

        mDayPartViewEvening = (DayPartView) v.findViewById(R.id.pillbox_hours_evening);
        mDayPartViewEvening.setTag(Quarter.QUARTER.BOTTOM_LEFT.value);
        mDayPartViewEvening.setOnClickListener(dayPartListener);

        mDayWidgetView = (DateWidgetView) v.findViewById(R.id.mainscreen_date_widget_new_root);
        // Tapping the date widget scrolls back to today's page with animation.
        v.findViewById(R.id.mainscreen_date_widget_new_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(CENTER_POSITION, true);
            }
        });

        pager = (ViewPager) v.findViewById(R.id.pager);
        mPagerAdapter = new PillboxQuartersViewAdapter();
        mPageChangeListener = new PageChangeListener();
        pager.addOnPageChangeListener(mPageChangeListener);
        pager.setAdapter(mPagerAdapter);

        mPillboxQuartersViewBin = new PillboxQuartersViewBin();
        // getCurrentPage and instantiateItem use this morning start hour to decide which day a
        // given time belongs to.
        mMorningStartHour = Config.loadMorningStartHourPref(getContext());

        if (UIHelper.isRTL()) {
            // In right-to-left layouts the whole pager is turned 180 degrees so swiping runs
            // mirrored; instantiateItem turns each page back so its content stays upright.
            pager.setRotation(180);
        }

        return v;
    }

    /**
     * Builds a 60-day range, from 30 days ago to 29 days ahead, matching the adapter's COUNT;
     * today is the 31st day, the same index as CENTER_POSITION when counting from zero. onResume
     * turns mCurrentCalendar into a page through this range.
     */
    private void initDatesRange() {
        Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.DATE, -30);
        Calendar endCal = Calendar.getInstance();
        endCal.add(Calendar.DATE, 29);
        mDatesRange = new DatesRange(startCal, endCal);
    }

    @Override
    public void onStart() {
        super.onStart();
        fabController.invalidateAddMedButton(true);
    }

    @Override
    public void onDestroy() {
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        mPageChangeListener = null;
        // Cached page views belong to the destroyed view hierarchy, so they are released with it;
        // onCreateView creates a new bin.
        mPillboxQuartersViewBin.clear();
        mPillboxQuartersViewBin = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opens on today's page without animation.
        pager.setCurrentItem(CENTER_POSITION, false);
    }

    @Override
    public void onDetach() {
        mViewContainerInteraction = null;
        super.onDetach();
    }

    /**
     * Normalizes the date to its day start by the morning start hour and takes the matching end.
     * It then shows the date, refreshes the highlight and hands that start-to-end range to the
     * night day-part view only.
     */
    private void setDateWidget(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int morningHour = Config.loadMorningStartHourPref(getActivity());
        Calendar day = MobileHoursHelper.getStartDateAfterNormalization(getActivity(), calendar, morningHour);
        calendar = HoursHelper.getEndDateFromStart(day);

        mDayWidgetView.setDate(date);
        highlightCurrentHour();
        mDayPartViewNight.addDate(getActivity(), day.getTime(), calendar.getTime());
    }

    private void highlightCurrentHour() {
        mDayPartViewNight.setSelected(false);
        mDayPartViewMorning.setSelected(false);
        mDayPartViewNoon.setSelected(false);
        mDayPartViewEvening.setSelected(false);
        // Only today's page gets a highlight; on any other page all four day parts stay
        // unselected.
        boolean isCurrentDayTimeSet = pager.getCurrentItem() - CENTER_POSITION == 0;

        if (isCurrentDayTimeSet) {
            // The quarter that contains the current time decides which of the four views is
            // selected, using the same mapping as the tags set in onCreateView.
            Quarter.QUARTER qrt = Quarter.getQuarterByTime(Calendar.getInstance().getTime());
            Preconditions.checkNotNull(qrt);
            switch (qrt) {
                case TOP_LEFT:
                    mDayPartViewNight.setSelected(true);
                    break;
                case TOP_RIGHT:
                    mDayPartViewMorning.setSelected(true);
                    break;
                case BOTTOM_RIGHT:
                    mDayPartViewNoon.setSelected(true);
                    break;
                case BOTTOM_LEFT:
                    mDayPartViewEvening.setSelected(true);
                    break;
            }
        }
    }

    @Override
    public void setPresenter(MainPillboxItemsContract.Presenter presenter) {
        // A null presenter is ignored and any previous one is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void showItems(Calendar startCal, Calendar endCal, List<ScheduleItem> items) {
        // The calendar is cloned so the caller's startCal does not move. The probe starts one hour
        // after startCal and advances one day per step until it passes endCal, each step mapped to
        // its page; for a range covering less than one day, the loop runs once.
        Calendar calp = (Calendar) startCal.clone();
        calp.add(Calendar.HOUR, 1);

        // clear previous data
        while (!calp.after(endCal)) {
            int position = getCurrentPage(calp);
            if (mPillboxQuartersViewBin.isAttached(position)) {
                // Only attached pages are cleared; detached cached views keep their items until
                // they are filled again.
                mPillboxQuartersViewBin.getView(position).setItems(null);
            }
            calp.add(Calendar.DATE, 1);
        }

        // update with items
        Map<Integer, List<ScheduleItem>> itemListMap = getItemsPerPageMap(items);
        // Items are grouped by page, so each attached page gets its whole list in one setItems
        // call; pages without items keep the null set above.
        for (Map.Entry<Integer, List<ScheduleItem>> entry : itemListMap.entrySet()) {
            int position = entry.getKey();
            List<ScheduleItem> itemsPerDay = entry.getValue();
            if (mPillboxQuartersViewBin.isAttached(position)) {
                mPillboxQuartersViewBin.getView(position).setItems(itemsPerDay);
            }
        }
    }

    @Override
    public void showNoItems(Calendar startCal, Calendar endCal) {

        // Unlike showItems, the probe starts exactly at startCal, with no one-hour offset.
        Calendar calp = (Calendar) startCal.clone();

        while (!calp.after(endCal)) {
            int position = getCurrentPage(calp);
            if (mPillboxQuartersViewBin.isAttached(position)) {
                mPillboxQuartersViewBin.getView(position).setItems(null);
            }
            calp.add(Calendar.DATE, 1);
        }
    }

    /**
     * Groups items by the page of their original date time and keeps first-seen page order; a null
     * list gives an empty map. Dates more than 30 days away give positions outside 0 to 59, and
     * those entries are then skipped because no such page is ever attached.
     */
    private Map<Integer, List<ScheduleItem>> getItemsPerPageMap(List<ScheduleItem> items) {
        Map<Integer, List<ScheduleItem>> map = new LinkedHashMap<>();

        if (items == null) {
            return map;
        }

        for (ScheduleItem item : items) {
            int id = getCurrentPage(item.getOriginalDateTime());

            if (map.containsKey(id)) {
                List<ScheduleItem> list = map.get(id);
                list.add(item);
                map.put(id, list);
            } else {
                List<ScheduleItem> list = new ArrayList<>();
                list.add(item);
                map.put(id, list);
            }
        }

        return map;
    }

    @Override
    public void onItemsContentChange() {

    }

    @Override
    public void updateItem(ScheduleItem item, ItemActionType action) {

        long currentUserId = ((MyApplication) getActivity().getApplication()).getCurrentUser().getId();
        long itemUserId = item.getGroup().getUser().getId();

        // ignore items that belong to a user other than the current one
        if (currentUserId != itemUserId) {
            return;
        }

        // Only an attached page is updated; changes for a day whose page is not in the pager are
        // not applied here.
        int position = getCurrentPage(item.getOriginalDateTime());
        if (mPillboxQuartersViewBin.isAttached(position)) {
            mPillboxQuartersViewBin.getView(position).updateItemStatus(item, action);
        }
    }

    @Override
    public void addItem(ScheduleItem item) {
        // As in updateItem, an item whose page is not attached is not added to any view.
        int position = getCurrentPage(item.getOriginalDateTime());
        if (mPillboxQuartersViewBin.isAttached(position)) {
            mPillboxQuartersViewBin.getView(position).addItem(item);
        }
    }

    @Override
    public void showLoadingIndicator() {
    }

    @Override
    public void hideLoadingIndicator() {
    }

    @Override
    public void showDayPartsUi(Quarter.QUARTER qrt, Calendar cal) {
        mViewContainerInteraction.showDayPartsUi(qrt, cal);
    }

    @Override
    public void showTakeDialogUi(View v, ScheduleItem item) {
        mViewContainerInteraction.showTakeDialogUi(v, item);
    }

    @Override
    public void showBulkUi(long overdueItemsDate) {
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Paired with addObserver in onResume, so the presenter observes only while the fragment
        // is resumed.
        mPresenter.removeObserver();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.addObserver();
        // Runs before the adapter is reset so that, after a day change, the pages are rebuilt
        // around the new today.
        updateUiOnDeviceDateChangedIfNeeded();

        // Setting the adapter again makes the pager recreate its pages, and each instantiateItem
        // requests that day's items.
        pager.setAdapter(mPagerAdapter);
        // Returns to the page of the last selected day, found through its offset in mDatesRange.
        pager.setCurrentItem(mDatesRange.getOffset(mCurrentCalendar));

        mPresenter.start();
    }

    private void updateUiOnDeviceDateChangedIfNeeded() {
        // DateUtils.isToday compares calendar days and ignores the morning start hour. When the
        // day has changed, today, the current day, the range and the cached views are all reset so
        // that pages are rebuilt for the new date.
        if (!DateUtils.isToday(mCalendarToday.getTimeInMillis())) {
            mCalendarToday = Calendar.getInstance();
            mCurrentCalendar = (Calendar) mCalendarToday.clone();
            initDatesRange();
            mPillboxQuartersViewBin.clear();
        }
    }

    private final class DayPartListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tag set in onCreateView is read back as a string; mCurrentCalendar supplies the
            // selected page's day.
            Quarter.QUARTER qrt = Quarter.QUARTER.fromValue(String.valueOf(view.getTag()));
            showDayPartsUi(qrt, mCurrentCalendar);
        }
    }

    @Override
    public void onItemClicked(View v, ScheduleItem item) {
        mPresenter.openItemDetails(v, item);
    }

    @Override
    public void onOverflowClicked(Quarter.QUARTER qrt) {
        mPresenter.openDayDetails(qrt, mCurrentCalendar);
    }

    @Override
    public void onDayDetailsClicked(Quarter.QUARTER qrt) {
        mPresenter.openDayDetails(qrt, mCurrentCalendar);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {
            /** NOOP */
        }

        @Override
        public void onPageSelected(int position) {

            // Each page selection updates the shared current day before the widget and the
            // highlight are refreshed.
            mCurrentCalendar = getCurrentTime(position);
            setDateWidget(mCurrentCalendar.getTime());
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            /** NOOP */
        }
    }

    /**
     * For a given day determines the current page index
     */
    private int getCurrentPage(Calendar calendar) {
        // The given time and now are both normalized by mMorningStartHour, and the day difference
        // from TimeHelper is added to CENTER_POSITION; a difference of 2 gives page 32, and a
        // difference of -30 gives page 0.
        Calendar todayCal = HoursHelper.getStartDateAfterNormalization(Calendar.getInstance(), mMorningStartHour);
        return CENTER_POSITION + TimeHelper.calcDaysDiffForCalendar(HoursHelper.getStartDateAfterNormalization(calendar, mMorningStartHour).getTime(), todayCal.getTime());
    }

    /**
     * For a given day determines the current page index
     */
    private int getCurrentPage(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return getCurrentPage(cal);
    }

    /**
     * Retrieve the day represented by the given page: the current hour of today,
     * shifted by the page's distance from the center position
     *
     * @param currentDay page index
     */
    private Calendar getCurrentTime(int currentDay) {
        Calendar current = Calendar.getInstance();
        Calendar res = Calendar.getInstance();
        res.setTime(current.getTime());

        // clear minutes, seconds and milliseconds
        res.set(Calendar.MILLISECOND, 0);
        res.set(Calendar.SECOND, 0);
        res.set(Calendar.MINUTE, 0);

        // now advance the date using center position
        res.add(Calendar.DATE, currentDay - CENTER_POSITION);
        return res;
    }

    private class PillboxQuartersViewAdapter extends PagerAdapter {

        /**
         * Sixty pages, matching the 60-day range built by initDatesRange.
         */
        private static final int COUNT = 60;
        private static final int CENTER_POSITION = PillsQuarterCirclesFragment.CENTER_POSITION;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            PillboxQuarterCirclesView itemPillboxQuadView;
            // A cached view for this position is reused; otherwise a new view is created and wired
            // to this fragment for clicks.
            if (!mPillboxQuartersViewBin.has(position)) {
                itemPillboxQuadView = new PillboxQuarterCirclesView(container.getContext());
                itemPillboxQuadView.setListener(PillsQuarterCirclesFragment.this);
            } else {
                itemPillboxQuadView = mPillboxQuartersViewBin.getView(position);
            }

            // using position as id
            if (!mPillboxQuartersViewBin.has(position)) {
                // Only a newly built view gets its quarter state and is stored, so a reused view
                // keeps the state from when it was first built.
                itemPillboxQuadView.setQuartersState(getCurrentTime(position).getTime());
                mPillboxQuartersViewBin.add(position, itemPillboxQuadView);
            }

            // Marking the page attached is what lets showItems, addItem and updateItem reach it.
            mPillboxQuartersViewBin.attached(position);

            // reload data on attached item
            Calendar calendar = getCurrentTime(position);
            // The page's time is normalized to its day start by the morning hour. The presenter is
            // then asked for that day's items for the current user, and the view-side methods
            // route the results back to this page by date.
            Calendar dayHourBasedStart = HoursHelper.getStartDateAfterNormalization(calendar, mMorningStartHour);
            Calendar endCal = HoursHelper.getEndDateFromStart(dayHourBasedStart);
            // use the current user
            User u = ((MyApplication) getContext().getApplicationContext()).getCurrentUser();
            mPresenter.getItems(dayHourBasedStart, endCal, u.getId(), false);

            // reverse quarter view for right to left
            if (UIHelper.isRTL()) {
                // Counter-rotates the page inside the RTL-rotated pager so its content is not
                // upside down.
                itemPillboxQuadView.setRotation(180);
            }

            container.addView(itemPillboxQuadView);
            return itemPillboxQuadView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays cached in the bin and only loses its attached mark, so data calls
            // skip it until it is instantiated again.
            mPillboxQuartersViewBin.detached(position);
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is the view itself, as returned by instantiateItem.
            return view == o;
        }
    }

    /**
     * Holds every page view built since the last clear, keyed by position, along with the
     * positions currently in the pager; a view can be cached while detached.
     */
    private class PillboxQuartersViewBin {
        final Map<Integer, PillboxQuarterCirclesView> map = new HashMap<>();
        final Set<Integer> attachedPages = new HashSet<>();

        PillboxQuartersViewBin() {
        }

        void add(int position, PillboxQuarterCirclesView v) {
            map.put(position, v);
        }

        boolean has(int position) {
            return map.containsKey(position);
        }

        PillboxQuarterCirclesView getView(int position) {
            return map.get(position);
        }

        void attached(int position) {
            attachedPages.add(position);
        }

        void detached(int position) {
            attachedPages.remove(position);
        }

        boolean isAttached(int position) {
            return attachedPages.contains(position);
        }

        /**
         * Empties both collections, so the next instantiateItem for any position builds a fresh
         * view.
         */
        void clear() {
            map.clear();
            attachedPages.clear();
        }
    }

}
