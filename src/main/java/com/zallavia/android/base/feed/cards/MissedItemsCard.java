/*
 * Builds a feed card that lists missed doses, one line per schedule item, and is never written to
 * the feed table. Both constructors turn persistence off, so dismissCard in the base class skips
 * the database, and toDbItem and createFromJson both return null. setCardView clears the content
 * container and adds a line for each item, built by createMedLineView from the item's group,
 * medicine, time and dosage text.
 */
package com.zallavia.android.base.feed.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zallavia.android.base.helpers.MedHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.model.dataobject.FeedDbItem;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;

import java.text.SimpleDateFormat;
import java.util.List;

public class MissedItemsCard extends LocalFeedCard {
    private List<ScheduleItem> items;
    private static final String TAG = "MissedItemsCard";
    private boolean isUnread;
    private String uniqueId;

    @Override
    public void setCardView(Context ctx, ViewGroup view, ImageLoader imageLoader) {
        try {
            ViewGroup container = (ViewGroup) view.findViewById(R.id.feed_missed_items_content);
            // Old lines are removed first so that binding the same view again does not stack
            // lines.
            container.removeAllViews();
            LayoutInflater li = LayoutInflater.from(ctx);
            SimpleDateFormat sdf = DateHelper.INSTANCE.getTimeSimpleDateFormat();

            // A card from the no-argument constructor has null items; the loop then throws and the
            // error is only logged.
            for (ScheduleItem item : items) {
                container.addView(createMedLineView(ctx, li, sdf, item));
            }
        } catch (Exception e) {
            Mlog.e(TAG, "error creating layout", e);
        }
    }

    private ViewGroup createMedLineView(Context ctx, LayoutInflater li, SimpleDateFormat sdf, ScheduleItem item) {
        ViewGroup layout = (ViewGroup) li.inflate(R.layout.feed_missed_item_line, null);


        TextView pillname = (TextView) layout.findViewById(R.id.feed_missed_item_line_pillname);
        // The name with strength is built even when it is not shown, and MedHelper decides whether
        // the medicine name is shown on its own.
        String pillName = MedHelper.createGroupNameAndStrengthText(ctx, item.getGroup());
        pillname.setText(StringHelper.replaceRegisteredSign(
                MedHelper.isCosentyxMed(item.getGroup()) ?
                        item.getGroup().getMedicine().getName() : pillName));

        StringBuilder sb = new StringBuilder();
        TextView details = (TextView) layout.findViewById(R.id.feed_missed_item_line_details);
        // The time is always followed by a space, so the line reads as the time, then the dosage
        // and food text if there is any.
        sb.append(DateHelper.INSTANCE.getTimeFormat(ctx, item.getOriginalDateTime(), sdf) + " ");

        String s = MedHelper.createDosageAndFoodInstructionText(ctx, item);
        if (!TextUtils.isEmpty(s)) {
            sb.append(s);
        }

        details.setText(StringHelper.replaceRegisteredSign(sb.toString()));

        ImageView pillIcon = (ImageView) layout.findViewById(R.id.feed_missed_item_line_image);
        // The pill image is drawn from the medicine's shape and color, not loaded from the
        // network, so the ImageLoader is not used.
        Bitmap pillImage = UIHelper.createPillBitmap(item.getGroup().getMedicine().getShape(), item.getGroup().getMedicine().getColor(), ctx);
        pillIcon.setImageBitmap(pillImage);

        return layout;
    }

    public MissedItemsCard() {
        setPriority(70);
        // Turning persistence off is what keeps dismissCard away from toDbItem, which returns null
        // for this card.
        setPersisted(false);
    }

    public MissedItemsCard(User user, List<ScheduleItem> items) {
        this.items = items;
        // The id is fixed, so every card of this kind shares one id.
        this.uniqueId = "local_missed_doses";
        setPriority(70);
        setPersisted(false);
    }

    @Override
    public boolean isUnread() {
        return this.isUnread;
    }

    @Override
    public void setUnread(boolean value) {
        this.isUnread = value;
    }

    @Override
    public void onCardClicked(Context ctx) {
    }

    // IF we ever set isPersisted to true we need to change this method
    @Deprecated
    @Override
    public FeedDbItem toDbItem() {
        return null;
    }

    @Deprecated
    @Override
    public BaseFeedCard createFromJson(String jsonString) {
        return null;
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
        return FeedCardType.LOCAL_MISSED_ITEMS;
    }

}
