/*
 * Builds the feed card that asks the user to set a passcode, and adds or removes it in the feed
 * table. The card holds no data: its id is the public cardId constant, toDbItem stores an empty
 * JSON object, and createFromJson returns a fresh card. addCard only writes the row, while
 * removeCard also clears the controller's state for the id and reloads the feed. On screen, one
 * click handler serves both buttons: dismiss deletes the card and reloads, and the main button
 * opens SetPasscodeActivity.
 */
package com.zallavia.android.base.feed.cards;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.zallavia.android.base.activities.passcode.set.SetPasscodeActivity;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.utils.FeedUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.db.base.dao.FeedDao;
import com.zallavia.model.dataobject.FeedDbItem;

import org.json.JSONObject;

public class PassCodeLocalFeedCard extends LocalFeedCard implements View.OnClickListener {

    private static FeedDao feedDao = MyApplication.sInstance.getAppComponent().getFeedDao();

    /**
     * Public so other code can refer to this card's row by id; every instance starts with it.
     */
    public static final String cardId = "local_passcode_card";
    private static final String TAG = PassCodeLocalFeedCard.class.getSimpleName();
    private boolean isUnread;
    private String uniqueId = cardId;

    public static void addCard() {
        PassCodeLocalFeedCard card = new PassCodeLocalFeedCard();
        card.setUnread(true);
        FeedDbItem col = card.toDbItem();
        // Unlike removeCard, this does not reload the feed, so the new card appears on the next
        // reload.
        feedDao.replaceFeedCard(col);
    }

    public static boolean removeCard() {
        PassCodeLocalFeedCard card = new PassCodeLocalFeedCard();
        FeedDbItem feedDbItem = card.toDbItem();
        boolean isRemoved = feedDao.deleteFeedCard(feedDbItem);
        // The card state is cleared by id after the row delete, and then the feed is reloaded so
        // the card leaves the screen.
        Core.getFeedController().deleteCardState(feedDbItem.getUniqueId());
        Core.getFeedController().reloadCards(1);
        return isRemoved;
    }

    @Override
    public void setCardView(Context ctx, ViewGroup view, ImageLoader imageLoader) {

        // Unlike the other cards here, binding is not wrapped in a try, so a missing view id
        // throws to the caller.
        view.findViewById(R.id.feed_templ_btn_dismiss).setOnClickListener(this);

        view.findViewById(R.id.feed_templ_button_main).setOnClickListener(this);
    }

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
        this.uniqueId = uniqueId;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public FeedCardType getType() {
        return FeedCardType.LOCAL_PASSCODE;
    }

    @Override
    public FeedDbItem toDbItem() {

        FeedDbItem column = null;
        try {
            JSONObject json = new JSONObject();

            FeedUtils.FeedCardTypeMeta meta = FeedUtils.getMeta(getType());
            column = new FeedDbItem(getUniqueId(), getType(), isUnread(), getPriority(), meta.isLocal);
            // The JSON is always "{}", since the card has no fields to store.
            column.setJsonData(json.toString());

        } catch (Exception e) {
            Mlog.e(TAG, "toDbItem", e);
        }

        return column;
    }

    @Override
    public BaseFeedCard createFromJson(String jsonString) {
        return new PassCodeLocalFeedCard();
    }

    public PassCodeLocalFeedCard() {
        setPriority(130);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.feed_templ_btn_dismiss:
                dismissCard();
                // dismissCard deletes the stored row, and the reload then drops the card from the
                // list that is showing.
                Core.getFeedController().reloadCards(1);
                break;
            case R.id.feed_templ_button_main:
                Intent intent = new Intent(v.getContext(), SetPasscodeActivity.class);
                v.getContext().startActivity(intent);
                break;
        }
    }
}
