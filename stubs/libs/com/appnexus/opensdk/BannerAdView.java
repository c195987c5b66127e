/*
 * Stand-in for com.appnexus.opensdk.BannerAdView (appnexus-sdk 7.x/8.x, not served). An ad service is
 * not rebuilt: the settings are kept, and every load request ends in onAdRequestFailed with
 * ResultCode.NETWORK_ERROR, as on a device that cannot reach the ad server.
 */
package com.appnexus.opensdk;

import android.content.Context;
import android.util.AttributeSet;

public class BannerAdView extends AdView {

    private AdListener adListener;
    private ANClickThroughAction clickThroughAction = ANClickThroughAction.OPEN_DEVICE_BROWSER;
    private String placementId;
    private int adWidth;
    private int adHeight;
    private boolean resizeAdToFitContainer;
    private int autoRefreshInterval;
    private boolean showLoadingIndicator;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setClickThroughAction(ANClickThroughAction action) {
        clickThroughAction = action;
    }

    public void setPlacementID(String placementId) {
        this.placementId = placementId;
    }

    public void setAdSize(int width, int height) {
        adWidth = width;
        adHeight = height;
    }

    public void setResizeAdToFitContainer(boolean resize) {
        resizeAdToFitContainer = resize;
    }

    public void setAutoRefreshInterval(int interval) {
        autoRefreshInterval = interval;
    }

    public void setShowLoadingIndicator(boolean show) {
        showLoadingIndicator = show;
    }

    /**
     * Requests an ad for the placement set with setPlacementID.
     */
    public boolean loadAd() {
        return requestAd();
    }

    /**
     * Requests an ad for the given placement at the given size.
     */
    public boolean loadAd(String placementId, int width, int height) {
        setPlacementID(placementId);
        setAdSize(width, height);
        return requestAd();
    }

    private boolean requestAd() {
        if (placementId == null || placementId.isEmpty()) {
            return false;
        }
        // No ad server is reachable here: the request fails the way a network failure does.
        post(() -> {
            if (adListener != null) {
                adListener.onAdRequestFailed(this, ResultCode.getNewInstance(ResultCode.NETWORK_ERROR, "Ad server unreachable"));
            }
        });
        return true;
    }
}
