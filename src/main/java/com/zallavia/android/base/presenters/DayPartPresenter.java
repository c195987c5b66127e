/*
 * Loads schedule items for a time window from ItemsRepository and pushes them to the day-part
 * view, showing a loading indicator around the request. It also observes the repository, and of
 * the observer events only item status updates reach the view. Every view update first checks that
 * the view is still active.
 */
package com.zallavia.android.base.presenters;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.contracts.DayPartContract;
import com.zallavia.android.base.data.ItemsDataSource;
import com.zallavia.android.base.data.ItemsRepository;
import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Calendar;
import java.util.List;

public class DayPartPresenter implements DayPartContract.Presenter, ItemsRepository.ItemsRepositoryObserver {

    private static final String TAG = "DayPartPresenter";

    private Context mContext;

    private final ItemsRepository mItemsRepository;
    private final DayPartContract.View mItemsView;

    private static final int VISIBLE_PERIOD = 30;

    /**
     * Null arguments fail fast in Preconditions; the presenter then registers with the view and
     * starts observing the repository at once, so status updates can arrive before start is
     * called.
     */
    public DayPartPresenter(@NonNull Context context, @NonNull ItemsRepository itemsRepository, @NonNull DayPartContract.View itemsView) {

        mContext = Preconditions.checkNotNull(context, "Context cannot be null");
        mItemsRepository = Preconditions.checkNotNull(itemsRepository, "items repository cannot be null");
        mItemsView = Preconditions.checkNotNull(itemsView, "itemsView cannot be null");

        mItemsView.setPresenter(this);
        mItemsRepository.addObserver(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void getItems(Calendar startCal, Calendar endCal, boolean forceUpdate) {
        // Passes -1 as the user id; how that value is treated is up to the repository.
        loadItems(startCal, endCal, -1, forceUpdate, true);
    }

    @Override
    public void getItems(Calendar startCal, Calendar endCal, int userId, boolean forceUpdate) {
        loadItems(startCal, endCal, userId, forceUpdate, true);
    }

    /**
     * showLoadingUI is captured by the callback so the indicator hidden on completion matches the
     * one shown here.
     */
    private void loadItems(final Calendar startCal, final Calendar endCal, final int userId, boolean forceUpdate, final boolean showLoadingUI) {
        if (showLoadingUI) {
            mItemsView.showLoadingIndicator();
        }

        // A forced update asks the repository to refresh before the fetch is issued.
        if (forceUpdate) {
            mItemsRepository.refreshItems();
        }

        mItemsRepository.getItems(startCal, endCal, userId, new ItemsDataSource.GetItemsCallback() {
            @Override
            public void onItemsLoaded(List<ScheduleItem> items) {
                // The callback may run after the view has gone inactive; the result is then
                // dropped, including hiding the indicator.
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
                // Same guard as above; an unavailable result shows the empty state instead of
                // items.
                if (!mItemsView.isActive()) {
                    return;
                }

                if (showLoadingUI) {
                    mItemsView.hideLoadingIndicator();
                }

                mItemsView.showNoItems();
            }
        });
    }

    /**
     * loads the items without a callback, so the view is not updated
     * @param startCal
     * @param endCal
     * @param userId
     * @param forceUpdate
     */
    private void loadItemsOnBackground(final Calendar startCal, final Calendar endCal, final int userId, boolean forceUpdate) {
        if (forceUpdate) {
            mItemsRepository.refreshItems();
        }

        // A null callback means the result is never delivered to this presenter.
        mItemsRepository.getItems(startCal, endCal, userId, null);
    }

    @Override
    public void getItem(int itemId) {

    }

    @Override
    public void openItemDetails(View view, ScheduleItem item) {
        if (!mItemsView.isActive()) {
            return;
        }
        // Opens the take dialog for the tapped item only while the view is active.
        mItemsView.showTakeDialogUi(view, item);
    }

    @Override
    public void addObserver() {
        // Pairs with removeObserver; the constructor has already registered once.
        mItemsRepository.addObserver(this);
    }

    @Override
    public void removeObserver() {
        mItemsRepository.removeObserver(this);
    }

    @Override
    public void onItemCreated(ScheduleItem item) {
    }

    @Override
    public void onItemsCreated(List<ScheduleItem> items) {

    }

    @Override
    public void onItemsDeleted(List<ScheduleItem> items) {

    }

    @Override
    public void onItemStatusUpdated(ScheduleItem item, ItemActionType actionType) {
        if (!mItemsView.isActive()) {
            return;
        }
        // The only observer event that updates the view; the action type tells it what changed.
        mItemsView.updateItem(item, actionType);
    }

    @Override
    public void result(int centralActivityResultCode, int responseDataResultCode) {
    }

    @Override
    public void destroy() {
    }
}
