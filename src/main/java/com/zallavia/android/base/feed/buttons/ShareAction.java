/*
 * Feed button that offers the card's title and share text to any app that accepts plain text. It
 * is hidden on deep-link cards.
 */
package com.zallavia.android.base.feed.buttons;

import android.content.Context;
import android.content.Intent;

import com.zallavia.android.base.feed.cards.RemoteFeedCard;
import com.zallavia.common.Mlog;

public class ShareAction extends FeedButtonAction {

    /**
     * Deep-link cards are never shareable; for all other cards the base rule applies, which allows
     * every card.
     */
    @Override
    public boolean isActionable(RemoteFeedCard feedItem) {
        if (feedItem.isDeepLink()) {
            return false;
        }
        return super.isActionable(feedItem);
    }

    @Override
    public void onClick(RemoteFeedCard feedItem, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, feedItem.title);
            intent.putExtra(Intent.EXTRA_TEXT, feedItem.mShareText);
            context.startActivity(intent);
        } catch (Exception e) {
            Mlog.e("feed.action.share", "error opening share intent", e);
        }
    }

    @Override
    protected String getButtonType() {
        return "share";
    }
}
