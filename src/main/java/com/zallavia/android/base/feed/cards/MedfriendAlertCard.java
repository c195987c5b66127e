/*
 * Builds the feed card that tells the user a MedFriend missed a dose, and stores, removes and
 * restores it through the feed table. A card is defined by a user, a schedule group and a schedule
 * item; toDbItem keeps only their ids as JSON, and createFromJson looks all three up again and
 * gives up when any is missing. addMedfriendCard and removeMedfriendCard both build a throwaway
 * card so the row id matches. Binding the view also sends two analytics events and sets up a
 * contact button that opens a dialog with the user's phone and email.
 */
package com.zallavia.android.base.feed.cards;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zallavia.android.base.client.fragments.ContactMedfriendDialogFragment;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.MedHelper;
import com.zallavia.android.base.helpers.StringHelperOld;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.utils.FeedUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.android.maestrolink.di.AppComponent;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.model.dataobject.FeedDbItem;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;

import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class MedfriendAlertCard extends LocalFeedCard implements View.OnClickListener {
    private User user;
    private ScheduleGroup group;
    private ScheduleItem item;
    private static final String TAG = "MedfriendAlertCard";
    private boolean isUnread;
    private String uniqueId;

    /**
     * Each call writes the row with replaceFeedCard, so repeating it for the same user and item
     * overwrites one row and marks it unread again.
     */
    public static void addMedfriendCard(User user, ScheduleGroup group, ScheduleItem item) {
        MedfriendAlertCard card = new MedfriendAlertCard(user, group, item);
        card.setUnread(true);
        FeedDbItem col = card.toDbItem();
        MyApplication.sInstance.getAppComponent().getFeedDao().replaceFeedCard(col);
        // The log line reads group.getMedicine() and item.getOriginalDateTime(), so all three
        // arguments and those values must be non-null here.
        Mlog.d(TAG, "added MedFriend Alert card for: " + user.getName() + ", " + group.getMedicine().getName() + ", " + item.getOriginalDateTime().toString());
    }

    /**
     * The id of the card built here depends only on user id and item id, so it names the same row
     * that addMedfriendCard stored; the group is needed only because toDbItem reads its id.
     */
    public static boolean removeMedfriendCard(User user, ScheduleGroup group, ScheduleItem item) {
        MedfriendAlertCard card = new MedfriendAlertCard(user, group, item);
        return MyApplication.sInstance.getAppComponent().getFeedDao().deleteFeedCard(card.toDbItem());
    }

    @Override
    public void setCardView(Context ctx, ViewGroup view, ImageLoader imageLoader) {
        // These events are sent on every bind, so each time the card is drawn counts as one more
        // alert shown.
        try {
            // Localytics
            new LocalyticsWrapper.Builder("Medfriend missed dose - alert shown").addParam("screen", "feed screen").send();
            // Alooma
            new AloomaWrapper.Builder("Medfriend missed dose - alert shown").setSource("feed screen").send();


            // medfriend avatar
            ImageView avatar = (ImageView) view.findViewById(R.id.feed_templ_content_image);
            avatar.setImageDrawable(UIHelper.getAvatar(user, ctx));

            // bigger text
            TextView mainTxt = (TextView) view.findViewById(R.id.feed_templ_content);
            mainTxt.setText(ctx.getString(R.string.medfriend_forgot_message, StringHelperOld.getUserNameOrDefault(user, ctx)));

            // smaller text
            TextView subTxt = (TextView) view.findViewById(R.id.feed_templ_content_sub);
            // The sub line is the group name and strength, a comma, then the dose time relative to
            // now.
            subTxt.setText(String.format(Locale.US, "%s, %s", MedHelper.createGroupNameAndStrengthText(ctx, group), DateHelper.INSTANCE.getRelativeDateTimeFormat(ctx, this.item.getOriginalDateTime(), false, new Date())));

            // the close button
            ImageButton closeButton = (ImageButton) view.findViewById(R.id.feed_templ_btn_dismiss);
            closeButton.setOnClickListener(MedfriendAlertCard.this);

            Button btn = (Button) view.findViewById(R.id.feed_templ_button_main);
            // The anonymous listener holds on to this card's user, so the dialog gets the contact
            // details of the card's own MedFriend.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventsHelper.sendMedFriendEvent("Medfriend missed dose - tap contact");
                    ContactMedfriendDialogFragment contactMedfriendDialogFragment = ContactMedfriendDialogFragment.newInstance(user.getPhone(), user.getEmail());
                    // The view's context is cast to Activity; if it is any other kind of context
                    // the cast throws inside the click handler.
                    contactMedfriendDialogFragment.show(((Activity) (v.getContext())).getFragmentManager(), "contact_medfriend");
                }
            });


        } catch (Exception e) {
            Mlog.e(TAG, "error creating layout", e);
        }
    }

    public MedfriendAlertCard(User user, ScheduleGroup group, ScheduleItem item) {
        this.user = user;
        this.group = group;
        this.item = item;
        // For user id 12 and item id 345 the id is "medfriend card: 12_345"; the group does not
        // change it.
        this.uniqueId = "medfriend card: " + user.getId() + "_" + item.getId();
        setPriority(70);
    }

    /**
     * Leaves user, group, item and uniqueId null; such a card serves only to call createFromJson
     * on.
     */
    public MedfriendAlertCard() {
        setPriority(70);
    }

    @Override
    public boolean isUnread() {
        return this.isUnread;
    }

    @Override
    public void setUnread(boolean unread) {
        this.isUnread = unread;
    }

    @Override
    public void onCardClicked(Context ctx) {
        // nothing to do here.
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
        return FeedCardType.LOCAL_MEDFRIEND_ALERT;
    }

    @Override
    public FeedDbItem toDbItem() {

        FeedDbItem col = null;
        try {
            JSONObject json = new JSONObject();
            // A null user, group or item throws here and is caught below, so toDbItem then returns
            // null.
            json.put("userId", this.user.getId());
            json.put("groupId", this.group.getId());
            json.put("itemId", this.item.getId());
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
        // Stays null unless the user, group and item are all found, so callers must handle a null
        // result.
        MedfriendAlertCard card = null;
        try {
            JSONObject data = new JSONObject(json);
            int groupId = data.getInt("groupId");
            int userId = data.getInt("userId");
            int itemId = data.getInt("itemId");

            AppComponent appComponent = MyApplication.sInstance.getAppComponent();
            User u = appComponent.getUserDao().getUserById(userId);
            ScheduleGroup g = appComponent.getScheduleGroupDao().getScheduleGroupByClientId(groupId);
            ScheduleItem i = appComponent.getScheduleItemDao().getScheduleItem(itemId);
            // Any of the three may have been deleted since the card was stored; in that case no
            // card is rebuilt.
            if (g != null && u != null && i != null) {
                card = new MedfriendAlertCard(u, g, i);
            } else {
                Mlog.e(TAG, "one of User/Group/Item is null");
            }
        } catch (Exception e) {
            Mlog.e(TAG, "createFromJson", e);
        }

        return card;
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
