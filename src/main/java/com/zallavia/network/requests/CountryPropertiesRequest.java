/*
 * Builds a plain GET, with no token, headers or body, for the sync server's country properties
 * path, reporting to the item's listener.
 */
package com.zallavia.network.requests;

import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;

public class CountryPropertiesRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        // The base createRequest is not called here; the builder is taken straight from
        // getRequestBuilder.
        Request.Builder requestBuilder = getRequestBuilder();
        requestBuilder.url(Endpoints.getServerUrl(Server.SYNC, isProduction) + "/1.0/countries/properties")
                .method("GET")
                .listener(networkRequestItem.getListener());

        return requestBuilder.build();
    }
}
