/*
 * Builds a GET request for the user's settings on the sync server; the query holds only the auth
 * token, and responses go to the request item's listener.
 */
package com.zallavia.network.requests;

import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

public class GetUserSettingsRequest extends BaseNetworkRequest {
    @Override
    public Request createRequest(NetworkRequestItem requestItem, boolean isProductionEnv) {
        super.createRequest(requestItem, isProductionEnv);

        Request.Builder builder = getRequestBuilder();
        // Nothing here throws, so the URL is always the server base, the path and the string from
        // getAppendedAuthToken.
        builder.url(Endpoints.getServerUrl(Server.SYNC, isProductionEnv) + "/1.0/user/settings?" + NetworkUtils.getAppendedAuthToken(requestItem.getToken()))
                .method("GET")
                .listener(requestItem.getListener());
        return builder.build();

    }
}
