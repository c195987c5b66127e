/*
 * Feed button that deletes the card from local storage through the feed DAO; analytics labels it
 * later.
 */
package com.zallavia.android.base.feed.buttons;

import android.content.Context;

import com.zallavia.android.base.feed.cards.RemoteFeedCard;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.db.base.dao.FeedDao;

public class LaterAction extends FeedButtonAction {

    /**
     * Fetched once when the class loads, so MyApplication.sInstance and its component must exist
     * before this class is first used.
     */
    private static FeedDao feedDao = MyApplication.sInstance.getAppComponent().getFeedDao();

    @Override
    public void onClick(RemoteFeedCard feedItem, Context context) {
        feedDao.deleteFeedCard(feedItem.toDbItem());

    }

    @Override
    protected String getButtonType() {
        return "later";
    }
}
