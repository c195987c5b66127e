/*
 * Provides a compound view with share and like buttons and a like counter for one RemoteFeedCard.
 * Each constructor inflates the layout into this FrameLayout. setFeedCard must run before any
 * click, because onClick dereferences the stored card. setFeedCard merges the like state kept by
 * the FeedController with the server's flag and count. onClick toggles the locally stored like,
 * adjusts the counter, and runs a LikeAction or ShareAction with the matching URL.
 */
package com.zallavia.android.base.feed.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zallavia.android.base.controller.FeedController;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.feed.buttons.FeedButtonAction;
import com.zallavia.android.base.feed.buttons.LikeAction;
import com.zallavia.android.base.feed.buttons.ShareAction;
import com.zallavia.android.maestrolink.R;

public class SocialButtonsView extends FrameLayout implements View.OnClickListener {

    private RemoteFeedCard mFeedCard;
    private ImageButton mShareButton;

    private ImageButton mLikeButton;
    private TextView mLikeCounter;


    /**
     * Count shown to the user: the server's count plus local adjustments. It is not written back
     * to the card.
     */
    private int mCounterOfLikes;

    public SocialButtonsView(Context context) {
        super(context);
        init();
    }

    public SocialButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SocialButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated views become children of this FrameLayout.
        View view = inflater.inflate(R.layout.feed_social_buttons, this, true);

        mShareButton = (ImageButton) view.findViewById(R.id.share_button);
        mLikeButton = (ImageButton) view.findViewById(R.id.like_button);
        mLikeCounter = (TextView) view.findViewById(R.id.like_counter);
    }

    public void setFeedCard(RemoteFeedCard remoteFeedCard) {
        mFeedCard = remoteFeedCard;

        FeedController feedController = Core.getFeedController();
        boolean isLikedBefore = feedController.isLiked(remoteFeedCard);
        boolean isLikedOnServer = remoteFeedCard.isLiked();

        // Shown as liked if either the local store or the server says so.
        mLikeButton.setSelected(isLikedBefore | isLikedOnServer);
        mLikeButton.setOnClickListener(this);

        // Example: the server reports 4 likes and not liked, but the user liked it locally, so the
        // counter shows 5. If the server already says liked, the counter stays at the server count
        // and the like is copied into the local store.
        int countOnServer = remoteFeedCard.getLikes();
        mCounterOfLikes = countOnServer;
        if (isLikedBefore) {
            if (!isLikedOnServer) {
                // liked locally but not yet counted on the server:
                // show the user's like in the counter
                mCounterOfLikes++;
            }
        } else {
            if (isLikedOnServer) {
                // liked on the server but not locally: store the like locally
                feedController.onLiked(remoteFeedCard);
            }
        }

        // A count of zero or below hides the counter.
        if (mCounterOfLikes > 0) {
            mLikeCounter.setText(String.valueOf(mCounterOfLikes));
        } else {
            mLikeCounter.setVisibility(GONE);
        }

        // The whole view is registered too, but onClick's switch matches only the share and like
        // ids, so clicks elsewhere do nothing.
        setOnClickListener(this);

        mShareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        FeedController feedController = Core.getFeedController();

        switch (id) {
            case R.id.share_button:
                FeedButtonAction action = new ShareAction();
                action.performAction(mFeedCard, mFeedCard.shareActionUrl, getContext());
                break;
            case R.id.like_button:
                String urlForAction = null;
                // The new state is derived from the controller's stored like, not from the button,
                // so the stored state drives each toggle.
                boolean selected = !feedController.isLiked(mFeedCard);
                mLikeButton.setSelected(selected);

                if (mLikeButton.isSelected()) {
                    feedController.onLiked(mFeedCard);
                    mCounterOfLikes++;
                    urlForAction = mFeedCard.likeActionUrl;
                } else {
                    feedController.onUnLiked(mFeedCard);
                    mCounterOfLikes--;
                    urlForAction = mFeedCard.unLikeActionUrl;
                }


                // Example: at 1, an unlike brings the counter to 0 and hides it; a later like
                // brings it to 1 and shows "1" again.
                if (mCounterOfLikes < 1) {
                    mLikeCounter.setVisibility(GONE);
                } else {
                    mLikeCounter.setVisibility(VISIBLE);
                    mLikeCounter.setText(String.valueOf(mCounterOfLikes));
                }

                // Receives the like or unlike URL chosen above.
                FeedButtonAction likeAction = new LikeAction();
                likeAction.performAction(mFeedCard, urlForAction, getContext());

                break;
        }

    }
}
