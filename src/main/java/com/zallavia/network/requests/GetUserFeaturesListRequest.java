/*
 * Builds a GET request for the user's feature list on the sync server, with only the auth token in
 * the query and the request item's listener attached.
 */
package com.zallavia.network.requests;

import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

public class GetUserFeaturesListRequest extends BaseNetworkRequest {
    @Override
    public Request createRequest(NetworkRequestItem requestItem, boolean isProductionEnv) {
        // The base call runs first; its returned Request is ignored, and the builder below gives
        // the result.
        super.createRequest(requestItem, isProductionEnv);

        Request.Builder builder = getRequestBuilder();
        builder.url(Endpoints.getServerUrl(Server.SYNC, isProductionEnv) + "/1.0/user/features?" + NetworkUtils.getAppendedAuthToken(requestItem.getToken()))
                .method("GET")
                .listener(requestItem.getListener());
        return builder.build();
    }
}
