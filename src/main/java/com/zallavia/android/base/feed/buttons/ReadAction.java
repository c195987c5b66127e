/*
 * Feed button that opens the content of a card. A deep link goes to an app screen and any other
 * URL goes to the in-app web view.
 */
package com.zallavia.android.base.feed.buttons;

import android.content.Context;
import android.content.Intent;

import com.zallavia.android.base.activities.WebViewActivity;
import com.zallavia.android.base.feed.cards.RemoteFeedCard;
import com.zallavia.android.base.managerobjects.ScreenReferenceHelper;
import com.zallavia.common.Mlog;

public class ReadAction extends FeedButtonAction {

    @Override
    public void onClick(RemoteFeedCard feedItem, Context context) {
        // A card without a content URL does nothing.
        if (feedItem.contentUrl == null)
            return;
        try {
            if (feedItem.isDeepLink()) {
                // The URL is lowercased before the screen lookup. If no screen matches and the
                // lookup returns null, nothing opens.
                Intent intent = ScreenReferenceHelper.getIntentByScreenName(feedItem.contentUrl.toLowerCase(), context);
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                WebViewActivity.openWebView(context, feedItem.contentUrl, null);
            }
        } catch (Exception e) {
            Mlog.e("feed.action.share", "error opening Read intent", e);
        }
    }

    @Override
    protected String getButtonType() {
        return "read";
    }

}
