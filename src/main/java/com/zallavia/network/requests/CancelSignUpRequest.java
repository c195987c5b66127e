/*
 * Builds a POST to cancel email verification on the async server, with the auth token in the query
 * and no body. The JSON content headers are set all the same, and super adds the base headers.
 * Nothing here throws a checked JSONException, so there is no catch.
 */
package com.zallavia.network.requests;

import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

public class CancelSignUpRequest extends BaseNetworkRequest {
    private static final String TAG = "CancelSignUpRequest";

    @Override
    public Request createRequest(final NetworkRequestItem pItem, boolean isProduction) {
        super.createRequest(pItem, isProduction);
        Request.Builder builder = getRequestBuilder()
                .url(Endpoints.getServerUrl(Server.ASYNC,isProduction) + "/1.0/user/credentials/email/verification/cancel?"
                        + NetworkUtils.getAppendedAuthToken(pItem.getToken()))
                .method("POST")
                .listener(pItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");
        return builder.build();
    }
}
