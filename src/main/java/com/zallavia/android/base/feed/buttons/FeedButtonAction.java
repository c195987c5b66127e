/*
 * Base class for feed card buttons. The final performAction fixes the order of steps: record the
 * feedback event, run the subclass onClick, then send an analytics event labelled with
 * getButtonType.
 */
package com.zallavia.android.base.feed.buttons;

import android.content.Context;

import com.zallavia.android.base.feed.FeedHelper;
import com.zallavia.android.base.feed.cards.ButtonsTemplateRemoteFeedCard;
import com.zallavia.android.base.feed.cards.RemoteFeedCard;
import com.zallavia.android.base.feed.cards.VideoRemoteFeedCard;
import com.zallavia.android.base.helpers.AnalyticsHelper;

import java.io.Serializable;

public abstract class FeedButtonAction implements Serializable {

    public abstract void onClick(RemoteFeedCard feedItem, Context context);

    protected abstract String getButtonType();

    /**
     * Perform the feedback + button event
     * and log on GA
     */
    public final void performAction(RemoteFeedCard feedItem, String feedbackUrl, Context context) {
        // The feedback event is sent first, so it is recorded even if onClick throws. An exception
        // from onClick skips the analytics call.
        FeedHelper.sendRemoteFeedActionEvent(feedItem, feedbackUrl);
        onClick(feedItem, context);
        logClickGaEvent(feedItem, getButtonType());
    }

    private void logClickGaEvent(RemoteFeedCard feedItem, String buttonType) {
        try {
            String textorvideo = "";
            // The action text gets a suffix that depends on the card type, so a video card yields
            // Card Action (video) and any other card type gives plain Card Action. Analytics
            // errors are swallowed so they never reach the caller.
            if (feedItem instanceof ButtonsTemplateRemoteFeedCard) {
                textorvideo = " (text)";
            } else if (feedItem instanceof VideoRemoteFeedCard) {
                textorvideo = " (video)";
            }
            String category = "Feed";
            String action = "Card Action" + textorvideo;
            String label = buttonType;
            AnalyticsHelper.sendGA(category, action, label);
        } catch (Exception ignored) {

        }
    }

    /**
     * Allows every card by default; subclasses override this to hide the button for some cards.
     */
    public boolean isActionable(RemoteFeedCard feedItem) {
        return true;
    }

}
