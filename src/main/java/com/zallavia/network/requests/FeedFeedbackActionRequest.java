/*
 * Sends a GET to a full URL taken from the item's job parameters under "url", not to one of the
 * Endpoints servers; no token, headers or body are added here.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.network.NetworkRequestItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed feedback action request.
 */
public class FeedFeedbackActionRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        String url = null;
        try {
            JSONObject jsonObject = networkRequestItem.getJobParams();
            // If "url" is missing, the error is printed and reported to Crashlytics, and the
            // variable stays null and is passed to the builder as is.
            url = jsonObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(FeedFeedbackActionRequest.class.getSimpleName(), e));
        }

        Request.Builder requestBuilder = getRequestBuilder();
        requestBuilder.url(url)
                .method("GET")
                .listener(networkRequestItem.getListener());

        return requestBuilder.build();
    }
}
