/*
 * Builds a POST to the async server's project connect path, with the auth token in the query
 * string and the item's parameter object as the JSON body; replies go to the listener carried by
 * the item.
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
 * Connect with project promo code request.
 */
public class ConnectWithPromoCodeRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        // The base class's createRequest runs before the builder from getRequestBuilder is filled
        // below.
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder requestBuilder = getRequestBuilder();
        requestBuilder.url(Endpoints.getServerUrl(Server.ASYNC, isProduction) + "/1.0/project/connect?" + NetworkUtils.getAppendedAuthToken(networkRequestItem.getToken()))
                .method("POST")
                .listener(networkRequestItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");

        try {
            // A JSONException here is printed and reported to Crashlytics, and the request is
            // still built and returned, just with no body.
            requestBuilder.data(networkRequestItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(ConnectWithPromoCodeRequest.class.getSimpleName(), e));
        }

        return requestBuilder.build();
    }
}
