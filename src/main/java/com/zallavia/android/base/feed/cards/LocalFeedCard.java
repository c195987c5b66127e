/*
 * Base for feed cards kept in the local feed table: dismissing one also deletes its stored row
 * built by toDbItem, unless setPersisted(false) turned that off.
 */
package com.zallavia.android.base.feed.cards;

import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.db.base.dao.FeedDao;

import java.io.Serializable;

public abstract class LocalFeedCard extends BaseFeedCard implements Serializable {
    private boolean isPersisted = true;
    private static FeedDao feedDao = MyApplication.sInstance.getAppComponent().getFeedDao();

    public void setPersisted(boolean value) {
        this.isPersisted = value;
    }
    @Override
    public void dismissCard() {
        super.dismissCard();
        if (this.isPersisted) {
            feedDao.deleteFeedCard(toDbItem());
        }
    }

}
