/*
 * Fetches feed cards from the server on a background thread, stores each one in the feed table,
 * and passes the list with the loader's type to the listener on the main thread. The fetch runs
 * only when feed requests are allowed, a default user exists and the device is online. Otherwise,
 * or on any error, the listener gets an empty list instead of a failure.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.client.net.response.handlers.BaseRequestListener;
import com.zallavia.android.base.feed.FeedHelper;
import com.zallavia.android.base.feed.cards.BaseFeedCard;
import com.zallavia.android.base.feed.json.FeedJsonData;
import com.zallavia.android.base.feed.json.FeedParser;
import com.zallavia.android.base.interfaces.CardsLoaderListener;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.FeedDao;
import com.zallavia.model.dataobject.FeedDbItem;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.NetworkRequestManager;
import com.zallavia.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedRemoteCardsLoader extends AsyncTask<Void, Void, List<BaseFeedCard>> {

    public static final String TAG = "FeedRemoteCardsLoader";

    /**
     * Resolved once when the class loads, so the application component must exist before first
     * use.
     */
    private static FeedDao feedDao = MyApplication.sInstance.getAppComponent().getFeedDao();

    private final CardsLoaderListener mCardsLoaderListener;
    private final int mType;

    public FeedRemoteCardsLoader(CardsLoaderListener listener, int type) {
        mType = type;
        mCardsLoaderListener = listener;
    }

    @Override
    protected List<BaseFeedCard> doInBackground(Void... v) {
        List<BaseFeedCard> cards = new ArrayList<>();

        // load remote cards
        Context ctx = Common.getContext();
        // Blocks this background thread until the request has returned and been parsed.
        loadRemoteFeedCarsBlocking(cards, ctx);

        if (cards.size() > 0) {
            // Cards are written to the database one at a time, before onPostExecute hands them on.
            for (BaseFeedCard card : cards) {
                FeedDbItem feedItem = card.toDbItem();
                feedDao.replaceFeedCard(feedItem);
            }
        }

        return cards;
    }

    @Override
    protected void onPostExecute(List<BaseFeedCard> result) {
        mCardsLoaderListener.onCardsLoaded(result, mType);
    }

    private void loadRemoteFeedCarsBlocking(List<BaseFeedCard> allFeedCards, Context ctx) {
        try {
            User user = ((MyApplication) ctx.getApplicationContext()).getDefaultUser();
            if (FeedHelper.isAllowGetFeedRequests(ctx) && user != null && NetworkUtils.isOnline(ctx)) {
                // dispatch() returns the response directly, which is why this has to run off the
                // main thread.
                RequestResponse response = NetworkRequestManager.FeedNro.createGetFeedRequest(ctx, user,
                        new BaseRequestListener()).dispatch();
                if (response.isSuccessful()) {
                    FeedJsonData feedJsonData = FeedParser.parseFeedJson(response.getResponseBody(), ctx);
                    // A null parse result, a missing card list or an empty one adds nothing.
                    if (feedJsonData != null && feedJsonData.feedCards != null && !feedJsonData.feedCards.isEmpty()) {
                        allFeedCards.addAll(feedJsonData.feedCards);
                    }
                }
            }
        } catch (Exception ex) {
            Mlog.e(TAG, "error loading/parsing feed", ex);
            FirebaseCrashlytics.getInstance().recordException(new Exception("Error loading remote feed", ex));
        }
    }
}
