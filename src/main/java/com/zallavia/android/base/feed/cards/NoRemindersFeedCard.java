/*
 * Builds the feed card shown when there are no reminders, adds or removes it in the feed table and
 * asks the feed to reload. The card carries no data of its own: its id is fixed, toDbItem stores
 * an empty JSON object, and createFromJson ignores its input. Because the id never changes,
 * addCard and removeCard always address the same row. The card's button opens the reminder-problem
 * screen in troubleshooting mode.
 */
package com.zallavia.android.base.feed.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.reminderproblem.model.Mode;
import com.zallavia.android.base.reminderproblem.ui.ReminderProblemActivity;
import com.zallavia.android.base.utils.FeedUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.db.base.dao.FeedDao;
import com.zallavia.model.dataobject.FeedDbItem;

import org.json.JSONObject;

public class NoRemindersFeedCard extends LocalFeedCard
{
    private static final String TAG = NoRemindersFeedCard.class.getSimpleName();

    private static FeedDao feedDao = MyApplication.sInstance.getAppComponent().getFeedDao();
    private boolean isUnread;
    /**
     * A fixed id means replaceFeedCard keeps at most one row for this card, and deleteFeedCard can
     * find it with a fresh instance.
     */
    private String uniqueId = "local_no_reminders";

    public static void addCard()
    {
        NoRemindersFeedCard card = new NoRemindersFeedCard();
        card.setUnread(true);
        FeedDbItem col = card.toDbItem();
        feedDao.replaceFeedCard(col);
        // The feed is reloaded right after the write so the card shows without waiting for another
        // refresh.
        Core.getFeedController().reloadCards(1);
    }

    public static boolean removeCard()
    {
        NoRemindersFeedCard card = new NoRemindersFeedCard();
        FeedDbItem feedDbItem = card.toDbItem();
        final boolean removed = feedDao.deleteFeedCard(feedDbItem);
        // Besides the row, the controller's saved state for this id is cleared, and then the feed
        // is reloaded so the card disappears at once.
        Core.getFeedController().deleteCardState(feedDbItem.getUniqueId());
        Core.getFeedController().reloadCards(1);
        return removed;
    }

    @Override
    public void setCardView(final Context ctx, ViewGroup view, ImageLoader imageLoader)
    {
        try
        {
            View actionBtn = view.findViewById(R.id.feed_templ_button);
            // The lambda keeps the Context passed to setCardView and uses it to start the
            // activity.
            actionBtn.setOnClickListener(v -> ReminderProblemActivity.start(ctx, Mode.TROUBLESHOOTING));
        } catch (Exception e)
        {
            Mlog.e(TAG, "error creating layout", e);
        }
    }

    @Override
    public boolean isUnread()
    {
        return isUnread;
    }

    @Override
    public void setUnread(boolean unread)
    {
        this.isUnread = unread;
    }

    @Override
    public void onCardClicked(Context ctx)
    {
    }

    @Override
    public void setUniqueId(String uniqueId)
    {
        this.uniqueId = uniqueId;
    }

    @Override
    public String getUniqueId()
    {
        return uniqueId;
    }

    @Override
    public FeedCardType getType()
    {
        return FeedCardType.LOCAL_NO_REMINDERS;
    }

    @Override
    public FeedDbItem toDbItem()
    {
        FeedDbItem column = null;
        try
        {
            JSONObject json = new JSONObject();
            // No fields are written, so the JSON is "{}" and only the row columns carry the card.
            FeedUtils.FeedCardTypeMeta meta = FeedUtils.getMeta(getType());
            column = new FeedDbItem(getUniqueId(), getType(), isUnread(), getPriority(), meta.isLocal);
            column.setJsonData(json.toString());
        } catch (Exception e)
        {
            Mlog.e(TAG, "toDbItem", e);
        }
        return column;
    }

    @Override
    public BaseFeedCard createFromJson(String jsonString)
    {
        // The stored JSON is not read, since the card rebuilds to the same content every time.
        return new NoRemindersFeedCard();
    }

    public NoRemindersFeedCard()
    {
        // Priority 130 is the value stored with the row.
        setPriority(130);
    }
}
