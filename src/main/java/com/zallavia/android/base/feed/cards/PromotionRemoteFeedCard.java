/*
 * A server-supplied promotion card; Gson fills its extra fields from the JSON keys named in the
 * annotations, on top of the shared fields in RemoteFeedCard. setCardView binds the title, an
 * optional Glide image, the summary, the source, the action button and the dismiss button onto a
 * reused card layout, hiding views whose text is empty. If any step throws, the error is logged
 * and the remaining steps are skipped. Taps on the content area and on the main button both run
 * remoteAction. remoteAction reports the button feedback value and then opens the action URL
 * through PromotionLinkDispatcher.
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

public class PromotionRemoteFeedCard extends RemoteFeedCard {

    private static final String TAG = "PromotionRemoteFeedCard";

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

    @SerializedName("button_value")
    public String mButtonValue;

    public PromotionRemoteFeedCard() {
        super();
    }

    @Override
    public void onCardClicked(Context context) {

    }

    @Override
    public void setCardView(Context context, ViewGroup view, ImageLoader imgRes) {

        try {

            // title
            TextView titleTV = (TextView) view.findViewById(R.id.feed_templ_title);
            // The title is read from the "title" key declared in RemoteFeedCard.
            titleTV.setText(StringHelper.replaceRegisteredSign(title));

            // content image
            ImageView contentImage = (ImageView) view.findViewById(R.id.feed_templ_content_image);
            // The image is loaded only for a non-null string that matches the platform web URL
            // pattern; otherwise any earlier image in a recycled view is cleared.
            boolean isLinkValid = mSummaryIconUrl != null && Patterns.WEB_URL.matcher(mSummaryIconUrl).matches();
            if (isLinkValid) {
                // use Glide to load the image
                Glide.with(context).load(mSummaryIconUrl).placeholder(R.drawable.img_loading).dontAnimate().into(contentImage);
            } else {
                // Clearing through Glide cancels any pending request for this view, so a load
                // started by an earlier binding cannot fill it later.
                Glide.with(context).clear(contentImage);
                contentImage.setImageDrawable(null);
            }

            // summary
            TextView summaryTV = (TextView) view.findViewById(R.id.feed_templ_content);
            boolean isSummaryNotEmpty = !TextUtils.isEmpty(mSummary);
            if (isSummaryNotEmpty) {
                // Each branch sets visibility explicitly because the view may keep state from an
                // earlier card.
                summaryTV.setVisibility(View.VISIBLE);
                summaryTV.setText(mSummary);
            } else {
                summaryTV.setVisibility(View.GONE);
            }

            // source
            TextView sourceTV = (TextView) view.findViewById(R.id.feed_templ_source);
            // A null or empty source removes the line entirely; View.GONE frees its space in the
            // layout.
            if (TextUtils.isEmpty(articleSource)) {
                sourceTV.setVisibility(View.GONE);
            } else {
                sourceTV.setVisibility(View.VISIBLE);
                sourceTV.setText(articleSource);
            }

            //set the button linkage
            Button button = (Button) view.findViewById(R.id.feed_templ_button_main);
            // A null or empty button text hides the button, and no listener is attached in that
            // case.
            if (TextUtils.isEmpty(mButtonText)) {
                button.setVisibility(View.GONE);
            } else {
                button.setText(mButtonText);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(this);
            }

            // dismiss button
            ImageButton dismissButton = (ImageButton) view.findViewById(R.id.feed_templ_btn_dismiss);
            // The listener is attached even when the button ends up invisible.
            dismissButton.setOnClickListener(this);

            // A card without a "removable" value is read as not removable.
            if (!isRemovable()) {
                // View.INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift between removable and fixed cards.
                dismissButton.setVisibility(View.INVISIBLE);
            } else {
                dismissButton.setVisibility(View.VISIBLE);
            }

            // View Info
            view.findViewById(R.id.content).setOnClickListener(this);

            // social buttons
            setSocialButtons(view);


        } catch (Exception e) {
            // Views bound before the failure keep their new values; later views keep whatever the
            // layout held before.
            Mlog.e(TAG, "error creating layout", e);
        }
    }

    @Override
    public FeedCardType getType() {
        return FeedCardType.REMOTE_PROMOTION;
    }

    @Override
    public void remoteAction(Context context) {
        // Feedback is reported before navigation, using the "button_feedback" value, which may be
        // null when the key is absent.
        FeedHelper.sendRemoteFeedActionEvent(this, mActionFeedback);
        // buttonPayload comes from the "button_payload" key declared in RemoteFeedCard and is
        // passed along with the URL, title and share text.
        new PromotionLinkDispatcher(mActionUrl, this.title, this.mShareText).goToUrl(context, this.buttonPayload);
    }

    /**
     * Views not handled here are passed on to the base class.
     *
     * @param v view that has been clicked
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The content area and the main button lead to the same action.
            case R.id.content:
            case R.id.feed_templ_button_main:
                remoteAction(v.getContext());
                break;

            case R.id.feed_templ_btn_dismiss:
                // RemoteFeedCard's dismissCard also runs the deferred action for the card's delete
                // URL.
                dismissCard();
                break;

            default:
                super.onClick(v);
                break;
        }
    }
}
