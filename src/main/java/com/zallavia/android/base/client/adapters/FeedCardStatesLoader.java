/*
 * Reads all stored feed card states on a background thread, then prunes old entries. The states
 * that were read are handed to the listener on the main thread.
 */
package com.zallavia.android.base.client.adapters;

import android.os.AsyncTask;

import com.zallavia.android.base.interfaces.CardsLoaderListener;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.db.base.dao.FeedCardStateDao;
import com.zallavia.model.dataobject.FeedCardState;

import java.util.List;

public class FeedCardStatesLoader extends AsyncTask<Void, Void, List<FeedCardState>> {

    public static final String TAG = "FeedCardStatesLoader";

    /**
     * Resolved once when the class loads, so the application component must exist before first
     * use.
     */
    private static FeedCardStateDao feedCardStateDao = MyApplication.sInstance.getAppComponent().getFeedCardStateDao();
    private final CardsLoaderListener mCardsLoaderListener;

    public FeedCardStatesLoader(CardsLoaderListener listener) {
        mCardsLoaderListener = listener;
    }

    @Override
    protected List<FeedCardState> doInBackground(Void... v) {
        List<FeedCardState> states = feedCardStateDao.getAllFeedDItemStates();
        // Pruning runs after the read, so the returned list can still hold entries that this call
        // deletes.
        feedCardStateDao.deleteFeedDbItemStatusOlder(90);
        return states;
    }

    @Override
    protected void onPostExecute(List<FeedCardState> result) {
        mCardsLoaderListener.onStatesLoaded(result);
    }
}
