/*
 * A server-supplied promotion card for the small-image template; it reads the same summary, icon,
 * button and action keys as the full promotion card, but has no source line and no button value.
 * setCardView binds title, image, summary, action button and dismiss button, then the social
 * buttons, inside one try block that logs any exception and skips the remaining steps.
 * Content-area and main-button taps run remoteAction, which reports the feedback value and opens
 * the action URL with the title, share text and payload.
 */
package com.zallavia.android.base.feed.cards;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.google.gson.annotations.SerializedName;
import com.zallavia.android.base.feed.FeedHelper;
import com.zallavia.android.base.feed.helpers.PromotionLinkDispatcher;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.common.helpers.StringHelper;

public class PromotionSmallImageTemplateRemoteFeedCard extends RemoteFeedCard implements View.OnClickListener {

    private static final String TAG = PromotionSmallImageTemplateRemoteFeedCard.class.getSimpleName();

    @SerializedName("summary")
    public String mSummary;

    @SerializedName("summaryicon")
    public String mSummaryIconUrl;

    @SerializedName("button_text")
    public String mButtonText;

    @SerializedName("button_feedback")
    public String mActionFeedback;

    @SerializedName("button_url")
    public String mActionUrl;

    public PromotionSmallImageTemplateRemoteFeedCard() {
        super();
    }

    @Override
    public void onCardClicked(Context context) {
    }

    @Override
    public void setCardView(Context context, ViewGroup view, ImageLoader loader) {

        try {

            // title
            TextView titleTV = (TextView) view.findViewById(R.id.feed_templ_title);
            // The title is read from the "title" key declared in RemoteFeedCard.
            titleTV.setText(StringHelper.replaceRegisteredSign(title));

            // content image
            ImageView contentImage = (ImageView) view.findViewById(R.id.feed_templ_content_image);
            // Invalid or missing icon URLs skip loading and clear any earlier image in a recycled
            // view.
            boolean isLinkValid = mSummaryIconUrl != null && Patterns.WEB_URL.matcher(mSummaryIconUrl).matches();
            if (isLinkValid) {
                // use Glide to load the image
                Glide.with(context).load(mSummaryIconUrl).placeholder(R.drawable.img_loading).dontAnimate().into(contentImage);
            } else {
                // Clearing through Glide cancels any pending load into this view before the
                // drawable is removed.
                Glide.with(context).clear(contentImage);
                contentImage.setImageDrawable(null);
            }

            // summary
            TextView summaryTV = (TextView) view.findViewById(R.id.feed_templ_content);
            boolean isSummaryNotEmpty = !TextUtils.isEmpty(mSummary);
            // Visibility is set in both branches because a reused view may have been hidden or
            // shown by an earlier card.
            if (isSummaryNotEmpty) {
                summaryTV.setVisibility(View.VISIBLE);
                summaryTV.setText(mSummary);
            } else {
                summaryTV.setVisibility(View.GONE);
            }

            //set the button linkage
            Button button = (Button) view.findViewById(R.id.feed_templ_button_main);
            boolean isButtonTextNotEmpty = !TextUtils.isEmpty(mButtonText);
            // A null or empty button text hides the button without attaching a listener.
            if (isButtonTextNotEmpty) {
                button.setText(mButtonText);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(this);
            } else {
                button.setVisibility(View.GONE);
            }

            // dismiss button
            ImageButton dismissButton = (ImageButton) view.findViewById(R.id.feed_templ_btn_dismiss);
            // The listener is attached even when the button is then made invisible.
            dismissButton.setOnClickListener(this);

            // A missing "removable" value is read as false.
            if (!this.isRemovable()) {
                // View.INVISIBLE keeps the button's space, so the title area keeps the same width
                // whether or not the card can be dismissed.
                dismissButton.setVisibility(View.INVISIBLE);
            } else {
                dismissButton.setVisibility(View.VISIBLE);
            }

            // view Info
            View infoButton = view.findViewById(R.id.content);
            // This layout may lack the content view; without the check, findViewById would return
            // null and setOnClickListener would throw. The catch block would then skip
            // setSocialButtons.
            if (infoButton != null) {
                infoButton.setOnClickListener(this);
            }

            // social buttons
            setSocialButtons(view);

        } catch (Exception e) {
            // Views set before the failure keep their new values.
            Mlog.e(TAG, "error creating layout", e);
        }
    }

    @Override
    public FeedCardType getType() {
        // RemoteFeedCard.toDbItem stores this type, which separates this template from the full
        // promotion card.
        return FeedCardType.REMOTE_PROMOTION_SMALL_IMAGE;
    }

    @Override
    public void remoteAction(Context context) {
        // The "button_feedback" value is reported first; it may be null when the key is absent.
        FeedHelper.sendRemoteFeedActionEvent(this, mActionFeedback);
        // The dispatcher gets the "button_url" value plus the title, share text and button payload
        // from RemoteFeedCard.
        new PromotionLinkDispatcher(mActionUrl, this.title, this.mShareText).goToUrl(context, this.buttonPayload);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.content:
            case R.id.feed_templ_button_main:
                remoteAction(v.getContext());
                break;

            case R.id.feed_templ_btn_dismiss:
                // RemoteFeedCard's dismissCard also runs the deferred delete-URL action.
                dismissCard();
                break;

            default:
                // Any other view falls through to RemoteFeedCard.onClick, which does nothing.
                super.onClick(v);
                break;
        }
    }
}
