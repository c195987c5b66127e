/*
 * Shows a remote feed card for a video, filled from JSON fields for thumbnail, summary, video URL
 * and video id. setCardView binds the title, thumbnail, summary, source, dismiss button and social
 * buttons, and hides optional views whose text is empty. Tapping the content area calls
 * remoteAction, which finds the first action button typed "play" and runs it; if there is none,
 * the tap does nothing.
 */
package com.zallavia.android.base.feed.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.annotations.SerializedName;
import com.zallavia.android.base.feed.buttons.FeedCardButton;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;

public class VideoRemoteFeedCard extends RemoteFeedCard implements View.OnClickListener {

    @SerializedName("thumbnail")
    public String thumbnailImageUrl;

    @SerializedName("summary")
    public String mSummary;

    @SerializedName("videourl")
    public String videoLinkUrl;

    @SerializedName("videoid")
    public String youTubeVideoId;




    @Override
    public void remoteAction(Context ctx) {
        // Null when actionButtons is null, empty or holds no play button.
        FeedCardButton button = findPlayActionButton();
        if (button != null) {
            button.performAction(this, ctx);
        }
    }

    @Override
    public FeedCardType getType() {
        return FeedCardType.REMOTE_VIDEO;
    }

    @Override
    public void setCardView(final Context ctx, ViewGroup cardLayout, ImageLoader imageLoader) {
        try {
            TextView titleTv = (TextView) cardLayout.findViewById(R.id.feed_templ_title);
            titleTv.setText(title);

            NetworkImageView thumbnailTV = (NetworkImageView) cardLayout.findViewById(R.id.feed_templ_content_video);
            // Shown while the thumbnail loads and whenever no URL is set.
            thumbnailTV.setDefaultImageResId(R.drawable.img_loading);


            if (!TextUtils.isEmpty(thumbnailImageUrl)) {
                thumbnailTV.setImageUrl(thumbnailImageUrl, imageLoader);
            } else {
                // A null URL makes NetworkImageView cancel any earlier request and show the
                // default image, so a reused view drops a previous thumbnail.
                thumbnailTV.setImageUrl(null, imageLoader);
            }

            // clicking the content plays the video
            View cardLayoutContent = cardLayout.findViewById(R.id.content);
            cardLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remoteAction(v.getContext());
                }
            });

            TextView contentTV = (TextView) cardLayout.findViewById(R.id.feed_templ_content);

            // A null or empty summary hides the view rather than leaving a blank line.
            if (!TextUtils.isEmpty(mSummary)) {
                contentTV.setVisibility(View.VISIBLE);
                contentTV.setText(mSummary);
            } else {
                contentTV.setVisibility(View.GONE);
            }


            TextView sourceTV = (TextView) cardLayout.findViewById(R.id.feed_templ_source);
            if (TextUtils.isEmpty(articleSource)) {
                sourceTV.setVisibility(View.GONE);
            } else {
                sourceTV.setVisibility(View.VISIBLE);
                sourceTV.setText(articleSource);
            }

            ImageButton dismiss = (ImageButton) cardLayout.findViewById(R.id.feed_templ_btn_dismiss);
            dismiss.setOnClickListener(this);
            // Non-removable cards hide the dismiss button, though its listener is still attached.
            if (!isRemovable()) {
                dismiss.setVisibility(View.GONE);
            } else {
                dismiss.setVisibility(View.VISIBLE);
            }

            // Social buttons are wired by the base class on the same layout.
            setSocialButtons(cardLayout);
        } catch (Exception e) {
            Mlog.e("feed.videocard", "error creating layout", e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feed_templ_btn_dismiss) {
            dismissCard();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCardClicked(Context ctx) {

    }

    private FeedCardButton findPlayActionButton() {
        FeedCardButton button = null;
        if (actionButtons != null && !actionButtons.isEmpty()) {
            for (FeedCardButton btn : actionButtons) {
                // The match ignores case, so "Play" or "PLAY" also matches, and the first match
                // wins.
                if ("play".equalsIgnoreCase(btn.buttonType)) {
                    button = btn;
                    break;
                }
            }
        }

        return button;
    }
}
