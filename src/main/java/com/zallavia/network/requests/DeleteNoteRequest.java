/*
 * Builds a GET to the async server's diary delete path, with the item's parameters and auth token
 * merged into the query string by NetworkUtils.getAppendedParamsWithAuthToken; no body or headers
 * are set.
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
 * Delete Note request.
 */
public class DeleteNoteRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Endpoints.getServerUrl(Server.ASYNC, isProduction));

        try {
            stringBuilder.append("/1.0/diary/delete?");
            // Because the path is appended first, a JSONException leaves a URL ending in "?" with
            // no parameters; the error is reported to Crashlytics and the request is still built.
            stringBuilder.append(NetworkUtils.getAppendedParamsWithAuthToken(networkRequestItem.getParamsObject(), networkRequestItem.getToken()));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(DeleteNoteRequest.class.getSimpleName(), e));
        }

        Request.Builder requestBuilder = getRequestBuilder();
        requestBuilder.url(stringBuilder.toString())
                .method("GET")
                .listener(networkRequestItem.getListener());

        return requestBuilder.build();
    }
}
