/*
 * The abstract base that every feed card extends. Subclasses bind their own view, report read
 * state, a unique id and a FeedCardType, and convert to and from a stored FeedDbItem. The base
 * class holds only the priority and sends dismissal to the feed controller. createFromJson is an
 * instance method, so a caller needs an existing instance, for example one made with a subclass's
 * no-arg constructor, to rebuild a card.
 */
package com.zallavia.android.base.feed.cards;

import android.content.Context;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.zallavia.android.base.core.Core;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.model.dataobject.FeedDbItem;

import java.io.Serializable;

/**
 * Base card from which all other card classes should derive!
 * <p/>
 */
public abstract class BaseFeedCard implements Serializable {

    private static final String TAG = "BaseFeedCard";

    public abstract void setCardView(Context ctx, ViewGroup parent, ImageLoader imgLoader);

    /**
     * Each call is logged at debug level, including the calls made from subclass constructors.
     */
    public void setPriority(int priority) {
        this.priority = priority;
        Mlog.d(TAG, "FeedCard priority = " + priority);
    }

    public int getPriority() {
        return priority;
    }

    public abstract boolean isUnread();

    public abstract void setUnread(boolean unread);

    /**
     * Defaults to 0 unless a subclass constructor or a caller sets it.
     */
    private int priority = 0;

    //will return a unique id to distinguish between cards
    public abstract String getUniqueId();

    public abstract void setUniqueId(String uniqueId);

    public abstract FeedCardType getType();

    public abstract FeedDbItem toDbItem();

    public abstract BaseFeedCard createFromJson(String jsonData);

    public abstract void onCardClicked(Context context);
    
    /**
     * Returns null unless a subclass overrides it.
     */
    public String getTitle() {
        return null;
    }

    /**
     * The card does not remove itself; it hands itself to the feed controller, which decides what
     * dismissal does.
     */
    public void dismissCard() {
        Core.getFeedController().onDismissed(this);
    }

}
