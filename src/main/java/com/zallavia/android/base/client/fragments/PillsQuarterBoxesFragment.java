/*
 * Shows one page per day in a sixty-page ViewPager, with the middle page as today, and fills each
 * page's quarter boxes with schedule items from a presenter. Each page is built in
 * instantiateItem, which asks the presenter for that day's items. The replies come back through
 * showItems, showNoItems, updateItem and addItem, which map each date to a page index and touch
 * only pages the pager currently holds. A per-position cache of page views is shared between the
 * adapter and those callbacks. The presenter must be set through setPresenter before onResume,
 * since the resume, pause and destroy callbacks use it without a null check.
 */
package com.zallavia.android.base.client.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.client.views.pillbox.DateWidgetView;
import com.zallavia.android.base.client.views.pillbox.ItemsViewInteraction;
import com.zallavia.android.base.client.views.pillbox.PillboxQuarterBoxesView;
import com.zallavia.android.base.client.views.pillbox.Quarter;
import com.zallavia.android.base.contracts.MainPillboxItemsContract;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.common.utils.date.DatesRange;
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

public class PillsQuarterBoxesFragment extends Fragment
        implements MainPillboxItemsContract.View, ItemsViewInteraction {

    private static final String TAG = "PillsQuarterBoxesFragment";
    /**
     * Page index that stands for today; getCurrentPage and getCurrentTime both measure day offsets
     * from it.
     */
    public static final int CENTER_POSITION = 30;
    /**
     * With an offscreen limit of one, the pager keeps the current page plus at most one page on
     * each side attached.
     */
    private static final int PAGER_OFFSET = 1;
    private static final String SAVED_STATE_CURRENT_DATE = "SAVED_STATE_CURRENT_DATE";
    /**
     * Captured when the fragment is created and compared with the real date on each resume to
     * detect that the device day has moved on.
     */
    private Calendar mCalendarToday = Calendar.getInstance();
    /**
     * Set by onPageSelected to the selected page's date; used to restore the pager position on
     * resume and passed along when day details are opened.
     */
    private Calendar mCurrentCalendar;
    private DatesRange mDatesRange;
    private ViewPager pager;
    private PillboxBoxesViewAdapter mPagerAdapter;
    private PageChangeListener mPageChangeListener;
    private DateWidgetView mDayWidgetView;
    private View mBaseDateWidget;
    /**
     * Loaded from preferences in onCreateView; every date-to-page mapping normalizes with this
     * hour, so it must be read before any page mapping is done.
     */
    private int mMorningStartHour;
    private PillboxBoxesViewBin pillboxBoxesViewBin;
    private FabController fabController;
    private MainPillboxItemsContract.Presenter mPresenter;
    private MainPillboxItemsContract.OnViewInteraction mViewContainerInteraction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Fails fast with a clearer message when the parent fragment does not implement the
            // interaction callbacks that showDayPartsUi and showTakeDialogUi forward to.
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
        View view = inflater.inflate(R.layout.pillbox_box, null, false);
        mDayWidgetView = view.findViewById(R.id.mainscreen_date_widget_new_root);
        // Tapping the date widget scrolls the pager back to today's page.
        view.findViewById(R.id.mainscreen_date_widget_new_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(PillsQuarterBoxesFragment.CENTER_POSITION, true);
            }
        });
        pager = view.findViewById(R.id.pager);
        pager.setOffscreenPageLimit(PAGER_OFFSET);
        mPagerAdapter = new PillboxBoxesViewAdapter();
        mPageChangeListener = new PageChangeListener();
        pager.addOnPageChangeListener(mPageChangeListener);
        pager.setAdapter(mPagerAdapter);
        pillboxBoxesViewBin = new PillboxBoxesViewBin();
        mBaseDateWidget = view.findViewById(R.id.mainscreen_date_widget_new_root_base);
        mMorningStartHour = Config.loadMorningStartHourPref(getContext());
        // In portrait only, the date widget is repositioned once after the first layout pass,
        // because positions are not known until then.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewTreeObserver viewTreeObserver = mBaseDateWidget.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                           @Override
                                                           public void onGlobalLayout() {
                                                               if (mBaseDateWidget != null) {
                                                                   // Removing the listener at once makes the
                                                                   // repositioning run a single time instead of on
                                                                   // every layout pass.
                                                                   mBaseDateWidget.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                                   float vertCenter = mBaseDateWidget.getY();
                                                                   mDayWidgetView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                                                   int height = mDayWidgetView.getHeight();
                                                                   // Places the widget at half the base widget's y
                                                                   // offset, less half its own height; for example y
                                                                   // 400 and height 50 give 200 - 25 = 175.
                                                                   float fromTop = (vertCenter / 2) - height / 2;
                                                                   mDayWidgetView.setY((int) fromTop);
                                                               }
                                                           }
                                                       }
            );
        }
        // Rotating the pager by 180 degrees reverses the swipe direction for right-to-left
        // layouts; each page is rotated back in instantiateItem so its content stays upright.
        if (UIHelper.isRTL()) pager.setRotation(180);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        fabController.invalidateAddMedButton(true);
    }

    /**
     * Spans sixty days, from thirty days before today to twenty-nine days after, the same count as
     * the adapter, so today sits at CENTER_POSITION.
     */
    private void initDatesRange() {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -30);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 29);
        mDatesRange = new DatesRange(start, end);
    }

    @Override
    public void onDestroyView() {
        mPageChangeListener = null;

        // The cached views belong to the hierarchy being destroyed, so they are dropped here;
        // onCreateView builds a fresh bin.
        pillboxBoxesViewBin.clear();
        pillboxBoxesViewBin = null;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager.setCurrentItem(CENTER_POSITION, false);
    }

    @Override
    public void onDetach() {
        mViewContainerInteraction = null;
        super.onDetach();
    }

    @Override
    public void setPresenter(MainPillboxItemsContract.Presenter presenter) {
        if (presenter != null)
            mPresenter = presenter;
    }

    @Override
    public void showItems(Calendar fromDate, Calendar toDate, List<ScheduleItem> items) {
        // Reset
        Calendar calEnd = (Calendar) fromDate.clone();
        calEnd.add(Calendar.HOUR, 1);

        // Steps one day at a time until the cursor passes toDate, clearing the page for each day
        // on the way.
        while (!calEnd.after(toDate)) {

            int currentPage = getCurrentPage(calEnd);
            if (pillboxBoxesViewBin.isAttached(currentPage)) {
                PillboxQuarterBoxesView currentView = pillboxBoxesViewBin.getView(currentPage);
                currentView.setItems(null);
            }
            calEnd.add(Calendar.DATE, 1);
        }

        // Distribute items per view
        Map<Integer, List<ScheduleItem>> itemsPerPageMap = getItemsPerPageMap(items);

        for (Map.Entry<Integer, List<ScheduleItem>> itemPerPage : itemsPerPageMap.entrySet()) {
            Integer pageNumber = itemPerPage.getKey();
            List<ScheduleItem> pageItems = itemPerPage.getValue();

            if (pillboxBoxesViewBin.isAttached(pageNumber)) {
                PillboxQuarterBoxesView currentView = pillboxBoxesViewBin.getView(pageNumber);
                currentView.setItems(pageItems);
            }
        }
    }

    @Override
    public void showNoItems(Calendar fromDate, Calendar toDate) {
        Calendar calEnd = (Calendar) fromDate.clone();
        while (!calEnd.after(toDate)) {

            int currentPage = getCurrentPage(calEnd);
            if (pillboxBoxesViewBin.isAttached(currentPage)) {
                PillboxQuarterBoxesView currentView = pillboxBoxesViewBin.getView(currentPage);
                currentView.setItems(null);
            }
            calEnd.add(Calendar.DATE, 1);
        }
    }

    /**
     * Groups items by the page index of their original date; a LinkedHashMap keeps pages in the
     * order they are first met. A null list yields an empty map, so showItems then only resets
     * pages.
     */
    private Map<Integer, List<ScheduleItem>> getItemsPerPageMap(List<ScheduleItem> items) {
        Map<Integer, List<ScheduleItem>> itemsPerPageMap = new LinkedHashMap<>();
        if (items == null) return itemsPerPageMap;
        for (ScheduleItem item : items) {
            int currentPage = getCurrentPage(item.getOriginalDateTime());
            if (itemsPerPageMap.containsKey(currentPage)) {
                List<ScheduleItem> pageItems = itemsPerPageMap.get(currentPage);
                pageItems.add(item);
                itemsPerPageMap.put(currentPage, pageItems);
            } else {
                List<ScheduleItem> pageItems = new ArrayList<>();
                pageItems.add(item);
                itemsPerPageMap.put(currentPage, pageItems);
            }
        }
        return itemsPerPageMap;
    }


    @Override
    public void updateItem(final ScheduleItem item, final ItemActionType actionType) {
        // Ignores updates for items whose group belongs to a user other than the current one.
        if (((MyApplication) getActivity().getApplication()).getCurrentUser().getId() != item.getGroup().getUser().getId())
            return;
        // The item's original date decides which page holds it; if that page is not attached the
        // update is dropped, and the page gets fresh items from the presenter when it is next
        // built.
        int currentPage = getCurrentPage(item.getOriginalDateTime());
        if (pillboxBoxesViewBin.isAttached(currentPage)) {
            PillboxQuarterBoxesView currentView = pillboxBoxesViewBin.getView(currentPage);
            currentView.updateItemStatus(item, actionType);
        }
    }

    @Override
    public void addItem(ScheduleItem item) {
        int currentPage = getCurrentPage(item.getOriginalDateTime());
        if (pillboxBoxesViewBin.isAttached(currentPage)) {
            PillboxQuarterBoxesView currentView = pillboxBoxesViewBin.getView(currentPage);
            currentView.addItem(item);
        }
    }


    @Override
    public void showBulkUi(long groupId) {

    }

    @Override
    public void showDayPartsUi(Quarter.QUARTER quarter, Calendar startDate) {
        mViewContainerInteraction.showDayPartsUi(quarter, startDate);
    }

    @Override
    public void showTakeDialogUi(View itemContainerView, ScheduleItem scheduleItem) {
        mViewContainerInteraction.showTakeDialogUi(itemContainerView, scheduleItem);
    }

    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void hideLoadingIndicator() {

    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onItemsContentChange() {

    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with addObserver in onResume so the presenter only pushes changes while the
        // fragment is in the foreground.
        mPresenter.removeObserver();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.addObserver();
        // Must run before the adapter is set again, so that pages are rebuilt against a range and
        // cache that match the current day.
        updateUiOnDeviceDateChangedIfNeeded();
        // Setting the adapter again makes the pager rebuild its pages through instantiateItem,
        // which reuses cached views and requests each page's items from the presenter again.
        pager.setAdapter(mPagerAdapter);
        // Returns to the day that was selected before the pause, looked up as an offset in the
        // dates range.
        pager.setCurrentItem(mDatesRange.getOffset(mCurrentCalendar));
        mPresenter.start();
    }

    private void updateUiOnDeviceDateChangedIfNeeded() {
        // When the device date has changed since the last check, re-center the dates range on today
        if (!DateUtils.isToday(mCalendarToday.getTimeInMillis())) {
            // Resets today and the selected date together, and rebuilds the range so offsets are
            // computed from the new day. The cached page views were built for the earlier day, so
            // they are dropped and the pages are rebuilt when the adapter is set again.
            mCurrentCalendar = (Calendar) (mCalendarToday = Calendar.getInstance()).clone();
            initDatesRange();
            pillboxBoxesViewBin.clear();
        }
    }

    @Override
    public void onItemClicked(View view, ScheduleItem item) {
        mPresenter.openItemDetails(view, item);
    }

    @Override
    public void onOverflowClicked(Quarter.QUARTER quarter) {
        mPresenter.openDayDetails(quarter, mCurrentCalendar);
    }

    @Override
    public void onDayDetailsClicked(Quarter.QUARTER quarter) {
        mPresenter.openDayDetails(quarter, mCurrentCalendar);
    }

    /**
     * Normalizes both now and the given date with the morning start hour, then adds their day
     * difference to the center index. A date two days after today maps to 32 and one thirty days
     * before maps to 0; dates beyond the range give indexes outside 0 to 59, which are never
     * attached.
     */
    private int getCurrentPage(Calendar someDate) {
        Date currentDate = HoursHelper.getStartDateAfterNormalization(Calendar.getInstance(), mMorningStartHour).getTime();
        Date someAfterDate = HoursHelper.getStartDateAfterNormalization(someDate, mMorningStartHour).getTime();
        int days = TimeHelper.calcDaysDiffForCalendar(someAfterDate, currentDate);
        return CENTER_POSITION + days;
    }

    /**
     * Inverse of getCurrentPage: shifts the current time by the page's offset from the center and
     * zeroes minutes, seconds and milliseconds but keeps the hour, so position 32 gives two days
     * from now at the top of the current hour.
     */
    private Calendar getCurrentTime(int position) {
        position = position - CENTER_POSITION;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.add(Calendar.DATE, position);
        return calendar;
    }

    private int getCurrentPage(Date someDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(someDate);
        return getCurrentPage(calendar);
    }

    private void setDateWidget(Date date) {
        mDayWidgetView.setDate(date);
    }

    /**
     * Builds or reuses one PillboxQuarterBoxesView per position and tracks attachment in the
     * shared bin, so that presenter callbacks can find the pages on screen.
     */
    private class PillboxBoxesViewAdapter extends PagerAdapter {
        private static final int COUNT = 60;
        /**
         * Shadows the outer constant with the same value, so the highlight check below refers to
         * today's page.
         */
        private static final int CENTER_POSITION = 30;

        @Override
        public int getCount() {
            return COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            PillboxQuarterBoxesView currentView;
            boolean viewExists;
            // Views are cached per position for the life of the view hierarchy, or until the
            // device day changes, so a page scrolled back into range reuses its view and keeps the
            // quarter state set when it was first built.
            if (pillboxBoxesViewBin.has(position)) {
                currentView = pillboxBoxesViewBin.getView(position);
                viewExists = true;
            } else {
                currentView = new PillboxQuarterBoxesView(container.getContext());
                currentView.setListener(PillsQuarterBoxesFragment.this);
                viewExists = false;
            }
            if (!viewExists) {
                // Quarter state is set only when a view is first built, from the date of its
                // position.
                currentView.setQuartersState(getCurrentTime(position).getTime());
                pillboxBoxesViewBin.add(position, currentView);
            }
            // Only today's page highlights the current hour.
            currentView.highlightCurrentHour(position == CENTER_POSITION);
            // Marked attached before items are requested, so that a reply from the presenter, even
            // one that arrives during getItems, finds the page and is not skipped.
            pillboxBoxesViewBin.attached(position);

            // Request the schedule items of this page's day
            Calendar weekStartDate = getCurrentTime(position);
            // The day window starts at the normalized start of the page's day and ends where
            // HoursHelper places the end for that start.
            weekStartDate = HoursHelper.getStartDateAfterNormalization(weekStartDate, mMorningStartHour);
            Calendar weekEndDate = HoursHelper.getEndDateFromStart(weekStartDate);

            User user = ((MyApplication) getContext().getApplicationContext()).getCurrentUser();
            mPresenter.getItems(weekStartDate, weekEndDate, user.getId(), false);
            if (UIHelper.isRTL()) currentView.setRotation(180);
            container.addView(currentView);
            return currentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pillboxBoxesViewBin.detached(position);
            container.removeView((View) object);
        }
    }

    /**
     * Caches page views by pager position and tracks which of them are currently attached. It is
     * cleared in onDestroyView together with the view hierarchy, and on resume after the device
     * day has changed.
     */
    private class PillboxBoxesViewBin {

        /**
         * Every page view built so far, keyed by pager position, including pages the pager has
         * since destroyed.
         */
        final Map<Integer, PillboxQuarterBoxesView> map;
        /**
         * Positions currently instantiated in the pager; a subset of the keys of map, and the only
         * pages that presenter callbacks update.
         */
        final Set<Integer> attachedPages;

        PillboxBoxesViewBin() {
            map = new HashMap<>();
            attachedPages = new HashSet<>();
        }

        void add(int position, PillboxQuarterBoxesView pillboxQuarterBoxesView) {
            map.put(position, pillboxQuarterBoxesView);
        }

        boolean has(int position) {
            return map.containsKey(position);
        }

        PillboxQuarterBoxesView getView(int position) {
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

        void clear() {
            map.clear();
            attachedPages.clear();
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentCalendar = getCurrentTime(position);
            setDateWidget(mCurrentCalendar.getTime());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
