/*
 * Button definition mapped by Gson from a feed card, holding a type, a feedback URL and label
 * text. Both methods look up the matching action through FeedParser on every call. An unknown type
 * yields null, so performAction does nothing and isActionable returns false.
 */
package com.zallavia.android.base.feed.buttons;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.zallavia.android.base.feed.cards.RemoteFeedCard;
import com.zallavia.android.base.feed.json.FeedParser;

import java.io.Serializable;

public class FeedCardButton implements Serializable {

    @SerializedName("button") public String buttonType;
    @SerializedName("feedback") public String buttonActionUrl;
    @SerializedName("text") public String text;

    public void performAction(RemoteFeedCard feedItem, Context context) {
        FeedButtonAction buttonAction = FeedParser.getButtonActionByType(this);
        if (buttonAction != null) {
            buttonAction.performAction(feedItem, buttonActionUrl, context);
        }
    }

    public boolean isActionable(RemoteFeedCard feedItem) {
        FeedButtonAction buttonAction = FeedParser.getButtonActionByType(this);
        return buttonAction != null && buttonAction.isActionable(feedItem);
    }

}
