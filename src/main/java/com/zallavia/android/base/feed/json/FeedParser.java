/*
 * Turns a feed JSON string into FeedJsonData, and maps a button's type string to an action object
 * and a label resource. parseFeedJson uses the Gson from getFeedGson, whose registered
 * FeedCardsDeserializer picks each card's subclass, and then drops the null entries left by
 * unknown templates. BUTTON_TYPES and BUTTON_NAMES are filled once in the static block and use the
 * same type keys, so a new button type needs an entry in both.
 */
package com.zallavia.android.base.feed.json;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.zallavia.android.base.feed.buttons.CallAction;
import com.zallavia.android.base.feed.buttons.EmailAction;
import com.zallavia.android.base.feed.buttons.FeedButtonAction;
import com.zallavia.android.base.feed.buttons.FeedCardButton;
import com.zallavia.android.base.feed.buttons.LaterAction;
import com.zallavia.android.base.feed.buttons.LikeAction;
import com.zallavia.android.base.feed.buttons.PlayAction;
import com.zallavia.android.base.feed.buttons.ReadAction;
import com.zallavia.android.base.feed.buttons.ShareAction;
import com.zallavia.android.base.feed.cards.RemoteFeedCard;
import com.zallavia.common.Mlog;
import com.zallavia.room.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeedParser {

    public static final String BUTTON_TYPE_SHARE = "share";
    /*
     * Play
     */
    public static final String BUTTON_TYPE_PLAY = "play";
    /*
     * read more..
     */
    public static final String BUTTON_TYPE_READ = "read";
    /*
     * Do this later..
     */
    public static final String BUTTON_TYPE_LATER = "later";
    /*
     * call
     */
    public static final String BUTTON_TYPE_CALL = "call";
    /*
     * email
     */
    public static final String BUTTON_TYPE_EMAIL = "email";

    public static final String BUTTON_TYPE_LIKE = "like";

    /**
     * Each class needs a public no-argument constructor, because getButtonActionByType creates it
     * with newInstance.
     */
    public static final Map<String, Class> BUTTON_TYPES = new HashMap<String, Class>();
    /**
     * Values are string resource ids for the button labels.
     */
    public static final Map<String, Integer> BUTTON_NAMES = new HashMap<String, Integer>();

    static
    {

        BUTTON_TYPES.put(BUTTON_TYPE_SHARE, ShareAction.class);
        BUTTON_TYPES.put(BUTTON_TYPE_READ, ReadAction.class);
        BUTTON_TYPES.put(BUTTON_TYPE_PLAY, PlayAction.class);
        BUTTON_TYPES.put(BUTTON_TYPE_LATER, LaterAction.class);
        BUTTON_TYPES.put(BUTTON_TYPE_CALL, CallAction.class);
        BUTTON_TYPES.put(BUTTON_TYPE_EMAIL, EmailAction.class);
        BUTTON_TYPES.put(BUTTON_TYPE_LIKE, LikeAction.class);


        BUTTON_NAMES.put(BUTTON_TYPE_SHARE, R.string.btn_share);
        BUTTON_NAMES.put(BUTTON_TYPE_READ, com.zallavia.android.maestrolink.R.string.btn_read);
        BUTTON_NAMES.put(BUTTON_TYPE_PLAY, com.zallavia.android.maestrolink.R.string.btn_play);
        BUTTON_NAMES.put(BUTTON_TYPE_LATER, com.zallavia.android.maestrolink.R.string.button_dismiss_card);
        BUTTON_NAMES.put(BUTTON_TYPE_CALL, com.zallavia.android.maestrolink.R.string.button_call);
        BUTTON_NAMES.put(BUTTON_TYPE_EMAIL, com.zallavia.android.maestrolink.R.string.button_email);
        BUTTON_NAMES.put(BUTTON_TYPE_LIKE, com.zallavia.android.maestrolink.R.string.button_like);

    }

    public static FeedJsonData parseFeedJson(String jsonString, Context ctx) {
        FeedJsonData data = null;

        // A new Gson is built on every call.
        Gson gson = getFeedGson();

        try {
            // Gson returns null for empty input, and data also stays null when the JSON is
            // malformed because the exception is caught below, so callers must check for null.
            data = gson.fromJson(jsonString, FeedJsonData.class);
            if (data != null) {
                List<RemoteFeedCard> feedCards = data.feedCards;
                if (feedCards != null) {
                    // An iterator allows removal during the loop without a
                    // ConcurrentModificationException; afterwards the list holds only non-null
                    // cards.
                    Iterator<RemoteFeedCard> iterator = feedCards.iterator();
                    while (iterator.hasNext()) {
                        RemoteFeedCard currCard = iterator.next();
                        if (currCard == null) {
                            Mlog.w("feed.parser", "removing unknown feed item");
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            Mlog.e("feed.parser", "error parsing feed json", e);
        }

        return data;
    }

    public static Gson getFeedGson() {
        // Pretty printing affects only JSON written with this Gson, not parsing.
        GsonBuilder builder = new GsonBuilder().setPrettyPrinting();
        builder.registerTypeAdapter(RemoteFeedCard.class, new FeedCardsDeserializer());
        return builder.create();
    }

    public static FeedButtonAction getButtonActionByType(FeedCardButton btn) {
        FeedButtonAction action = null;
        try {
            // An unknown type, a null type or a null btn makes this line or the next throw; that,
            // like any other instantiation failure, is logged and null is returned. Example:
            // "share" yields a new ShareAction.
            Class clazz = BUTTON_TYPES.get(btn.buttonType);
            action = (FeedButtonAction) clazz.newInstance();
        }
        catch (Exception ex) {
            Mlog.e("feed.parser", "error creating FeedButtonAction", ex);
        }
        return action;
    }
}
