/*
 * Loads feed cards saved in the database on a background thread. It converts each row back into a
 * card and passes the cards with the loader's type to the listener on the main thread. Rows that
 * convert to null are skipped. LOCAL_VUCA_VIDEO cards are kept only when co-branding turns on
 * isShowVucaForAllMedsInFeed.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.os.AsyncTask;

import com.zallavia.android.base.feed.cards.BaseFeedCard;
import com.zallavia.android.base.interfaces.CardsLoaderListener;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.base.utils.FeedUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.db.base.dao.FeedDao;
import com.zallavia.model.dataobject.FeedDbItem;

import java.util.ArrayList;
import java.util.List;

public class FeedStoredCardsLoader extends AsyncTask<Void, Void, List<BaseFeedCard>> {

    public static final String TAG = "FeedStoredCardsLoader";

    /**
     * Resolved once when the class loads, so the application component must exist before first
     * use.
     */
    private static FeedDao feedDao = MyApplication.sInstance.getAppComponent().getFeedDao();
    private final CardsLoaderListener mCardsLoaderListener;
    private final int mType;

    public FeedStoredCardsLoader(CardsLoaderListener listener, int type) {
        mType = type;
        mCardsLoaderListener = listener;
    }

    @Override
    protected List<BaseFeedCard> doInBackground(Void... v) {
        List<BaseFeedCard> cards = new ArrayList<>();

        // load stored cards
        Context ctx = Common.getContext();

        loadAllCardsFromDb(cards, ctx);

        return cards;
    }

    @Override
    protected void onPostExecute(List<BaseFeedCard> result) {
        mCardsLoaderListener.onCardsLoaded(result, mType);
    }

    public static void loadAllCardsFromDb(List<BaseFeedCard> allFeedCards, Context ctx) {
        Mlog.v(TAG, "loading ALL cards from DB");
        // A null result is only logged and leaves the list unchanged.
        List<FeedDbItem> cards = feedDao.getAllFeedCards();

        if (cards == null) {
            Mlog.v(TAG, "no feed cards found on db");
        } else {
            for (FeedDbItem item : cards) {
                BaseFeedCard card = FeedUtils.toFeedCard(item);

                // Drops null conversions, and drops LOCAL_VUCA_VIDEO cards unless the co-branding
                // flag is on.
                if (null != card && (!FeedCardType.LOCAL_VUCA_VIDEO.equals(card.getType()) ||
                        ProjectCoBrandingManager.getInstance().isShowVucaForAllMedsInFeed())) {
                    allFeedCards.add(card);
                }
            }
            // The count logged is the number of rows read, not the number of cards kept.
            Mlog.v(TAG, "loaded feed cards from db: " + cards.size());
        }
    }
}
