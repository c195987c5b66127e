/*
 * Builds the feed card that points to a leaflet, stores it in the feed table and rebuilds it from
 * the stored JSON. addLeafletLocalFeedCard fills a card and turns it into a FeedDbItem with
 * toDbItem, and feedDao.replaceFeedCard writes it. Because the unique id is taken from extId
 * alone, adding the same leaflet again writes to the same id. createFromJson reverses toDbItem by
 * reading extId, title and groupId and looking the group up again. On screen, the dismiss button
 * goes through onClick to dismissCard, and the action button opens LeafletActivity for extId.
 */
package com.zallavia.android.base.feed.cards;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zallavia.android.base.activities.leaflet.LeafletActivity;
import com.zallavia.android.base.utils.FeedUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.db.base.dao.FeedDao;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.FeedDbItem;
import com.zallavia.model.dataobject.ScheduleGroup;

import org.json.JSONObject;

public class LeafletLocalFeedCard extends LocalFeedCard implements View.OnClickListener {
    /**
     * Static DAOs are fetched when the class loads, so MyApplication.sInstance and its component
     * must exist before this class is first touched.
     */
    private static FeedDao feedDao = MyApplication.sInstance.getAppComponent().getFeedDao();
    private static ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
    private static final String TAG = "LeafletLocalFeedCard";

    // getters
    @Override
    public String getTitle() {
        // A card built by the no-argument constructor, or one whose JSON lacked a title, has a
        // null title, so this returns an empty string in that case.
        if (title != null) {
            return title.toString();
        } else {
            return "";
        }
    }

    @Override
    public void setCardView(final Context ctx, ViewGroup view, ImageLoader imageLoader) {
        // Any failure while binding is logged and swallowed, so a missing view id leaves the card
        // partly bound rather than crashing the feed.
        try {
            // text title
            TextView titleView = view.findViewById(R.id.feed_templ_title);
            titleView.setText(title);

            // the close button
            ImageButton closeButton = view.findViewById(R.id.feed_templ_btn_dismiss);
            // The dismiss button is routed to this card's onClick, which calls dismissCard and so
            // also deletes the stored row.
            closeButton.setOnClickListener(LeafletLocalFeedCard.this);

            // the action button
            Button actionButton = view.findViewById(R.id.action_btn);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(v.getContext(), LeafletActivity.class);
                    // The activity gets only the external id under this extra key and loads the
                    // leaflet from it.
                    i.putExtra("EXTRA_EXTID", extId);
                    v.getContext().startActivity(i);
                }
            });


        } catch (Exception e) {
            Mlog.e(TAG, "error creating layout", e);
        }
    }

    private boolean isUnread;
    private ScheduleGroup group;
    private String extId;
    public Spanned title;

    @Override
    public boolean isUnread() {
        return isUnread;
    }

    @Override
    public void setUnread(boolean unread) {
        this.isUnread = unread;
    }

    @Override
    public void onCardClicked(Context ctx) {
    }

    @Override
    public void setUniqueId(String uniqueId) {
    }

    @Override
    public String getUniqueId() {
        // For extId "abc" this gives "leaflet__abc"; the static form lets callers find the stored
        // row without building a card.
        return getUniqueId(extId);
    }

    public static String getUniqueId(String extId) {
        return "leaflet__" + extId;
    }

    @Override
    public FeedCardType getType() {
        return FeedCardType.LOCAL_LEAFLET;
    }

    @Override
    public FeedDbItem toDbItem() {
        // Returns null if any step throws. A null group leaves groupId out of the stored data,
        // so the item is still built.
        FeedDbItem col = null;
        try {
            JSONObject json = new JSONObject();
            json.put("title", this.title);
            json.put("extId", this.extId);
            // Group is optional here, so only its id is stored, never the whole object.
            if (group != null) {
                json.put("groupId", group.getId());
            }

            FeedUtils.FeedCardTypeMeta meta = FeedUtils.getMeta(getType());
            col = new FeedDbItem(getUniqueId(), getType(), isUnread(), getPriority(), meta.isLocal);
            col.setJsonData(json.toString());


        } catch (Exception e) {
            Mlog.e(TAG, "toDbItem", e);
        }

        return col;
    }

    @Override
    public BaseFeedCard createFromJson(String json) {
        LeafletLocalFeedCard card = new LeafletLocalFeedCard();
        try {
            JSONObject data = new JSONObject(json);
            // Fields are set in order, so if a later step throws, the ones already read stay on
            // the returned card.
            card.extId = data.getString("extId");
            card.title = StringHelper.replaceRegisteredSign(data.getString("title"));
            // If groupId was left out when stored, getInt throws here; extId and title are already
            // set, so the card still comes back with a null group.
            int groupId = data.getInt("groupId");
            card.group = scheduleGroupDao.getScheduleGroupByClientId(groupId);

        } catch (Exception e) {
            Mlog.e(TAG, "createFromJson", e);
        }

        return card;
    }

    public LeafletLocalFeedCard() {
        // Priority 55 is the value this card type is stored and sorted with.
        setPriority(55);
    }

    public static void addLeafletLocalFeedCard(String extId, String title, ScheduleGroup group) {
        LeafletLocalFeedCard leafletCard = new LeafletLocalFeedCard();
        leafletCard.extId = extId;
        leafletCard.title = StringHelper.replaceRegisteredSign(title);
        leafletCard.group = group;
        // New leaflet cards start unread.
        leafletCard.setUnread(true);
        FeedDbItem item = leafletCard.toDbItem();
        feedDao.replaceFeedCard(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.feed_templ_btn_dismiss:
                dismissCard();
                break;
        }
    }
}
