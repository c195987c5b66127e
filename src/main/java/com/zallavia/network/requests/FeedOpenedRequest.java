/*
 * Builds the GET request that reports entering the feed to the ASYNC server, with the item's
 * parameters and auth token in the query string. The base class's createRequest runs first, then
 * the URL is put together, and last a builder from getRequestBuilder gets the URL, the GET method
 * and the item's listener.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class FeedOpenedRequest extends BaseNetworkRequest {



    @Override
    public Request createRequest(NetworkRequestItem network_item, boolean liveMode) {
        Request request;
        super.createRequest(network_item, liveMode);

        StringBuilder url = new StringBuilder();
        url.append(Endpoints.getServerUrl(Server.ASYNC, liveMode));

        // The path and its '?' go in before the call that can throw. On a JSONException the URL
        // ends at "/1.0/feed/enter?", the failure goes to Crashlytics, and the request is still
        // built and returned.
        try {
            url.append("/1.0/feed/enter?");
            url.append(NetworkUtils.getAppendedParamsWithAuthToken(network_item.getParamsObject(), network_item.getToken()));

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(FeedOpenedRequest.class.getSimpleName(), e));
        }

        Request.Builder builder = getRequestBuilder();
        builder.url(url.toString())
                .method("GET")
                .listener(network_item.getListener());

        request = builder.build();

        return request;
    }



}
