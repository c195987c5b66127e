/*
 * Feed button that opens the dialer with the card's contact phone; analytics labels it call.
 */
package com.zallavia.android.base.feed.buttons;

import android.content.Context;

import com.zallavia.android.base.feed.cards.RemoteFeedCard;
import com.zallavia.android.base.helpers.GeneralHelper;

public class CallAction extends FeedButtonAction {
    @Override
    public void onClick(RemoteFeedCard feedItem, Context context) {
        GeneralHelper.openDialerIntent(feedItem.contentPhone, context);
    }

    @Override
    protected String getButtonType() {
        return "call";
    }
}
