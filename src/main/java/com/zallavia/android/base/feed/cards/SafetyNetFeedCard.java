/*
 * Builds and shows a local feed card that promotes SafetyNet onboarding. addCard stores an unread
 * instance through the shared FeedDao. removeCard deletes the stored item, clears that id's state
 * in the feed controller and asks the controller to reload cards. setCardView reads a legacy-user
 * preference once. It uses that flag to swap the title, message and button text, and to tag every
 * analytics event the card sends. The card stores no payload, so createFromJson returns a default
 * instance.
 */
package com.zallavia.android.base.feed.cards;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zallavia.android.base.activities.SafetyNetOnBoardingActivity;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.utils.FeedUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.db.base.dao.FeedDao;
import com.zallavia.model.dataobject.FeedDbItem;

import org.json.JSONObject;

public class SafetyNetFeedCard extends LocalFeedCard implements View.OnClickListener {

    private final static String TAG = SafetyNetFeedCard.class.getSimpleName();
    private static FeedDao feedDao = MyApplication.sInstance.getAppComponent().getFeedDao();


    private boolean isUnread;
    /**
     * Shared by every new instance, which lets removeCard rebuild the matching id from a fresh
     * card.
     */
    private String uniqueId = "local_safety_net";
    /**
     * Stays null unless setCardView has taken the legacy branch.
     */
    private String title;



    public SafetyNetFeedCard() {
        // Copied into the stored item by toDbItem.
        setPriority(90);
    }


    public static void addCard() {
        SafetyNetFeedCard card = new SafetyNetFeedCard();
        card.setUnread(true);
        FeedDbItem dbItem = card.toDbItem();
        feedDao.replaceFeedCard(dbItem);
    }

    public static boolean removeCard() {
        // The fresh instance only supplies the fixed id, type and priority needed to match the
        // stored row; its unread flag is false.
        FeedDbItem dbItem = new SafetyNetFeedCard().toDbItem();

        // The state cleanup and reload below run whatever this result is, and the result is
        // returned unchanged.
        boolean deleteResult = feedDao.deleteFeedCard(dbItem);

        // clean the card state
        Core.getFeedController().deleteCardState(dbItem.getUniqueId());

        // force cards reload in the feed
        Core.getFeedController().reloadCards(1);

        return deleteResult;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setCardView(final Context ctx, ViewGroup cardLayout, ImageLoader imageLoader) {
        try {

            // Read once and captured as final, so the click handler reports the same user type the
            // card was drawn with.
            final boolean isLegacyUser = Config.loadBooleanPref("PREF_KEY_SAFETY_NET_LEGACY_USER", ctx);

            Button button = (Button) cardLayout.findViewById(R.id.feed_templ_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    sendEvents(isLegacyUser, "SafetyNet2 promo: button clicked");

                    Intent startSafetyNetOnboarding = new Intent(v.getContext(), SafetyNetOnBoardingActivity.class);
                    // NEW_TASK allows starting from a non-Activity context; CLEAR_TOP clears any
                    // activities above an existing onboarding instance in that task.
                    startSafetyNetOnboarding.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ctx.startActivity(startSafetyNetOnboarding);
                }
            });


            ImageButton dismiss = (ImageButton) cardLayout.findViewById(R.id.feed_templ_btn_dismiss);
            dismiss.setOnClickListener(this);


            // New users keep the layout's default texts.
            if (isLegacyUser) {
                button.setText(R.string.safety_net_intro_try_safetynet_legacy);

                TextView titleView = (TextView) cardLayout.findViewById(R.id.feed_templ_title);
                titleView.setText(R.string.safety_net_intro_title_legacy);
                // Read back from the view, so getTitle returns the resolved string rather than a
                // resource id.
                title = titleView.getText().toString();

                TextView contentView = (TextView) cardLayout.findViewById(R.id.feed_templ_content);
                contentView.setText(R.string.safety_net_intro_message_legacy);
            }

            // Sent every time setCardView runs, but only if every earlier step in the try block
            // succeeded.
            sendEvents(isLegacyUser, "SafetyNet2 promo: shown");

        } catch (Exception e) {
            Mlog.e(TAG, "error creating layout", e);
        }
    }


    private void sendEvents(boolean isLegacyUser, String eventName) {
        LocalyticsWrapper.Builder localyticsBuilder = new LocalyticsWrapper.Builder(eventName);

        localyticsBuilder.addParam("PromoType", "feed");
        // For example, a legacy user produces UserType "legacy" and PromoType "feed" on both the
        // shown and clicked events.
        localyticsBuilder.addParam("UserType", isLegacyUser ? "legacy" : "new");

        localyticsBuilder.send();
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
        return FeedCardType.LOCAL_SAFETY_NET;
    }


    @Override
    public FeedDbItem toDbItem() {
        FeedDbItem resultItem = null;
        try {
            JSONObject dataObject = new JSONObject();
            FeedUtils.FeedCardTypeMeta meta = FeedUtils.getMeta(getType());

            resultItem = new FeedDbItem(this.getUniqueId(), this.getType(), this.isUnread(), this.getPriority(), meta.isLocal);
            resultItem.setJsonData(dataObject.toString());
        } catch (Exception e) {
            Mlog.e(TAG, "toDbItem", e);
        }
        return resultItem;
    }


    @Override
    public BaseFeedCard createFromJson(String jsonBody) {
        return new SafetyNetFeedCard();
    }


    @Override
    public void onCardClicked(Context context) {
        // do nothing, let a button do the job
    }


    @Override
    public void onClick(View view) {
        // Only the dismiss id is handled; unlike the ringtones card, no event or preference is
        // written here.
        if (view.getId() ==  R.id.feed_templ_btn_dismiss) {
            dismissCard();
        }
    }
}
