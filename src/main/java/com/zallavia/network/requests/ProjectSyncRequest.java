/*
 * Builds a GET request for project sync on the async server, with only the auth token in the query
 * and the request item's listener attached.
 */
package com.zallavia.network.requests;

import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

public class ProjectSyncRequest extends BaseNetworkRequest {

    private static final String TAG = "ProjectSyncRequest";

    @Override
    public Request createRequest(NetworkRequestItem requestItem, boolean isProductionEnv) {
        super.createRequest(requestItem, isProductionEnv);

        String url = Endpoints.getServerUrl(Server.ASYNC, isProductionEnv);

        String token = NetworkUtils.getAppendedAuthToken(requestItem.getToken());

        Request.Builder builder = getRequestBuilder();
        // No step here throws, so the URL is always the async base, the sync path and the token
        // string.
        builder.url(url + "/1.0/project/sync?" + token)
                .method("GET")
                .listener(requestItem.getListener());
        return builder.build();
    }

}
