/*
 * Builds a GET to the feed server's partner badge path, with the auth token in the query string,
 * JSON headers, and the item's parameter object set as the request data; replies go to the item's
 * listener.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

/**
 * Cosentyx Room Badge Request.
 */
public class CosentyxRoomBadgeRequest extends BaseNetworkRequest {

    private static final String TAG = CosentyxRoomBadgeRequest.class.getSimpleName();

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder requestBuilder = getRequestBuilder();
        // Both JSON headers are set even though the method is GET, to match the data attached
        // below.
        requestBuilder.url(Endpoints.getServerUrl(Server.FEED, isProduction) + "/partners/novartis_us_cos/badge/?" + NetworkUtils.getAppendedAuthToken(networkRequestItem.getToken()))
                .method("GET")
                .listener(networkRequestItem.getListener())
                .addHeader("charset", "utf-8")
                .addHeader("Content-Type", "application/json");

        try {
            // On a JSONException the error is printed and sent to Crashlytics, and the request is
            // built without data.
            requestBuilder.data(networkRequestItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(CosentyxRoomBadgeRequest.class.getSimpleName(), e));
        }

        return requestBuilder.build();
    }
}
