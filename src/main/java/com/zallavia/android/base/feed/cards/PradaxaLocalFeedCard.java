/*
 * A local feed card with a fixed id that is saved through the feed DAO and, when bound to a
 * layout, routes its dismiss and main buttons to its own click handler. addCard stores an unread
 * copy of the card. removeCard deletes the stored row, clears the feed controller's saved state
 * for that id and asks the controller to reload. Showing the card while it is unread sends an
 * analytics event tagged with a partner code, and so does a tap on the main button. The main
 * button also opens the co-branding intro screen with the same code as an extra.
 */
package com.zallavia.android.base.feed.cards;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.zallavia.android.base.activities.CoBrandingIntroActivity;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.utils.FeedUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.db.base.dao.FeedDao;
import com.zallavia.model.dataobject.FeedDbItem;

import org.json.JSONObject;

public class PradaxaLocalFeedCard extends LocalFeedCard implements android.view.View.OnClickListener {

    /**
     * Every instance starts with this id, so the fresh cards built in addCard and removeCard
     * produce items with the same id as any item stored earlier.
     */
    public static final String cardId = "local_pradaxa_card";
    private static final String TAG = PradaxaLocalFeedCard.class.getSimpleName();
    /**
     * This is read once, when the class loads, from the application singleton, so
     * MyApplication.sInstance must already be set before the class is first used.
     */
    private static FeedDao feedDao = MyApplication.sInstance.getAppComponent().getFeedDao();
    private boolean isUnread;
    private String uniqueId = cardId;

    public PradaxaLocalFeedCard() {
        // The priority is copied into the stored item by toDbItem.
        setPriority(130);
    }

    public static void addCard() {
        final PradaxaLocalFeedCard card = new PradaxaLocalFeedCard();
        // The card is marked unread before conversion because toDbItem copies the flag into the
        // stored item.
        card.setUnread(true);
        feedDao.replaceFeedCard(card.toDbItem());
    }

    public static boolean removeCard() {
        PradaxaLocalFeedCard card = new PradaxaLocalFeedCard();
        FeedDbItem dbItem = card.toDbItem();
        boolean remove = feedDao.deleteFeedCard(dbItem);
        // Saved state is keyed by the same unique id; the returned value reflects only the DAO
        // delete, not this cleanup or the reload.
        Core.getFeedController().deleteCardState(dbItem.getUniqueId());
        Core.getFeedController().reloadCards(1);
        return remove;
    }

    @Override
    public void setCardView(Context ctx, ViewGroup contentView, ImageLoader mRes) {
        if (isUnread()) {
            // The event is sent on every bind for as long as the flag stays set, not just on the
            // first one.
            sendEvent("Project Connect Feed Card Shown");
        }

        final View dismissButton = contentView.findViewById(R.id.feed_templ_btn_dismiss);
        dismissButton.setOnClickListener(this);
        // Both buttons share this listener, and onClick tells them apart by view id.
        contentView.findViewById(R.id.feed_templ_button_main).setOnClickListener(this);
    }

    @Override
    public void onCardClicked(Context ctx) {
    }

    @Override
    public boolean isUnread() {
        return this.isUnread;
    }

    @Override
    public void setUnread(boolean isUnread) {
        this.isUnread = isUnread;
    }

    @Override
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public String getUniqueId() {
        return this.uniqueId;
    }

    @Override
    public FeedCardType getType() {
        return FeedCardType.LOCAL_PRADAXA;
    }

    @Override
    public FeedDbItem toDbItem() {
        FeedDbItem dbItem = null;
        try {
            // The card carries no payload, so an empty JSON object is stored.
            JSONObject object = new JSONObject();
            FeedUtils.FeedCardTypeMeta meta = FeedUtils.getMeta(getType());
            // Whether the item counts as local comes from the type's meta entry; if anything here
            // throws, the error is logged and null is returned.
            dbItem = new FeedDbItem(getUniqueId(), getType(), isUnread(), getPriority(), meta.isLocal);
            dbItem.setJsonData(object.toString());
        } catch (Exception e) {
            Mlog.e(TAG, "toDbItem", e);
        }
        return dbItem;
    }

    @Override
    public BaseFeedCard createFromJson(String dataStr) {
        // The stored data is ignored: the result has the default id, the fixed priority and an
        // unread flag of false.
        return new PradaxaLocalFeedCard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.feed_templ_btn_dismiss:
                dismissCard();
                // After dismissing, the card asks the controller to reload, as removeCard does.
                Core.getFeedController().reloadCards(1);
                break;
            case R.id.feed_templ_button_main:
                sendEvent("Project Connect Feed Card Clicked");
                Intent intent = new Intent(v.getContext(), CoBrandingIntroActivity.class);
                // This is the same partner code that sendEvent attaches to the analytics events.
                intent.putExtra("extra_code", "PRADAXA_US");
                v.getContext().startActivity(intent);
                break;

        }

    }

    private void sendEvent(String eventName) {
        new LocalyticsWrapper.Builder(eventName)
                .addParam("partnerName", "PRADAXA_US")
                .send();
    }
}
