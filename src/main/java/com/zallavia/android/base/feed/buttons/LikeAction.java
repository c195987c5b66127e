/*
 * Feed button with an empty onClick, so pressing it sends only the feedback and analytics events
 * from the base class.
 */
package com.zallavia.android.base.feed.buttons;

import android.content.Context;

import com.zallavia.android.base.feed.cards.RemoteFeedCard;

public class LikeAction extends FeedButtonAction {

    @Override
    public void onClick(RemoteFeedCard feedItem, Context context) {
    }

    @Override
    protected String getButtonType() {
        return "like";
    }
}
