/*
 * A local feed card that warns about a drug interaction for one schedule group (a medicine and its
 * user). The card shows the medicine name, the user's first name for internal relations, the
 * severity title and a pill image. Its button opens the medicine details with the interaction
 * section and then dismisses the card. The card is stored as JSON holding severityRank and
 * groupId, and createFromJson reloads the group through ScheduleGroupDao, returning null if it is
 * gone. The static add and remove methods build a temporary card only to obtain the same unique id
 * and stored form, then replace or delete the feed row.
 */
package com.zallavia.android.base.feed.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zallavia.android.base.activities.MedDetailsActivity;
import com.zallavia.android.base.ddi.DdiManager;
import com.zallavia.android.base.ddi.DdiSeverity;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.utils.FeedUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.db.base.dao.FeedDao;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.FeedDbItem;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;

import org.json.JSONObject;

public class DdiInteractionLocalFeedCard extends LocalFeedCard implements View.OnClickListener {

    private static final String TAG = DdiInteractionLocalFeedCard.class.getSimpleName();
    private boolean isUnread;

    /**
     * Converted to a DdiSeverity through DdiManager.getSeverity when the view is bound.
     */
    private int severityRank;

    /**
     * Null on a card made with the no-arg constructor until add or createFromJson fills it; most
     * methods dereference it.
     */
    private ScheduleGroup mGroup;
    /**
     * Both DAOs are fetched once, when the class is first loaded, so MyApplication.sInstance must
     * already be set up by then.
     */
    private static FeedDao feedDao = MyApplication.sInstance.getAppComponent().getFeedDao();
    private static ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();

    /**
     * Set only by setCardView, so getTitle returns null until the card has been bound once.
     */
    private String title;

    public DdiInteractionLocalFeedCard() {
        // Every instance, including restored ones, gets the fixed priority 80.
        super.setPriority(80);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setCardView(final Context context, final ViewGroup parent, ImageLoader imgLoader) {
        try {
            User user = mGroup.getUser();
            TextView title = (TextView) parent.findViewById(R.id.feed_templ_title);
            DdiSeverity severity = DdiManager.getSeverity(severityRank);

            // Builds a two-line title. For example, medicine "X" and an internal-relation user
            // with first name "F" give "X - F" plus a newline plus the formatted "interaction
            // found" string with the severity title. For other users the first line is just "X".
            this.title = mGroup.getMedicine().getName()
                    + (user.isInternalRelation() ? " - " + user.getFirstName() : "")
                    + "\n" + context.getString(R.string.ddi_feed_interaction_found,
                    context.getString(severity.getTitle()));
            title.setText(this.title);

            TextView content = (TextView) parent.findViewById(R.id.feed_templ_content);
            content.setText(context.getString(R.string.ddi_interaction_feed_card_content, mGroup.getMedicine().getName()));

            ImageView image = (ImageView) parent.findViewById(R.id.feed_templ_content_image);
            image.setImageBitmap(getMedShapeAndColor(context));

            ImageButton dismiss = (ImageButton) parent.findViewById(R.id.feed_templ_btn_dismiss);
            dismiss.setOnClickListener(this);

            Button button = (Button) parent.findViewById(R.id.action_btn);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    LocalyticsWrapper.sendEvent("DDI feed card clicked");
                    Intent intent = new Intent(v.getContext(), MedDetailsActivity.class);
                    intent.putExtra("EXTRA_GROUP", mGroup);
                    intent.putExtra("EXTRA_SHOW_DDI", true);
                    v.getContext().startActivity(intent);

                    // Dismissal is posted 200 ms later on the handler of the click's thread
                    // instead of running at once, so the activity launch is issued before the card
                    // is removed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DdiInteractionLocalFeedCard.this.dismissCard();
                        }
                    }, 200);
                }
            });

        } catch (Exception e) {
            Mlog.e(TAG, "error creating layout", e);
        }
    }

    public Bitmap getMedShapeAndColor(Context context) {
        return UIHelper.createPillBitmap(mGroup.getMedicine().getShape(), mGroup.getMedicine().getColor(), context);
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
    public String getUniqueId() {
        // Combines the medicine's external id and the user id with no separator between them: ext
        // id "abc" and user 7 give "ddi__abcuser_id__7". severityRank is not part of it, so adding
        // again with another rank targets the same entry.
        return "ddi__" + mGroup.getMedicine().getExtId() + "user_id__" + mGroup.getUser().getId();
    }

    @Override
    public void setUniqueId(String id) {
    }

    @Override
    public FeedCardType getType() {
        return FeedCardType.LOCAL_DDI_INTERACTION;
    }

    @Override
    public FeedDbItem toDbItem() {
        FeedDbItem result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("severityRank", this.severityRank);
            // This id is later looked up with getScheduleGroupByClientId, so it must be the id
            // that method expects.
            json.put("groupId", this.mGroup.getId());

            FeedUtils.FeedCardTypeMeta meta = FeedUtils.getMeta(getType());
            result = new FeedDbItem(getUniqueId(), getType(), isUnread(), getPriority(), meta.isLocal);
            result.setJsonData(json.toString());
        } catch (Exception e) {
            Mlog.e(TAG, "toDbItem", e);
        }

        return result;
    }

    @Override
    public BaseFeedCard createFromJson(String jsonData) {
        DdiInteractionLocalFeedCard newCard;
        try {
            newCard = new DdiInteractionLocalFeedCard();
            JSONObject json = new JSONObject(jsonData);
            // getInt throws when a key is missing or not numeric; the catch then returns null.
            newCard.severityRank = json.getInt("severityRank");
            int groupId = json.getInt("groupId");
            newCard.mGroup = scheduleGroupDao.getScheduleGroupByClientId(groupId);
        } catch (Exception e) {
            Mlog.e(TAG, "createFromJson", e);
            return null;
        }

        // A group that no longer exists makes the stored card unrestorable, and null is returned
        // instead of a card with no group.
        if (newCard.mGroup == null) return null;

        return newCard;
    }

    /**
     * Creates the card already marked unread and hands it to replaceFeedCard, keyed by the same
     * medicine-and-user unique id.
     */
    public static void add(ScheduleGroup scheduleGroup, int severityRank) {
        DdiInteractionLocalFeedCard card = new DdiInteractionLocalFeedCard();
        card.severityRank = severityRank;
        card.mGroup = scheduleGroup;
        card.setUnread(true);

        FeedDbItem feedDbItem = card.toDbItem();
        feedDao.replaceFeedCard(feedDbItem);
    }

    public static void remove(ScheduleGroup scheduleGroup) {
        DdiInteractionLocalFeedCard card = new DdiInteractionLocalFeedCard();
        card.mGroup = scheduleGroup;
        // Only the group matters for the unique id; the rank of 0 just fills the JSON so toDbItem
        // can build the item to delete.
        card.severityRank = 0;

        FeedDbItem feedDbItem = card.toDbItem();
        feedDao.deleteFeedCard(feedDbItem);
    }

    /**
     * Only the dismiss button is handled here; the action button has its own listener set in
     * setCardView.
     */
    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.feed_templ_btn_dismiss) {
            this.dismissCard();
        }
    }

    /**
     * Tapping the card body does nothing; only the action and dismiss buttons respond.
     */
    @Override
    public void onCardClicked(Context context) {
    }
}
