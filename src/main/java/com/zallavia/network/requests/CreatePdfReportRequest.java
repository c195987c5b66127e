/*
 * Builds a POST to the feed server's report path, with the auth token and the item's language
 * joined by "&" in the query string and the item's parameter object sent as the JSON body; replies
 * go to the item's listener.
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
 * Create Pdf Report request.
 */
public class CreatePdfReportRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder requestBuilder = getRequestBuilder();
        requestBuilder.url(Endpoints.getServerUrl(Server.FEED, isProduction) + "/get/report?" + NetworkUtils.getAppendedAuthToken(networkRequestItem.getToken()) + "&" + NetworkUtils.getAppendedLanguage(networkRequestItem.getLanguage()))
                .method("POST")
                .listener(networkRequestItem.getListener())
                .addHeader("charset", "utf-8")
                .addHeader("Content-Type", "application/json");

        try {
            // A JSONException is printed and reported to Crashlytics; the request is still
            // returned, with no body.
            requestBuilder.data(networkRequestItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(CreatePdfReportRequest.class.getSimpleName(), e));
        }

        return requestBuilder.build();
    }
}
