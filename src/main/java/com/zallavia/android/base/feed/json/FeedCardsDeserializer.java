/*
 * Lets Gson build the right RemoteFeedCard subclass by reading each card's "template" field and
 * mapping it through FeedUtils.getCardClassByTemplate. A card with no template or an unmapped one
 * becomes null, and FeedParser.parseFeedJson then removes it from the list.
 */
package com.zallavia.android.base.feed.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zallavia.android.base.feed.cards.RemoteFeedCard;
import com.zallavia.android.base.utils.FeedUtils;

import java.lang.reflect.Type;

public class FeedCardsDeserializer implements JsonDeserializer<RemoteFeedCard> {
    @Override
    public RemoteFeedCard deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement template = jsonObject.get("template");
        if (template != null)
        {
            Class cls = FeedUtils.getCardClassByTemplate(template.getAsString());
            if (cls != null)
            {
                // Delegates to the concrete class so its own fields are filled; mapping a template
                // to RemoteFeedCard itself would re-enter this deserializer.
                return context.deserialize(json, cls);
            }
        }

        return null;
    }
}
