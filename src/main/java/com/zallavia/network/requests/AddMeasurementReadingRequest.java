/*
 * Builds a GET to the async server's new-measurement endpoint. The item's params and auth token
 * are encoded into the query string.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class AddMeasurementReadingRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(Endpoints.getServerUrl(Server.ASYNC, isProduction));
        // A JSONException leaves the URL ending in "?" with no parameters; the request is built
        // regardless.
        try {
            urlBuilder.append("/1.0/measurement/new?");
            urlBuilder.append(NetworkUtils.getAppendedParamsWithAuthToken(networkRequestItem.getParamsObject(),
                    networkRequestItem.getToken()));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(AddMeasurementReadingRequest.class.getSimpleName(), e));
        }

        Request.Builder builder = getRequestBuilder();

        // No body or headers are set, so every reading value travels in the URL.
        builder.url(urlBuilder.toString())
                .method("GET")
                .listener(networkRequestItem.getListener());

        return builder.build();
    }
}
