/*
 * Shows a remote feed card whose body is an AppNexus banner ad; the placement id and size come
 * from the card's JSON via Gson names. setCardView sizes the ad container from the dp values, then
 * configures and loads the banner. It shows a progress bar that only the banner-loaded callback
 * hides. Load and click callbacks post user events tagged with the placement id and this card's
 * unique id. The dismiss button posts a dismissal event before removing the card; other clicks go
 * to the base class.
 */
package com.zallavia.android.base.feed.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.android.volley.toolbox.ImageLoader;
import com.appnexus.opensdk.ANClickThroughAction;
import com.appnexus.opensdk.AdListener;
import com.appnexus.opensdk.AdView;
import com.appnexus.opensdk.BannerAdView;
import com.appnexus.opensdk.NativeAdResponse;
import com.appnexus.opensdk.ResultCode;
import com.google.gson.annotations.SerializedName;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.events.EventParams;
import com.zallavia.network.v3.events.dt.UserEvent;

import java.util.Arrays;

import kotlin.Pair;

public class TIHealthRemoteFeedCard extends RemoteFeedCard {
    @SerializedName("placement_id")
    public String placementId;

    /**
     * width and height are used as dp for the container and passed unchanged to the ad size.
     */
    @SerializedName("width")
    public Integer width;

    @SerializedName("height")
    public Integer height;


    @Override
    public void remoteAction(Context c) {
        // not used, there is a separate listener for clicks
    }

    @Override
    public FeedCardType getType() {
        return FeedCardType.REMOTE_TIHEALTH_PROMOTION;
    }

    @Override
    public void setCardView(final Context ctx, ViewGroup cardLayout, ImageLoader imageLoader) {
        try {
            final ProgressBar progressBar = (ProgressBar) cardLayout.findViewById(R.id.feed_tihealth_progressbar);
            FrameLayout adContainer = (FrameLayout) cardLayout.findViewById(R.id.feed_tihealthcontainer);
            ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
            // The container is sized in pixels converted from the dp values; e.g., on a 2x-density
            // screen, 300 dp becomes 600 px.
            layoutParams.height = UIHelper.getPxFromDp(ctx, height);
            layoutParams.width = UIHelper.getPxFromDp(ctx, width);
            adContainer.setLayoutParams(layoutParams);
            BannerAdView adView = (BannerAdView) adContainer.findViewById(R.id.feed_tihealth_banner);
            adView.setClickThroughAction(ANClickThroughAction.OPEN_DEVICE_BROWSER);
            adView.setPlacementID(placementId);
            // The ad size receives the raw values, without the pixel conversion applied to the
            // container.
            adView.setAdSize(width, height);
            adView.loadAd();

            progressBar.setVisibility(View.VISIBLE);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(AdView adView) {
                    Mlog.i("TIHealthRemoteFeedCard", "ad was loaded: " + placementId);
                    ZallaviaResources.getInstance().eventsRecorder.postEvent(UserEvent.TIHEALTH_AD_LOADED, Arrays.asList(
                            new Pair<>(EventParams.PlacementId.getProperty(), placementId),
                            new Pair<>(EventParams.FeedCardId.getProperty(), TIHealthRemoteFeedCard.this.getUniqueId())
                    ));
                    // Only this AdView overload hides the progress bar; the native-response
                    // overload below only logs.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded(NativeAdResponse nativeAdResponse) {
                    Mlog.i("TIHealthRemoteFeedCard", "ad was loaded: " + placementId);
                }

                @Override
                public void onAdRequestFailed(AdView adView, ResultCode resultCode) {

                }

                @Override
                public void onAdExpanded(AdView adView) {

                }

                @Override
                public void onAdCollapsed(AdView adView) {

                }

                @Override
                public void onAdClicked(AdView adView) {
                    Mlog.i("TIHealthRemoteFeedCard", "ad was clicked: " + placementId);
                    // Same parameters as the load event, so both events can be matched by
                    // placement and card id.
                    ZallaviaResources.getInstance().eventsRecorder.postEvent(UserEvent.TIHEALTH_AD_CLICKED, Arrays.asList(
                            new Pair<>(EventParams.PlacementId.getProperty(), placementId),
                            new Pair<>(EventParams.FeedCardId.getProperty(), TIHealthRemoteFeedCard.this.getUniqueId())
                    ));
                }

                @Override
                public void onAdClicked(AdView adView, String s) {

                }

                @Override
                public void onLazyAdLoaded(AdView adView) {

                }
            });


            ImageButton dismiss = (ImageButton) cardLayout.findViewById(R.id.feed_templ_btn_dismiss);
            // Handled by this class's onClick, which checks the view id.
            dismiss.setOnClickListener(this);
        } catch (Exception e) {
            Mlog.e("feed.tihealthcard", "error creating layout", e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feed_templ_btn_dismiss) {
            // Posted before dismissCard, while the card's id and placement are still in hand.
            ZallaviaResources.getInstance().eventsRecorder.postEvent(UserEvent.TIHEALTH_AD_DISMISSED, Arrays.asList(
                    new Pair<>(EventParams.PlacementId.getProperty(), placementId),
                    new Pair<>(EventParams.FeedCardId.getProperty(), TIHealthRemoteFeedCard.this.getUniqueId())
            ));
            dismissCard();
        } else {
            // Any other view falls back to RemoteFeedCard's click handling.
            super.onClick(v);
        }
    }

    @Override
    public void onCardClicked(Context ctx) {

    }
}
