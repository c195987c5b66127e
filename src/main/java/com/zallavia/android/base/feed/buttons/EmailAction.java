/*
 * Feed button that passes the card's contact email to the email intent helper; analytics labels it
 * email.
 */
package com.zallavia.android.base.feed.buttons;

import android.content.Context;

import com.zallavia.android.base.feed.cards.RemoteFeedCard;
import com.zallavia.android.base.helpers.GeneralHelper;

public class EmailAction extends FeedButtonAction {

    @Override
    public void onClick(RemoteFeedCard feedItem, Context context) {
        GeneralHelper.openEmailIntent(feedItem.contentEmail, null, null, true, context);
    }

    @Override
    protected String getButtonType() {
        return "email";
    }
}
