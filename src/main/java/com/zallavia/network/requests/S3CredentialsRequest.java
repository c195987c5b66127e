/*
 * Builds a GET with no body to the SYNC server's S3 credentials path. It carries only the token
 * part appended to the query string, and the caller's listener receives the response.
 */
package com.zallavia.network.requests;

import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

public class S3CredentialsRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder request = getRequestBuilder();

        // No JSON is read here, so unlike its neighbours this method has no exception path.
        request.url(Endpoints.getServerUrl(Server.SYNC, isProduction) + "/1.0/user/s3credentials" + "?" + NetworkUtils.getAppendedAuthToken(networkRequestItem.getToken()))
                .method("GET")
                .listener(networkRequestItem.getListener());

        return request.build();
    }
}
