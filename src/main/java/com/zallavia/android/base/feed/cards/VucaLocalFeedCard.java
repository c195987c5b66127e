/*
 * Represents a feed card for one Vuca video, keyed by extId, that is bound onto a feed template
 * view, stored as a FeedDbItem with a JSON payload and rebuilt from that payload.
 * addVucaLocalFeedCard builds an unread card and writes it through the shared FeedDao. toDbItem
 * and createFromJson use the same three JSON keys, so both must change together. setCardView binds
 * the title, thumbnail and dismiss button onto views found in the given root. Tapping the
 * thumbnail starts VucaVideoActivity with the extId and image name as extras.
 */
package com.zallavia.android.base.feed.cards;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zallavia.android.base.activities.VucaVideoActivity;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.utils.FeedUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.db.base.dao.FeedDao;
import com.zallavia.model.dataobject.FeedDbItem;

import org.json.JSONObject;

/**
 * Local feed card that shows a Vuca video thumbnail and opens the video when tapped.
 */
public class VucaLocalFeedCard extends LocalFeedCard implements View.OnClickListener{
    /**
     * Resolved once when the class is initialised, so MyApplication.sInstance must already be set
     * before any member of this class is first used.
     */
    private static FeedDao feedDao = MyApplication.sInstance.getAppComponent().getFeedDao();

    private static final String TAG = "VucaLocalFeedCard";
    public String title;
    public String thumbnailImageUrl;
    private String extId;
    private boolean isUnread;

    public VucaLocalFeedCard()
    {
        // Fixed priority for every card of this type; toDbItem copies it into the stored item.
        setPriority(75);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setCardView(final Context ctx, final ViewGroup root, ImageLoader imageLoader) {
        try
        {
            TextView titleView = (TextView) root.findViewById(R.id.feed_templ_title);
            titleView.setText(title);
            // The listener reads extId and thumbnailImageUrl when the tap happens, not at bind
            // time, and starts the activity from the tapped view's context.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View vw) {
                    AnalyticsHelper.sendGA("Feed", "Watch Vuca video");
                    AloomaWrapper.trackEvent(new AloomaWrapper.Builder("watch vuca video"));
                    Intent videoIntent = new Intent(ctx, VucaVideoActivity.class);
                    videoIntent.putExtra("EXTRA_EXTID", extId);
                    videoIntent.putExtra("EXTRA_IMAGE_URL", thumbnailImageUrl);
                    vw.getContext().startActivity(videoIntent);
                }
            };

            NetworkImageView vucaImage = (NetworkImageView) root.findViewById(R.id.feed_templ_content_video);
            vucaImage.setDefaultImageResId(R.drawable.img_loading);

            // Only a non-empty thumbnail name is loaded and made tappable; otherwise both the URL
            // and the listener are cleared, which resets a root that an earlier bind may have set.
            // The name is appended to a fixed image base path, so it must be a relative name, not
            // a full URL.
            if (!TextUtils.isEmpty(thumbnailImageUrl)) {
                vucaImage.setImageUrl("https://images.example/sharedimages/feed/" + thumbnailImageUrl, imageLoader);
                vucaImage.setOnClickListener(listener);
            }
            else {
                vucaImage.setImageUrl(null, imageLoader);
                vucaImage.setOnClickListener(null);
            }

            ImageButton dismissButton = (ImageButton) root.findViewById(R.id.feed_templ_btn_dismiss);
            // Dismiss taps arrive in this card's onClick, which checks the view id.
            dismissButton.setOnClickListener(this);
        }
        catch (Exception ex)
        {
            // Any failure, such as a view id missing from the template, is logged and leaves the
            // card partly bound.
            Mlog.e("feed.videocard",  "error creating layout", ex);
        }
    }

    @Override
    public void onCardClicked(Context ctx) {

    }

    @Override
    public void setUnread(boolean isUnread) {
        this.isUnread = isUnread;
    }

    @Override
    public boolean isUnread() {
        return isUnread;
    }

    @Override
    public void setUniqueId(String uniqueId) {

    }

    @Override
    public String getUniqueId() {
        // Derived from extId, so two cards with the same extId share an id. For example, extId
        // "abc" gives "vuca__abc", and a null extId gives "vuca__null".
        return getUniqueId(extId);
    }

    public static String getUniqueId(String extId) {
        return "vuca__" + extId;
    }

    @Override
    public FeedCardType getType() {
        return FeedCardType.LOCAL_VUCA_VIDEO;
    }

    @Override
    public FeedDbItem toDbItem() {
        // Stays null if building the JSON or the item throws; the error is only logged.
        FeedDbItem item = null;
        try {
            JSONObject data = new JSONObject();
            data.put("title", title);
            data.put("thumbnailImageUrl", thumbnailImageUrl);
            data.put("extId", extId);

            // The isLocal flag comes from the per-type metadata rather than being fixed in this
            // class.
            FeedUtils.FeedCardTypeMeta typeMeta = FeedUtils.getMeta(getType());
            item = new FeedDbItem(getUniqueId(), getType(), isUnread(), getPriority(), typeMeta.isLocal);
            item.setJsonData(data.toString());
        }
        catch (Exception e) {
            Mlog.e(TAG, "toDbItem", e);
        }

        return item;
    }

    @Override
    public BaseFeedCard createFromJson(String jsonData) {
        VucaLocalFeedCard card = new VucaLocalFeedCard();
        try {
            // Keys mirror toDbItem. getString throws on a missing key, so fields after the first
            // missing one stay null, yet the card is still returned. Unread state is not part of
            // this payload.
            JSONObject data = new JSONObject(jsonData);
            card.extId = data.getString("extId");
            card.title = data.getString("title");
            card.thumbnailImageUrl = data.getString("thumbnailImageUrl");
        }
        catch (Exception e) {
            Mlog.e(TAG, "createFromJson", e);
        }
        return card;
    }

    /**
     * Creates an unread Vuca card and stores it in the feed, replacing any card with the same id.
     */
    public static void addVucaLocalFeedCard(String extId, String title, String thumbnailImageUrl) {
        VucaLocalFeedCard card = new VucaLocalFeedCard();
        card.extId = extId;
        card.title = title;
        card.thumbnailImageUrl = thumbnailImageUrl;
        // New cards start unread; toDbItem stores this flag with the item.
        card.setUnread(true);

        FeedDbItem item = card.toDbItem();
        feedDao.replaceFeedCard(item);
    }

    @Override
    public void onClick(View vw) {
        int id = vw.getId();
        // Only the dismiss button routes here; the thumbnail uses its own listener from
        // setCardView.
        if (id == R.id.feed_templ_btn_dismiss) {
            dismissCard();
        }
    }
}
