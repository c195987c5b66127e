/*
 * Builds a GET to the user full sync endpoint on the async server, whose only query input is the
 * auth token. No body or content headers are set, and super adds the base headers first.
 */
package com.zallavia.network.requests;

import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

public class CheckMissingItemsRequest extends BaseNetworkRequest {
    @Override
    public Request createRequest(final NetworkRequestItem pItem, boolean isProduction) {
        super.createRequest(pItem, isProduction);
        Request.Builder builder = getRequestBuilder()
                .url(Endpoints.getServerUrl(Server.ASYNC, isProduction)  + "/1.0/sync/UserFullSyncSelf?"
                        + NetworkUtils.getAppendedAuthToken(pItem.getToken()))
                .method("GET")
                .listener(pItem.getListener());
        return builder.build();
    }
}
