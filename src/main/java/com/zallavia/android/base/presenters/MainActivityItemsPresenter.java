/*
 * Connects an items repository to a pillbox view. start loads a fixed window of days around today
 * for the current user, with no loading indicator and through EmptyDaysListener. The getItems
 * overloads load a caller-given range and show a loading indicator while they wait. Repository
 * observer callbacks push single-item creates, updates and deletes to the view once addObserver
 * has registered this presenter; removeObserver undoes that. Every method that calls the view
 * through a repository callback or observer event first checks isActive, so results that arrive
 * after the view is gone are dropped.
 */
package com.zallavia.android.base.presenters;

import android.view.View;

import androidx.annotation.NonNull;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.client.views.pillbox.Quarter;
import com.zallavia.android.base.contracts.MainPillboxItemsContract;
import com.zallavia.android.base.data.ItemsDataSource;
import com.zallavia.android.base.data.ItemsRepository;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;

import java.util.Calendar;
import java.util.List;

public class MainActivityItemsPresenter implements MainPillboxItemsContract.Presenter,
        ItemsRepository.ItemsRepositoryObserver {

    private static final String TAG = MainActivityItemsPresenter.class.getSimpleName();
    /**
     * Number of days loaded on each side of today by start; with 30 the window runs from 30 days
     * before today to 29 days after, 60 calendar days in all.
     */
    private static final int VISIBLE_PERIOD = 30;
    @NonNull
    private final ItemsRepository mItemsRepository;
    @NonNull
    private final MainPillboxItemsContract.View mItemsView;

    public MainActivityItemsPresenter(@NonNull ItemsRepository itemsRepository,
                                      @NonNull MainPillboxItemsContract.View itemsView) {

        mItemsRepository = Preconditions.checkNotNull(itemsRepository, "items repository cannot be null");
        mItemsView = Preconditions.checkNotNull(itemsView, "itemsView cannot be null");

        // The presenter hands itself to the view while it is being built, so the view has it
        // before any other call.
        mItemsView.setPresenter(this);
    }

    @Override
    public void start() {
        Mlog.d(TAG, "start");
        // Takes the quiet path: no refresh and no loading indicator, and an empty result still
        // draws the whole window.
        getItemsForVisiblePeriodOnBackground(getCurrentUser().getId(), false, VISIBLE_PERIOD);
    }

    @Override
    public void getItems(Calendar startCal, Calendar endCal, boolean forceUpdate) {
        // Passes -1 in place of a user id; how that value is treated is left to the repository.
        loadItems(startCal, endCal, -1, forceUpdate, true);
    }

    @Override
    public void getItem(int itemId) {

    }

    @Override
    public void getItems(Calendar startCal, Calendar endCal, int userId, boolean forceUpdate) {
        loadItems(startCal, endCal, userId, forceUpdate, true);
    }

    private void loadItems(final Calendar startCal,
                           final Calendar endCal,
                           final int userId,
                           boolean forceUpdate,
                           final boolean showLoadingUI) {

        // showLoadingUI is captured by the callback below, so the indicator is hidden only if it
        // was shown here.
        if (showLoadingUI) {
            mItemsView.showLoadingIndicator();
        }

        // The refresh is requested before the fetch is issued, so whatever it resets applies to
        // this fetch.
        if (forceUpdate) {
            mItemsRepository.refreshItems();
        }
        mItemsRepository.getItems(startCal, endCal, userId, new ItemsDataSource.GetItemsCallback() {

            @Override
            public void onItemsLoaded(List<ScheduleItem> items) {
                // If the view has gone inactive the callback returns at once and leaves the
                // loading indicator as it is.
                if (!mItemsView.isActive()) {
                    return;
                }
                if (showLoadingUI) {
                    mItemsView.hideLoadingIndicator();
                }
                mItemsView.showItems(startCal, endCal, items);
            }

            @Override
            public void onDataNotAvailable() {
                if (!mItemsView.isActive()) {
                    return;
                }
                if (showLoadingUI) {
                    mItemsView.hideLoadingIndicator();
                }
                mItemsView.showNoItems(startCal, endCal);
            }
        });
    }

    /**
     * Same as loadItems without a loading indicator, and with a callback that turns "no data" into
     * an empty range rather than a no-items state.
     */
    private void loadItemsOnBackground(final Calendar startCal,
                                       final Calendar endCal,
                                       final int userId,
                                       boolean forceUpdate) {

        if (forceUpdate) {
            mItemsRepository.refreshItems();
        }

        mItemsRepository.getItems(startCal, endCal, userId, new EmptyDaysListener(startCal, endCal, mItemsView));
    }

    /**
     * Static, so it holds only the range and view passed in and no reference to the presenter.
     * onDataNotAvailable calls showItems with a null list instead of showNoItems, so the view
     * still lays out the empty days of the range.
     */
    public static class EmptyDaysListener implements ItemsDataSource.GetItemsCallback {

        final Calendar startCal;
        final Calendar endCal;
        final MainPillboxItemsContract.View mItemsView;

        EmptyDaysListener(Calendar startCal, Calendar endCal, MainPillboxItemsContract.View view) {
            this.startCal = startCal;
            this.endCal = endCal;
            mItemsView = view;
        }

        @Override
        public void onItemsLoaded(List<ScheduleItem> items) {
            if (!mItemsView.isActive()) {
                return;
            }
            mItemsView.showItems(startCal, endCal, items);
        }

        @Override
        public void onDataNotAvailable() {
            if (!mItemsView.isActive()) {
                return;
            }
            mItemsView.showItems(startCal, endCal, null);
        }
    }

    @Override
    public void openItemDetails(View view, ScheduleItem item) {
		if (!mItemsView.isActive()) {
            return;
        }
        mItemsView.showTakeDialogUi(view, item);
    }

    @Override
    public void openDayDetails(Quarter.QUARTER quarter, Calendar calendar) {
        if (!mItemsView.isActive()) {
            return;
        }
        mItemsView.showDayPartsUi(quarter, calendar);
    }

    @Override
    public void openBulkDetails(long timestamp) {
        if (!mItemsView.isActive()) {
            return;
        }
        mItemsView.showBulkUi(timestamp);
    }

    @Override
    public void result(int requestCode, int result) {
    }

    @Override
    public void destroy() {
        mItemsRepository.destroy();
    }

    @Override
    public void addObserver() {
        mItemsRepository.addObserver(this);
    }

    @Override
    public void removeObserver() {
        mItemsRepository.removeObserver(this);
    }

    @Override
    public void onItemStatusUpdated(ScheduleItem item, ItemActionType actionType) {
        if (!mItemsView.isActive()) {
            return;
        }
        mItemsView.updateItem(item, actionType);
    }

    @Override
    public void onItemCreated(ScheduleItem item) {
        if (!mItemsView.isActive()) {
            return;
        }
        mItemsView.addItem(item);
    }

    @Override
    public void onItemsCreated(List<ScheduleItem> items) {
        if (!mItemsView.isActive()) {
            return;
        }
        // The null check comes after the isActive check, so a null list sent to an inactive view
        // returns without failing.
        Preconditions.checkNotNull(items);
        for (ScheduleItem item : items) {
            mItemsView.addItem(item);
        }
    }

    @Override
    public void onItemsDeleted(List<ScheduleItem> items) {
        if (!mItemsView.isActive()) {
            return;
        }
        Preconditions.checkNotNull(items);
        for (ScheduleItem item : items) {
            // Deletions reach the view as DELETE updates, one per item, through the same method as
            // status changes.
            mItemsView.updateItem(item, ItemActionType.DELETE);
        }
    }

    private User getCurrentUser() {
        // start depends on the application already holding a current user.
        return MyApplication.sInstance.getCurrentUser();
    }

    private void getItemsForVisiblePeriodOnBackground(int userId, boolean forceUpdate, int visiblePeriod) {

        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        // Both calendars get zeroTime before the day shifts, so both bounds move whole days from
        // the same base; for example, with 30 the start is 30 days back and the end is 29 days
        // ahead.
        DateHelper.INSTANCE.zeroTime(startCal);
        DateHelper.INSTANCE.zeroTime(endCal);
        startCal.add(Calendar.DAY_OF_MONTH, -visiblePeriod);
        endCal.add(Calendar.DAY_OF_MONTH, (visiblePeriod - 1));

        loadItemsOnBackground(startCal, endCal, userId, forceUpdate);
    }
}
