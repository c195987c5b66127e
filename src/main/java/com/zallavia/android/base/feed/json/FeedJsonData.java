/*
 * Top-level shape of the feed response that FeedParser.parseFeedJson fills through Gson: the card
 * list, the button objects and the unread count.
 */
package com.zallavia.android.base.feed.json;

import com.google.gson.annotations.SerializedName;
import com.zallavia.android.base.feed.cards.RemoteFeedCard;

import java.util.List;

import org.json.JSONObject;

public class FeedJsonData {
    /**
     * Entries can be null after FeedCardsDeserializer runs, until parseFeedJson removes them.
     */
    @SerializedName("data")
    public List<RemoteFeedCard> feedCards;

    @SerializedName("buttons")
    public List<JSONObject> buttons;

    /**
     * A missing "count" leaves this at 0.
     */
    @SerializedName("count")
    public int unreadCount;

}
