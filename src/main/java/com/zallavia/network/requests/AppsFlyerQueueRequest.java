/*
 * Builds a JSON POST to the user campaign endpoint on the async server, with the auth token in the
 * query and the params object as the body. The URL is assembled in a StringBuilder inside the try
 * and applied to the builder afterward. The method, listener and headers are therefore set even
 * when the params can't be read.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class AppsFlyerQueueRequest extends BaseNetworkRequest {
    private static final String TAG = "AppsFlyerQueueRequest";

    @Override
    public Request createRequest(final NetworkRequestItem pItem, boolean isProduction) {
        super.createRequest(pItem, isProduction);

        final Request.Builder builder = getRequestBuilder();
        final StringBuilder urlBuilder = new StringBuilder();
        // The URL parts are appended before the body is read, so a failing params object still
        // leaves a complete URL, and the exception is recorded under TAG.
        try {
            //build the request parts
            urlBuilder.append(Endpoints.getServerUrl(Server.ASYNC, isProduction));
            urlBuilder.append("/1.0/user/campaign?");
            urlBuilder.append(NetworkUtils.getAppendedAuthToken(pItem.getToken()));
            builder.data(pItem.getParamsObject());
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(TAG, e));
        }
        //build the request
        builder.url(urlBuilder.toString())
               .method("POST")
               .listener(pItem.getListener())
               .addHeader("charset", "UTF-8")
               .addHeader("Content-Type", "Application/JSON");
        return builder.build();
    }
}
