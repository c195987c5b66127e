/*
 * Runs a single range query against a data source as an AsyncTask and hands the resulting list to
 * a listener on the main thread; a null list means no data.
 */
package com.zallavia.android.base.data;

import android.os.AsyncTask;

import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Calendar;
import java.util.List;

public class LoadItemsAsyncTask extends AsyncTask<Void, Void, List<ScheduleItem>> {

    private final Calendar mStartCal;
    private final Calendar mEndCal;
    private final int mUserId;
    private ItemsDataSource mItemsDataSource;
    private List<ScheduleItem> mItems = null;
    private final OnLoadedListener mListener;

    LoadItemsAsyncTask(Calendar startCal, Calendar endCal, int userId, ItemsDataSource itemsDataSource, OnLoadedListener listener) {
        mStartCal = startCal;
        mEndCal = endCal;
        mUserId = userId;
        mListener = listener;
        mItemsDataSource = itemsDataSource;
    }

    @Override
    protected List<ScheduleItem> doInBackground(Void... params) {
        // mItems is returned as soon as getItems returns, so it holds the data only if the source
        // calls back before returning; otherwise it stays null.
        mItemsDataSource.getItems(mStartCal, mEndCal, mUserId, new ItemsDataSource.GetItemsCallback() {
            @Override
            public void onItemsLoaded(List<ScheduleItem> items) {
                mItems = items;
            }

            @Override
            public void onDataNotAvailable() {
                mItems = null;
            }
        });
        return mItems;
    }

    @Override
    protected void onPostExecute(final List<ScheduleItem> scheduleItems) {
        // Runs on the main thread and passes null through unchanged when no data was loaded.
        mListener.onLoaded(scheduleItems);
    }

    interface OnLoadedListener {
        void onLoaded(List<ScheduleItem> scheduleItems);
    }

}
