/*
 * Builds a POST request to the monitor path on the async server, sending the request item's params
 * object as a JSON body with no token in the URL.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;

import org.json.JSONException;

public class MonitorRequest extends BaseNetworkRequest {
    @Override
    public Request createRequest(NetworkRequestItem requestItem, boolean isProductionEnv) {
        super.createRequest(requestItem, isProductionEnv);
        Request.Builder builder = getRequestBuilder();
        // The URL ends at '?' with no query after it.
        builder.url(Endpoints.getServerUrl(Server.ASYNC, isProductionEnv) + "/1.0/monitor?")
                .method("POST")
                .listener(requestItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");
        try {
            // A JSONException here is printed and reported, and the request is still built without
            // the body step completing.
            builder.data(requestItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(MonitorRequest.class.getSimpleName(), e));
        }

        return builder.build();
    }
}
