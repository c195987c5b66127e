/*
 * Builds a GET request to the ASYNC server's medfriend sync path. Its query string holds only the
 * auth token, as formatted by NetworkUtils.getAppendedAuthToken, and the item's params object is
 * never read.
 */
package com.zallavia.network.requests;

import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

public class FullSyncNotSelfRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem network_item, boolean liveMode) {
        Request request;
        super.createRequest(network_item, liveMode);

        // Nothing here parses JSON, so no exception is caught. Base-class setup has already run
        // before the builder is fetched.
        Request.Builder builder = getRequestBuilder();
        builder.url(Endpoints.getServerUrl(Server.ASYNC, liveMode) + "/1.0/sync/medfriend?" + NetworkUtils.getAppendedAuthToken(network_item.getToken()))
                .method("GET")
                .listener(network_item.getListener());

        request = builder.build();

        return request;
    }

}
