/*
 * Builds and shows a local feed card that promotes ringtones. addRingtonesPromotionCard creates an
 * unread instance, converts it with toDbItem and hands the FeedDbItem to the shared FeedDao's
 * replaceFeedCard. When the feed draws the card, setCardView sets the image and wires two buttons.
 * The checkout button records an event, sets a preference and opens the ringtone list. The dismiss
 * button is routed to this card's own onClick. toDbItem stores an empty JSON object as data, so
 * createFromJson ignores its input and returns a default card.
 */
package com.zallavia.android.base.feed.cards;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.zallavia.android.base.activities.RingtoneListActivity;
import com.zallavia.android.base.helpers.ApptimizeWrapper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.utils.FeedUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.db.base.dao.FeedDao;
import com.zallavia.model.dataobject.FeedDbItem;

import org.json.JSONObject;

public class RingtonesPromotionCard extends LocalFeedCard implements View.OnClickListener{

    private final static String TAG = "RingtonesPromotionCard";
    /**
     * Static, so it is resolved once when the class is first initialized; MyApplication.sInstance
     * must already exist by then.
     */
    private static FeedDao feedDao = MyApplication.sInstance.getAppComponent().getFeedDao();


    private boolean isUnread;
    /**
     * Every instance built by the constructor carries this same id, so each call to
     * addRingtonesPromotionCard produces an item with an identical unique id.
     */
    private String uniqueId = "local_ringtones_promotion";


    public RingtonesPromotionCard() {
        // The base-class priority is copied into the stored item by toDbItem.
        setPriority(20);
    }


    public static void addRingtonesPromotionCard() {
        RingtonesPromotionCard card = new RingtonesPromotionCard();
        // Must come before toDbItem, which reads isUnread at the moment of conversion.
        card.setUnread(true);
        FeedDbItem dbItem = card.toDbItem();
        // toDbItem returns null if building the item threw, and that value is passed on as is.
        feedDao.replaceFeedCard(dbItem);

        ApptimizeWrapper.track("med tones feed card loaded");

    }


    @Override
    public void setCardView(final Context ctx, ViewGroup cardLayout, ImageLoader imageLoader) {
        // Any exception, such as a missing view cast or dereferenced, is logged and the card is
        // left only partly wired.
        try {
            Button checkOutButton = (Button) cardLayout.findViewById(R.id.checkout_btn);
            ImageView imageView = (ImageView) cardLayout.findViewById(R.id.feed_templ_content_image);

            imageView.setImageResource(R.drawable.img_feedcard_ringtones_promotion);

            checkOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ApptimizeWrapper.track("med tones feed check button clicked");

                    // This key differs from the one written when the card is dismissed.
                    Config.saveBooleanPref("show_ringtones_promotion", true, ctx);


                    Intent ringtoneList = new Intent(ctx, RingtoneListActivity.class);
                    // ctx is not guaranteed to be an Activity, and Android requires NEW_TASK to
                    // start an activity from a non-Activity context.
                    ringtoneList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(ringtoneList);
                }
            });


            ImageButton dismiss = (ImageButton) cardLayout.findViewById(R.id.feed_templ_btn_dismiss);

            // The card itself is the listener; its onClick acts only on this button's id.
            dismiss.setOnClickListener(this);
        } catch (Exception e) {
            Mlog.e(TAG, "error creating layout", e);
        }
    }


    @Override
    public boolean isUnread() {
        return isUnread;
    }

    @Override
    public void setUnread(boolean isUnread) {
        this.isUnread = isUnread;
    }


    @Override
    public void setUniqueId(String id) {
        this.uniqueId = id;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }



    @Override
    public FeedCardType getType() {
        return FeedCardType.LOCAL_RINGTONES_PROMOTION;
    }


    @Override
    public FeedDbItem toDbItem() {
        // Stays null if any step below throws.
        FeedDbItem resultItem = null;
        try {
            // The card has no payload, so the stored data is always "{}".
            JSONObject dataObject = new JSONObject();
            FeedUtils.FeedCardTypeMeta meta = FeedUtils.getMeta(getType());

            // Whether the item is local comes from the type's metadata, not from the class.
            resultItem = new FeedDbItem(this.getUniqueId(), this.getType(), this.isUnread(), this.getPriority(), meta.isLocal);
            resultItem.setJsonData(dataObject.toString());
        } catch (Exception e) {
            Mlog.e(TAG, "toDbItem", e);
        }
        return resultItem;
    }


    @Override
    public BaseFeedCard createFromJson(String jsonBody) {
        // jsonBody is not read; the result has the default id, priority 20 and unread false.
        RingtonesPromotionCard card = new RingtonesPromotionCard();
        return card;
    }


    @Override
    public void onCardClicked(Context context) {

    }


    @Override
    public void onClick(View view) {

        if (view.getId() ==  R.id.feed_templ_btn_dismiss) {

            ApptimizeWrapper.track("med tones feed dismiss button clicked");


            // Written under a different key from the checkout button's "show_ringtones_promotion".
            Config.saveBooleanPref("show_ringtones_promotion_feed_card", true, view.getContext());
            dismissCard();

        }
    }
}
