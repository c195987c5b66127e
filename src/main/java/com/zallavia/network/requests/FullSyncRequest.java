/*
 * Builds a GET request for the SYNC server's full sync path at API version 1.1. The query carries
 * only the auth token, and the params object is not read.
 */
package com.zallavia.network.requests;

import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

public class FullSyncRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem network_item, boolean liveMode) {
        Request request;
        super.createRequest(network_item, liveMode);

        Request.Builder builder = getRequestBuilder();
        // Example: with server URL S and token text T from getAppendedAuthToken, the URL is S +
        // "/1.1/sync/full?" + T.
        builder.url(Endpoints.getServerUrl(Server.SYNC, liveMode) + "/1.1/sync/full?" + NetworkUtils.getAppendedAuthToken(network_item.getToken()))
                .method("GET")
                .listener(network_item.getListener());

        request = builder.build();

        return request;
    }

}
