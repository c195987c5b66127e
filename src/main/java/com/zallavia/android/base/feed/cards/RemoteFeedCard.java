/*
 * The base for server-supplied feed cards. Gson fills the annotated fields from the card's JSON,
 * and the Gson from FeedParser serializes the whole card for storage in toDbItem and rebuilds the
 * concrete subclass in createFromJson. The Boolean and Integer fields can be null when the server
 * omits their keys, and the accessors read a missing value as false or zero. The class also shows
 * or hides the social buttons and, on dismiss, performs a deferred action with the delete URL.
 * Subclasses supply the layout binding, the type and remoteAction.
 */
package com.zallavia.android.base.feed.cards;

import android.content.Context;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.zallavia.android.base.feed.buttons.FeedCardButton;
import com.zallavia.android.base.feed.buttons.LaterAction;
import com.zallavia.android.base.feed.json.FeedParser;
import com.zallavia.android.base.utils.FeedUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.FeedDbItem;

import java.io.Serializable;
import java.util.List;

public abstract class RemoteFeedCard extends BaseFeedCard implements Serializable,
		android.view.View.OnClickListener {

	private static final String TAG = "RemoteFeedCard";

	@SerializedName("cardid")
	private String uniqueId;

	@SerializedName("title")
	public String title;

	@SerializedName("url")
	public String contentUrl;

	@SerializedName("articleSource")
	public String articleSource;

	@SerializedName("shareText")
	public String mShareText;

	@SerializedName("email")
	public String contentEmail;

	@SerializedName("phone")
	public String contentPhone;

	@SerializedName("removable")
	public Boolean isRemovable;

	@SerializedName("provider")
	public String attributionName;

	@SerializedName("providericon")
	public String attributionIconUrl;

	@SerializedName("seenUrl")
	public String seenUrl;

	@SerializedName("deleteurl")
	public String deleteUrl;

	@SerializedName("isLike")
	public Boolean isLiked;

	@SerializedName("isDeepLink")
	public Boolean isDeepLink;

	@SerializedName("isShare")
	public Boolean isShared;

	@SerializedName("likeActionUrl")
	public String likeActionUrl;

	@SerializedName("unLikeActionUrl")
	public String unLikeActionUrl;

	@SerializedName("shareActionUrl")
	public String shareActionUrl;

	@SerializedName("likes")
	public Integer likes;

	@SerializedName("shares")
	public Integer shares;

	@SerializedName("button_payload")
	public String buttonPayload;

	@SerializedName("buttons")
	public List<FeedCardButton> actionButtons;

	@SerializedName("template")
	public String templateName;

	private boolean isUnread;

	public RemoteFeedCard() {
		super();
	}

	@Override
	public boolean isUnread() {
		return isUnread;
	}

	@Override
	public void setUnread(boolean b) {
		isUnread = b;

	}

	@Override
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	@Override
	public String getUniqueId() {
		return uniqueId;
	}

	public boolean isDeepLink() {
		return isDeepLink == null ? false : isDeepLink.booleanValue();
	}

	public boolean isLiked() {
		return isLiked == null ? false : isLiked.booleanValue();
	}

	public boolean isShared() {
		return isShared == null ? false : isShared.booleanValue();
	}

	/**
	 * For example, likes missing or -1 gives false, while likes 0 gives true, so a card with zero
	 * likes still counts as social.
	 */
	public boolean isSocial() {
		return (likes != null && likes.intValue() > -1);
	}

	public int getLikes() {
		// A missing "likes" key reads as 0.
		return likes == null ? 0 : likes.intValue();
	}

	public boolean isRemovable() {
		// Like the other flags, a missing "removable" value is read as false.
		return this.isRemovable == null ? false : this.isRemovable.booleanValue();
	}

	@Override
	public FeedDbItem toDbItem() {
		FeedDbItem dbItem = null;
		try {
			// Gson's toJson(Object) uses the runtime class, so subclass fields such as a
			// promotion's summary are stored too.
			String jsonData = FeedParser.getFeedGson().toJson(this);
			FeedUtils.FeedCardTypeMeta meta = FeedUtils.getMeta(getType());
			dbItem = new FeedDbItem(getUniqueId(), getType(), isUnread(),
					getPriority(), meta.isLocal);
			dbItem.setJsonData(jsonData);
		} catch (Exception e) {
			Mlog.e(TAG, "toDbItem", e);
		}
		return dbItem;
	}

	@Override
	public BaseFeedCard createFromJson(String dataStr) {
		RemoteFeedCard retCard = null;
		try {
			// getClass() makes the receiver's subclass choose the target type; for example,
			// calling this on a PromotionRemoteFeedCard yields a PromotionRemoteFeedCard. A parse
			// failure is logged and null is returned.
			retCard = FeedParser.getFeedGson().fromJson(dataStr, getClass());
		} catch (Exception e) {
			Mlog.e(TAG, "createFromJson", e);
		}
		return retCard;
	}

	protected void setSocialButtons(View contentView) {
		SocialButtonsView socialButtonsView = (SocialButtonsView) contentView
				.findViewById(R.id.buttons_social);
		// Layouts without a social buttons view are skipped.
		if (socialButtonsView != null) {
			// Deep-link cards never show social buttons, even when they have a like count.
			if (isSocial() && !isDeepLink()) {
				socialButtonsView.setVisibility(View.VISIBLE);
				socialButtonsView.setFeedCard(this);
			} else {
				socialButtonsView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void dismissCard() {
		super.dismissCard();
		// perform the delete action after dismissing the card
		new LaterAction().performAction(this, deleteUrl, Common.getContext());
	}

	/**
	 * Subclasses call this from their click handlers to run the card's main action.
	 */
	public abstract void remoteAction(Context ctx);

	@Override
	public String getTitle() {
		return this.title;
	}

	@Override
	public void onClick(View v) {
	}

}
