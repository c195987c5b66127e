/*
 * Feed button that opens the video link of a video card in an external viewer; analytics labels it
 * play.
 */
package com.zallavia.android.base.feed.buttons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zallavia.android.base.feed.cards.RemoteFeedCard;
import com.zallavia.android.base.feed.cards.VideoRemoteFeedCard;
import com.zallavia.common.Mlog;

public class PlayAction extends FeedButtonAction {
    @Override
    public void onClick(RemoteFeedCard feedItem, Context context) {
        try {
            // Cards that are not video cards, and video cards with a null link, do nothing. Any
            // failure to start the activity is logged and not thrown.
            if (feedItem instanceof VideoRemoteFeedCard) {
                VideoRemoteFeedCard videoFeedItem = (VideoRemoteFeedCard)feedItem;
                if (videoFeedItem.videoLinkUrl != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setType("video/*");
                    intent.setData(Uri.parse(videoFeedItem.videoLinkUrl));
                    // NEW_TASK lets startActivity succeed when the context is not an Activity,
                    // which Android otherwise rejects.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            Mlog.e("feed.action.share", "error opening Play intent", e);
        }
    }

    @Override
    protected String getButtonType() {
        return "play";
    }
}
