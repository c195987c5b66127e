/*
 * A local feed card that prompts a refill for one schedule group's medicine. addRefillCard stores
 * an unread card only for groups that have a refill type, and removeRefillCard deletes the stored
 * row and its controller state by the id derived from the group. toDbItem saves just the group id.
 * createFromJson reloads the group through the schedule-group DAO and returns null when the group
 * cannot be found. When bound, the card draws the pill, the name with its strength and the refill
 * text. The refill button then opens either the stock editor or the medicine details screen,
 * depending on policy.
 */
package com.zallavia.android.base.feed.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zallavia.android.base.activities.MedDetailsActivity;
import com.zallavia.android.base.addmed.AddMedFlowSource;
import com.zallavia.android.base.addmed.EditMedRequestedModule;
import com.zallavia.android.base.addmed.utils.EditMedHelper;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.helpers.MedHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.managerobjects.Project;
import com.zallavia.android.base.routes.RouteToEditMedFromLink;
import com.zallavia.android.base.utils.FeedUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.core.policy.MesPolicyManager;
import com.zallavia.model.dataobject.FeedDbItem;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.room.helpers.BindingHelper;

import org.json.JSONObject;

public class RefillCard extends LocalFeedCard implements android.view.View.OnClickListener {

    private static final String TAG = "RefillCard";
    /**
     * The no-argument constructor leaves this null. Such an instance is usable only for
     * createFromJson, since getUniqueId, toDbItem and setCardView all read the group.
     */
    private ScheduleGroup group;
    private boolean isUnread;

    /**
     * This is set only by setCardView, so getTitle returns null until the card has been bound.
     */
    private String pillName;

    public static void addRefillCard(ScheduleGroup group) {
        // For a group with refill type NONE, only a debug line is logged and nothing is stored.
        if (group.getRefillType() != ScheduleGroup.RX_TYPE.NONE) {
            RefillCard refillCard = new RefillCard(group);
            // The flag is set before conversion because toDbItem copies it into the stored item.
            refillCard.setUnread(true);
            FeedDbItem item = refillCard.toDbItem();

            MyApplication.sInstance.getAppComponent().getFeedDao().replaceFeedCard(item);
        } else {
            Mlog.d(TAG, "no need to add refill card for group " + group.getId());
        }

    }

    public static boolean removeRefillCard(ScheduleGroup group) {
        RefillCard refillCard = new RefillCard(group);
        FeedDbItem item = refillCard.toDbItem();

        boolean success = MyApplication.sInstance.getAppComponent().getFeedDao().deleteFeedCard(item);
        // The controller state is keyed by the same derived id; no reload is requested here, and
        // the result reflects only the DAO delete.
        Core.getFeedController().deleteCardState(item.getUniqueId());
        return success;
    }

    public RefillCard(ScheduleGroup group) {
        this.group = group;
        // Both constructors use the same priority, so stored and rebuilt cards sort alike.
        setPriority(63);
    }

    public RefillCard() {
        setPriority(63);
    }

    @Override
    public void setCardView(Context ctx, ViewGroup contentView, ImageLoader mRes) {
        try {
            ImageView imageView = (ImageView) contentView.findViewById(R.id.feed_templ_content_image);

            // This needs a non-null group with a medicine; a failure here is logged by the catch
            // block and the rest of the binding is skipped.
            Bitmap bitmap = UIHelper.createPillBitmap(group.getMedicine().getShape(), group.getMedicine().getColor(), ctx);
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            TextView titleTV = (TextView) contentView.findViewById(R.id.feed_templ_title);
            String titleStr = MedHelper.createGroupNameAndStrengthText(ctx, group);
            // The same string that is rendered as HTML is kept unchanged for getTitle.
            pillName = titleStr;
            BindingHelper.setHtml(titleTV, titleStr);

            TextView contentTV = (TextView) contentView.findViewById(R.id.feed_templ_content);
            String text = Project.Companion.getRefillTextFeedCard(this.group, ctx);
            contentTV.setText(text);

            Button refillBtn = (Button) contentView.findViewById(R.id.feed_refill_btn);

            // The refill button gets its own listener because this card's onClick handles only
            // dismiss.
            refillBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RefillCard.this.onRefillClicked(view.getContext());
                }
            });
            ImageButton dismiss = (ImageButton) contentView.findViewById(R.id.feed_templ_btn_dismiss);
            dismiss.setOnClickListener(this);
        } catch (Exception e) {
            Mlog.e(TAG, "error creating layout", e);
        }
    }

    private void onRefillClicked(Context ctx) {
        try {
            // For a deleted group, a tap does nothing.
            if (!group.isDeleted()) {
                boolean updateStockAllowed = MesPolicyManager.INSTANCE.allowDirectUpdateStockEdit(group);
                if (updateStockAllowed) {
                    // The cast needs the button's context to be an Activity; otherwise the
                    // ClassCastException is caught and logged below.
                    EditMedHelper.openNewEditMed(new EditMedHelper.DataOption(0,
                            EditMedRequestedModule.EDIT_STOCK), group, new RouteToEditMedFromLink(AddMedFlowSource.Feed), (Activity) ctx);
                } else {
                    Intent intent = new Intent(ctx, MedDetailsActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context, and
                    // FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing details screen
                    // in its task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EXTRA_ACTION_REFILL_DIALOG", "regular refill feed card");
                    intent.putExtra("EXTRA_GROUP", group);
                    ctx.startActivity(intent);
                }
            }

        } catch (Exception e) {
            Mlog.e(TAG, "Error launching MedInfo", e);
        }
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

    /**
     * The id is always derived from the group, so values passed in here are ignored.
     */
    @Override
    public void setUniqueId(String uniqueId) {

    }

    @Override
    public String getUniqueId() {
        // For example, a group whose id is 42 gives "refill group: 42", so one group maps to at
        // most one id.
        return "refill group: " + group.getId();
    }

    @Override
    public FeedCardType getType() {
        return FeedCardType.LOCAL_REFILL;
    }

    @Override
    public FeedDbItem toDbItem() {
        FeedDbItem dbItem = null;
        try {
            JSONObject object = new JSONObject();
            // Only the group id is stored; everything else is reloaded from the DAO when the card
            // is rebuilt.
            object.put("groupId", this.group.getId());
            FeedUtils.FeedCardTypeMeta meta = FeedUtils.getMeta(getType());
            dbItem = new FeedDbItem(getUniqueId(), getType(), isUnread(), getPriority(), meta.isLocal);
            dbItem.setJsonData(object.toString());
        } catch (Exception e) {
            Mlog.e(TAG, "toDbItem", e);
        }
        return dbItem;
    }

    @Override
    public BaseFeedCard createFromJson(String dataStr) {
        BaseFeedCard retCard = null;
        try {
            JSONObject object = new JSONObject(dataStr);
            int groupId = object.getInt("groupId");
            // A missing group yields null so that no card is built around a null group; the
            // rebuilt card starts with its unread flag false.
            ScheduleGroup group = MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getScheduleGroupByClientId(groupId);
            if (group != null) {
                retCard = new RefillCard(group);
            } else {
                Mlog.e(TAG, "Didn't find group: " + groupId);
            }
        } catch (Exception e) {
            Mlog.e(TAG, "createFromJson", e);
        }
        return retCard;
    }

    @Override
    public void onClick(View v) {
        // Only dismiss is handled here; the refill button has its own listener.
        switch (v.getId()) {

            case R.id.feed_templ_btn_dismiss:
                dismissCard();
                break;
        }

    }

    @Override
    public String getTitle() {
        // This returns the name-and-strength text from the last bind, or null before any bind.
        return pillName;
    }
}
